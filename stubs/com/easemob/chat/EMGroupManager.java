// Stands in for the Easemob SDK's EMGroupManager: groups kept in memory.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();
    private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /**
     * Reads only the local map, throwing when absent; Easemob fetches the group from the server.
     */
    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        EMGroup group = getGroup(groupId);
        if (group == null)
            throw new EaseMobException("group not found: " + groupId);
        return group;
    }

    public synchronized void createOrUpdateLocalGroup(EMGroup group) {
        groups.put(group.getGroupId(), group);
    }

    public void changeGroupName(String groupId, String name) throws EaseMobException {
        getGroupFromServer(groupId).setGroupName(name);
    }
}

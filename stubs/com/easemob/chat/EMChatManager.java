// Stands in for the Easemob SDK's EMChatManager: an in-memory chat service.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private String currentUser = "", nick;

    public static EMChatManager getInstance() {
        return instance;
    }

    /**
     * Accepts any password and calls onSuccess at once on the caller's thread, where Easemob logs
     * in with the server asynchronously.
     */
    public void login(String user, String password, EMCallBack callback) {
        currentUser = user;
        callback.onSuccess();
    }

    public void logout(EMCallBack callback) {
        currentUser = "";
        nick = null;
        conversations.clear();
        callback.onSuccess();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean updateCurrentUserNick(String nick) {
        this.nick = nick;
        return true;
    }

    public synchronized EMConversation getConversation(String id) {
        EMConversation c = conversations.get(id);
        if (c == null)
            conversations.put(id, c = new EMConversation());
        return c;
    }

    public void sendMessage(EMMessage message) {
        getConversation(message.getTo()).addMessage(message);
    }

    public boolean clearConversation(String id) {
        getConversation(id).messages.clear();
        return true;
    }

    public synchronized boolean deleteConversation(String id) {
        return conversations.remove(id) != null;
    }
}

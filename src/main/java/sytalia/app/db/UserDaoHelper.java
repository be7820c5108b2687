package sytalia.app.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The local store of the users the contact lists have shown, by user id. */
public class UserDaoHelper {
    /**
     * Kept in memory only, keyed by uid, and lost when the process ends.
     */
    private static final Map<String, Users> users = new HashMap<String, Users>();

    /**
     * Returns zero or one user; the list is empty when uid is unknown.
     */
    public static synchronized List<Users> queryUsersId(String uid) {
        List<Users> list = new ArrayList<Users>();
        if (users.containsKey(uid))
            list.add(users.get(uid));
        return list;
    }

    public static synchronized void insertUser(Users user) {
        users.put(user.getUid(), user);
    }

    /**
     * Same as insertUser: put replaces any user stored under that uid.
     */
    public static synchronized void updateUser(Users user) {
        users.put(user.getUid(), user);
    }
}

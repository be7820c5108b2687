/*
 * Chat helper shared as one eagerly built instance: it lazily opens the notification settings,
 * builds the signed-in chat user from the chat SDK plus the nickname kept in MyApp, and passes
 * sign-out to the SDK.
 */
package sytalia.app;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import sytalia.app.chat.base.ChatManager;
import sytalia.app.domain.User;

/** The app's chat helper: chat settings, the current chat user and signing out. */
public class ChatApp extends ChatManager {
    private static final ChatApp instance = new ChatApp();
    private ImPreferences model;

    public static ChatApp getInstance() {
        return instance;
    }

    /**
     * Synchronized so two first callers cannot each create a settings object; every later call
     * returns the same one.
     */
    public synchronized ImPreferences getModel() {
        if (model == null)
            model = new ImPreferences(MyApp.getMyAppContext());
        return model;
    }

    public ChatApp getUserManager() {
        return this;
    }

    public User getCurrentUser() {
        User user = new User(EMChatManager.getInstance().getCurrentUser());
        user.setNick(MyApp.currentUserNick);
        return user;
    }

    public void logout(boolean unbindDevice, EMCallBack callback) {
        EMChatManager.getInstance().logout(callback);
    }
}

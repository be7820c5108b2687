package sytalia.app.chat.base;

import android.text.TextUtils;

import com.easemob.chat.EMChatManager;

import sytalia.app.ChatApp;

/** Base of the chat helper: the shared instance and the sign-in state of the chat service. */
public class ChatManager {
    /**
     * Callers get whatever instance ChatApp.getInstance returns.
     */
    public static ChatManager getInstance() {
        return ChatApp.getInstance();
    }

    /**
     * A null or empty current user means signed out.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(EMChatManager.getInstance().getCurrentUser());
    }
}

// Stands in for the Easemob SDK's EMConversation: messages kept in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    final List<EMMessage> messages = new ArrayList<EMMessage>();

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public void addMessage(EMMessage message) {
        messages.add(message);
    }

    public void removeMessage(String msgId) {
        for (int i = 0; i < messages.size(); i++)
            if (messages.get(i).getMsgId().equals(msgId))
                messages.remove(i--);
    }
}

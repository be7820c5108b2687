// Stands in for the Easemob SDK's EMMessage.
package com.easemob.chat;

import java.util.UUID;

public class EMMessage {
    private final String msgId = UUID.randomUUID().toString();

    public String getMsgId() {
        return msgId;
    }
}

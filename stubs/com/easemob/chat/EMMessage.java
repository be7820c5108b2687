// Stands in for the Easemob SDK's EMMessage: a text or video message to a user or group, its body kept as text.
package com.easemob.chat;

import java.io.File;
import java.util.UUID;

public class EMMessage {
    private final String msgId = UUID.randomUUID().toString();
    private String to, body;

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage();
        message.to = to;
        message.body = content;
        return message;
    }

    /**
     * Text only, thumbPath ignored; the SDK attaches the video.
     */
    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int timeLength, String to) {
        return createTxtSendMessage("[视频]" + new File(videoPath).getName() + " " + timeLength + "\"", to);
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTo() {
        return to;
    }

    public String getBody() {
        return body;
    }
}

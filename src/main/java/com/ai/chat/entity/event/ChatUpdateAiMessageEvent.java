/*
 * Pairs an IMMessage with a target message id; both are given at construction and can be replaced
 * later.
 */
package com.ai.chat.entity.event;

import com.ai.chat.entity.db.IMMessage;

public class ChatUpdateAiMessageEvent {
    private IMMessage message;
    /**
     * The target id is a String here while IMMessage keeps targetMsgId as a long, so comparing the
     * two needs a conversion.
     */
    private String targetMsgId;

    public ChatUpdateAiMessageEvent(String targetMsgId, IMMessage message) {
        this.targetMsgId = targetMsgId;
        this.message = message;
    }

    public IMMessage getMessage() {
        return message;
    }

    public String getTargetMsgId() {
        return targetMsgId;
    }

    public void setMessage(IMMessage message) {
        this.message = message;
    }

    public void setTargetMsgId(String targetMsgId) {
        this.targetMsgId = targetMsgId;
    }
}

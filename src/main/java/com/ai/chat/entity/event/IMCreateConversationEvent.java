/*
 * Wraps a single IMConversation reference, which is null until setConversation is called. The
 * class has no other state or logic.
 */
package com.ai.chat.entity.event;

import com.ai.chat.entity.db.IMConversation;

public class IMCreateConversationEvent {

    private IMConversation conversation;

    public IMConversation getConversation() {
        return conversation;
    }

    public void setConversation(IMConversation conversation) {
        this.conversation = conversation;
    }
}

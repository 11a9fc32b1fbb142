/*
 * Same shape as IMCreateConversationEvent: one IMConversation reference, null until set, with no
 * added logic.
 */
package com.ai.chat.entity.event;

import com.ai.chat.entity.db.IMConversation;

public class IMUpdateConversationEvent {

    private IMConversation conversation;

    public IMConversation getConversation() {
        return conversation;
    }

    public void setConversation(IMConversation conversation) {
        this.conversation = conversation;
    }
}

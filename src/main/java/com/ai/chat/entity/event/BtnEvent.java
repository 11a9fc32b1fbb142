package com.ai.chat.entity.event;

/**
 * Carries a pop-up button's event string.
 */
public class BtnEvent {

    private String event;

    public void setEvent(String event) {
        this.event = event;
    }
}

/*
 * Carries one flag, success, which stays false until setSuccess is called.
 */
package com.ai.chat.entity.event;

public class DeleteAccountEvent {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}

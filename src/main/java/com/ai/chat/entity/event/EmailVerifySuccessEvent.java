/*
 * Carries a success flag, exposed by a getter, starting false.
 */
package com.ai.chat.entity.event;

public class EmailVerifySuccessEvent {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}

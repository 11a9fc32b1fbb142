/*
 * Mutable pair of an isShow flag and an int type, which default to false and 0.
 */
package com.ai.chat.entity.event;

public class OffEvent {
    private boolean isShow;
    private int type;

    public int getType() {
        return type;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setType(int type) {
        this.type = type;
    }
}

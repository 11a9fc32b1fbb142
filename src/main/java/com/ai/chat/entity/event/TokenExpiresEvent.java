/*
 * Mutable pair of an int type and a tip string, which default to 0 and null.
 */
package com.ai.chat.entity.event;

public class TokenExpiresEvent {

    private int type;
    private String tip;

    public String getTip() {
        return tip;
    }

    public int getType() {
        return type;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Mutable holder of a done flag, a mid string and two int codes, type and mediaType. Each value
 * stays false, null or 0 until its setter runs, and none is checked.
 */
package com.ai.chat.entity.event;

public class BannedEvent {
    private boolean isDone;
    private String mid;
    private int type;
    private int mediaType;

    public int getMediaType() {
        return mediaType;
    }

    public String getMid() {
        return mid;
    }

    public int getType() {
        return type;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Holds one conversation entry: session id, AI name, avatar and category, last message, a long
 * timestamp and an int online state. It is passed between Android components as a Parcelable. The
 * parcel constructor, readFromParcel and writeToParcel all use the order of the field
 * declarations, and a change to one must be copied to the others.
 */
package com.ai.chat.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

public class IMConversationBean implements Parcelable {
    private String sessionId;
    private String aiName;
    private String aiAvatar;
    private String aiCategory;
    private String lastMsg;
    /**
     * Stored as a long. No unit is set in this class, so it holds whatever the caller puts in.
     */
    private long timestamp;
    /**
     * A primitive int that defaults to 0. No value meanings are defined here.
     */
    private int onlineState;

    public IMConversationBean() {
    }

    public String getAiAvatar() {
        return aiAvatar;
    }

    public String getAiCategory() {
        return aiCategory;
    }

    public String getAiName() {
        return aiName;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAiAvatar(String aiAvatar) {
        this.aiAvatar = aiAvatar;
    }

    public void setAiCategory(String aiCategory) {
        this.aiCategory = aiCategory;
    }

    public void setAiName(String aiName) {
        this.aiName = aiName;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the five strings first, then the long and the int. Reading must follow the same
     * sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeString(aiName);
        dest.writeString(aiAvatar);
        dest.writeString(aiCategory);
        dest.writeString(lastMsg);
        dest.writeLong(timestamp);
        dest.writeInt(onlineState);
    }

    /**
     * Refills this instance in place in the write order.
     */
    public void readFromParcel(Parcel source) {
        sessionId = source.readString();
        aiName = source.readString();
        aiAvatar = source.readString();
        aiCategory = source.readString();
        lastMsg = source.readString();
        timestamp = source.readLong();
        onlineState = source.readInt();
    }

    public static final Parcelable.Creator<IMConversationBean> CREATOR = new Parcelable.Creator<IMConversationBean>() {
        @Override
        public IMConversationBean createFromParcel(Parcel in) {
            return new IMConversationBean(in);
        }

        @Override
        public IMConversationBean[] newArray(int size) {
            return new IMConversationBean[size];
        }
    };

    /**
     * Used by CREATOR to build a new instance from a parcel, reading in the same order as
     * readFromParcel.
     */
    protected IMConversationBean(Parcel in) {
        sessionId = in.readString();
        aiName = in.readString();
        aiAvatar = in.readString();
        aiCategory = in.readString();
        lastMsg = in.readString();
        timestamp = in.readLong();
        onlineState = in.readInt();
    }
}

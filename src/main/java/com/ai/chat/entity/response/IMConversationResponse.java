/*
 * Represents one chat conversation as received: its metadata, counters, latest message and member
 * users. getAiBot finds the AI participant by scanning users for the first non-null entry with
 * role 1, and each getAi* helper repeats that scan and falls back to a default when no AI member
 * exists. asIMConversation copies the session id, the AI details and the latest-message data into
 * the IMConversation entity. The class is Parcelable and writes the nested message and user list
 * through their own Parcelable code, so the constructor, readFromParcel and writeToParcel must
 * keep one field order.
 */
package com.ai.chat.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import app.prefs.AppPrefs;

import com.ai.chat.entity.db.IMConversation;

import java.util.List;

/**
 * IM会话
 */
public class IMConversationResponse implements Parcelable {
    private long createdAt;//	int64	创建时间
    private String uuid;//	string	会话ID
    private IMMessageResponse lastMsg;//	IMMsg	Last msg
    private String name;//	string	会话标题
    private int status;//	int	状态
    private int type;//	int	类型
    private int unRead;//	int	未读数
    private List<UserInfoResponse> users;//	[]UserInfo	用户

    public long getCreatedAt() {
        return createdAt;
    }

    public String getUuid() {
        return uuid;
    }

    public IMMessageResponse getLastMsg() {
        return lastMsg;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getUnRead() {
        return unRead;
    }

    public List<UserInfoResponse> getUsers() {
        return users;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setLastMsg(IMMessageResponse lastMsg) {
        this.lastMsg = lastMsg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public void setUsers(List<UserInfoResponse> users) {
        this.users = users;
    }
    /**
     * The entity's uuid is set to the value from AppPrefs.getUserId(); this conversation's own
     * uuid goes into sessionId instead.
     */
    public IMConversation asIMConversation() {
        IMConversation imConversation = new IMConversation();
        imConversation.setSessionId(uuid);
        imConversation.setUuid(AppPrefs.getUserId());
        UserInfoResponse aiBot = getAiBot();
        // AI fields are set only when a role-1 user exists; otherwise they keep the entity's
        // defaults.
        if(aiBot!=null){
            imConversation.setAiField(aiBot.getField());
            imConversation.setAiName(aiBot.getName());
            imConversation.setAiAvatar(aiBot.getAvatarUrl());
            imConversation.setAiUuid(aiBot.getUuid());
        }
        // Timestamp and last text come from lastMsg's createdAt and content, so a conversation
        // without a last message leaves both unset.
        if(lastMsg!=null){
            imConversation.setTimestamp(lastMsg.getCreatedAt());
            imConversation.setLastMsg(lastMsg.getMsgContent());
        }
        return imConversation;

    }
    public long getLastMsgTime(){
        return 0;
    }

    /**
     * Each of these getters rescans users and returns an empty string when there is no AI member.
     */
    public String getAiAvatar() {
        UserInfoResponse aiBot = getAiBot();
        return aiBot!=null?aiBot.getAvatarUrl():"";
    }

    public String getAiField() {
        UserInfoResponse aiBot = getAiBot();
        return aiBot!=null?aiBot.getField():"";
    }

    public String getAiName() {
        UserInfoResponse aiBot = getAiBot();
        return aiBot!=null?aiBot.getName():"";

    }

    /**
     * Returns 1 when no AI member is found, not 0.
     */
    public int getAiOnlineState() {
        UserInfoResponse aiBot = getAiBot();
        return aiBot!=null?aiBot.getOnlineStatus():1;
    }
    //     role 1 is ai
    public UserInfoResponse getAiBot() {
        // Returns the first match only, so if several users have role 1 the later ones are
        // ignored; a null list or no match gives null.
        if(users!=null){
            for(UserInfoResponse u : users){
                if(u!=null&&u.getRole() == 1)return u;

            }
        }
        return null;
    }

    public String getAiUuid(){
        UserInfoResponse aiBot = getAiBot();
        return aiBot!=null?aiBot.getUuid():"";
    }
    @Override
    public String toString() {
        return "IMConversationResponse{" +
                "createdAt=" + createdAt +
                ", uuid='" + uuid + '\'' +
                ", lastMsg=" + lastMsg +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", type=" + type +
                ", unRead=" + unRead +
                ", users=" + users +
                '}';
    }

    public IMConversationResponse() {
    }

    protected IMConversationResponse(Parcel in) {
        createdAt = in.readLong();
        uuid = in.readString();
        lastMsg = in.readParcelable(IMMessageResponse.class.getClassLoader());
        name = in.readString();
        status = in.readInt();
        type = in.readInt();
        unRead = in.readInt();
        // users is rebuilt with UserInfoResponse.CREATOR to match writeTypedList, so each
        // element's layout follows UserInfoResponse.writeToParcel.
        users = in.createTypedArrayList(UserInfoResponse.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout: createdAt, uuid, lastMsg, name, status, type, unRead, users; both readers
        // must follow it.
        dest.writeLong(createdAt);
        dest.writeString(uuid);
        dest.writeParcelable(lastMsg, flags);
        dest.writeString(name);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeInt(unRead);
        dest.writeTypedList(users);
    }

    /**
     * Reloads this instance in place with the same steps as the Parcel constructor; the two must
     * stay identical.
     */
    public void readFromParcel(Parcel in){
        createdAt = in.readLong();
        uuid = in.readString();
        lastMsg = in.readParcelable(IMMessageResponse.class.getClassLoader());
        name = in.readString();
        status = in.readInt();
        type = in.readInt();
        unRead = in.readInt();
        users = in.createTypedArrayList(UserInfoResponse.CREATOR);
    }


    public static final Creator<IMConversationResponse> CREATOR = new Creator<IMConversationResponse>() {
        @Override
        public IMConversationResponse createFromParcel(Parcel in) {
            return new IMConversationResponse(in);
        }

        @Override
        public IMConversationResponse[] newArray(int size) {
            return new IMConversationResponse[size];
        }
    };

}

/*
 * Holds one chat message as received: its id, session, timestamp, token cost, type, content bean
 * and sending user. asIMMessage flattens it into the IMMessage entity and derives the message
 * direction from the sender's role. The class is Parcelable and nests the content bean and user
 * through their own Parcelable code, so the constructor, readFromParcel and writeToParcel must
 * read and write the same field order.
 */
package com.ai.chat.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.ai.chat.entity.common.IMMessageContentBean;
import com.ai.chat.entity.db.IMMessage;

/**
 * im的消息对象
 */
public class IMMessageResponse implements Parcelable {

    private long createdAt;//	int64	创建时间
    private long id;//	int64	ID
    private IMMessageContentBean msg;//	R	msg
    private String sessionUuid;//	string	会话ID
    private int useToken;//	int	当前消息使用积分
    private UserInfoResponse user;//	UserInfo
    /**
     * Starts at 0 unless it is set or read from a parcel.
     */
    private int type = 0;//	int	类型

    public IMMessageResponse() {
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getId() {
        return id;
    }

    public IMMessageContentBean getMsg() {
        return msg;
    }

    /**
     * Gives an empty string when msg is null; otherwise it returns whatever the bean's getContent
     * returns.
     */
    public String getMsgContent() {
        return msg!=null?msg.getContent():"";
    }

    public String getSessionUuid() {
        return sessionUuid;
    }

    public int getUseToken() {
        return useToken;
    }

    public UserInfoResponse getUser() {
        return user;
    }

    public int getType() {
        return type;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMsg(IMMessageContentBean msg) {
        this.msg = msg;
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public void setUseToken(int useToken) {
        this.useToken = useToken;
    }

    public void setUser(UserInfoResponse user) {
        this.user = user;
    }

    public void setType(int type) {
        this.type = type;
    }
    public IMMessage asIMMessage() {
        IMMessage imMessage = new IMMessage();
        imMessage.setSessionId(sessionUuid);
        imMessage.setMsgId(id);
        imMessage.setContent(msg!=null?msg.getContent():"");
        // direct starts at 0 and avatar and name start empty, so a message without a user is
        // stored as direct 0 with blank sender data.
        int direct = 0;
        String avatar="";
        String name = "";
        if(user!=null){
            // Role 1 is the AI, so an AI sender gives direct 0, and any other role, for example 0
            // or 2, gives direct 1.
            direct = user.getRole()!=1?1:0;
            avatar = user.getAvatarUrl();
            name = user.getName();
        }
        imMessage.setCost(useToken);
        imMessage.setDirect(direct);
        imMessage.setAvatar(avatar);
        imMessage.setName(name);
        imMessage.setTimestamp(createdAt);
        return imMessage;
    }

    protected IMMessageResponse(Parcel in) {
        createdAt = in.readLong();
        id = in.readLong();
        msg = in.readParcelable(IMMessageContentBean.class.getClassLoader());
        sessionUuid = in.readString();
        useToken = in.readInt();
        user = in.readParcelable(UserInfoResponse.class.getClassLoader());
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout: createdAt, id, msg, sessionUuid, useToken, user, type.
        dest.writeLong(createdAt);
        dest.writeLong(id);
        dest.writeParcelable(msg, flags);
        dest.writeString(sessionUuid);
        dest.writeInt(useToken);
        dest.writeParcelable(user, flags);
        dest.writeInt(type);
    }

    /**
     * Uses the same read sequence as the Parcel constructor but applies it to an existing
     * instance; change both together.
     */
    public void readFromParcel(Parcel in){
        createdAt = in.readLong();
        id = in.readLong();
        msg = in.readParcelable(IMMessageContentBean.class.getClassLoader());
        sessionUuid = in.readString();
        useToken = in.readInt();
        user = in.readParcelable(UserInfoResponse.class.getClassLoader());
        type = in.readInt();
    }
    /**
     * Rebuilds messages from parcels through the protected constructor; readParcelable in
     * IMConversationResponse reaches it when reading lastMsg.
     */
    public static final Creator<IMMessageResponse> CREATOR = new Creator<IMMessageResponse>() {
        @Override
        public IMMessageResponse createFromParcel(Parcel in) {
            return new IMMessageResponse(in);
        }

        @Override
        public IMMessageResponse[] newArray(int size) {
            return new IMMessageResponse[size];
        }
    };

}

/*
 * Room entity for one message row in the IMMessage table. Each row carries its session, the
 * sender's uid, name and avatar, a direct flag, content, cost, a state and an ext string. The
 * first eight columns are public fields that Room accesses directly. timestamp, content, cost,
 * state and ext are private and are mapped through their getters and setters.
 */
package com.ai.chat.entity.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class IMMessage {
    /**
     * Room generates the row key. A long uuid left at 0 on insert is treated as unset and replaced
     * with the next id, so new rows should not be given one.
     */
    @PrimaryKey(autoGenerate = true)
    @NonNull
    @ColumnInfo(name = "uuid")
    public long uuid;

    /**
     * msgId and targetMsgId are long values separate from the row key, both 0 by default, and
     * nothing here ties them to uuid.
     */
    @ColumnInfo(name = "msgId")
    public long msgId;

    @ColumnInfo(name = "targetMsgId")
    public long targetMsgId;

    @ColumnInfo(name = "sessionId")
    public String sessionId;

    @ColumnInfo(name = "uid")
    public String uid;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "avatar")
    public String avatar;

    @ColumnInfo(name = "direct")
    public int direct;

    @ColumnInfo(name = "timestamp")
    private long timestamp;

    @ColumnInfo(name = "content")
    private String content;

    @ColumnInfo(name = "cost")
    private int cost;

    /**
     * state starts at 0 in every new instance, so a message whose state is never set is stored
     * with state 0.
     */
    @ColumnInfo(name = "state")
    private int state = 0;

    @ColumnInfo(name = "ext")
    private String ext;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public int getCost() {
        return cost;
    }

    public int getDirect() {
        return direct;
    }

    public String getExt() {
        return ext;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getName() {
        return name;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getState() {
        return state;
    }

    public long getTargetMsgId() {
        return targetMsgId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUid() {
        return uid;
    }

    public long getUuid() {
        return uuid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTargetMsgId(long targetMsgId) {
        this.targetMsgId = targetMsgId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

    /**
     * msgId and targetMsgId print inside quotes although they are numbers, for example msgId='12',
     * while uuid, direct, timestamp, cost and state print bare.
     */
    @Override
    public String toString() {
        return "IMMessage{" +
                "uuid=" + uuid +
                ", msgId='" + msgId + '\'' +
                ", targetMsgId='" + targetMsgId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", direct=" + direct +
                ", timestamp=" + timestamp +
                ", content='" + content + '\'' +
                ", cost=" + cost +
                ", state=" + state +
                ", ext='" + ext + '\'' +
                '}';
    }
}

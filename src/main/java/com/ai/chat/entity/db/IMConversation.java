/*
 * Room entity holding one row per session in the IMConversation table, keyed by sessionId. Each
 * row holds the AI partner's uuid, name, avatar and field, plus the last message text, its id and
 * a timestamp. Every column except sessionId is private, so Room stores and loads them through the
 * matching getter and setter pairs. toString prints every column for logging.
 */
package com.ai.chat.entity.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class IMConversation {

    /**
     * sessionId is the primary key and is supplied by the caller, not generated. It must be
     * non-null before insert, and a second row with the same sessionId collides with the first.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "sessionId")
    public String sessionId;

    /**
     * Because these fields are private, Room relies on the matching getX/setX names. Renaming an
     * accessor without its field, or a field without its accessor, breaks the mapping.
     */
    @ColumnInfo(name = "uuid")
    private String uuid;

    @ColumnInfo(name = "aiUuid")
    private String aiUuid;

    @ColumnInfo(name = "aiName")
    private String aiName;

    @ColumnInfo(name = "aiAvatar")
    private String aiAvatar;

    @ColumnInfo(name = "aiField")
    private String aiField;

    @ColumnInfo(name = "lastMsg")
    private String lastMsg;

    /**
     * timestamp is a long that stays 0 until set.
     */
    @ColumnInfo(name = "timestamp")
    private long timestamp;

    @ColumnInfo(name = "lastId")
    private String lastId;

    @ColumnInfo(name = "ext")
    private String ext;

    @NonNull
    public String getSessionId() {
        return sessionId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAiUuid() {
        return aiUuid;
    }

    public String getAiName() {
        return aiName;
    }

    public String getAiAvatar() {
        return aiAvatar;
    }

    public String getAiField() {
        return aiField;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getLastId() {
        return lastId;
    }

    public String getExt() {
        return ext;
    }

    public void setAiAvatar(String aiAvatar) {
        this.aiAvatar = aiAvatar;
    }

    public void setAiField(String aiField) {
        this.aiField = aiField;
    }

    public void setAiName(String aiName) {
        this.aiName = aiName;
    }

    public void setAiUuid(String aiUuid) {
        this.aiUuid = aiUuid;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public void setSessionId(@NonNull String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * String fields are quoted and timestamp is not, so an unset string prints inside quotes, for
     * example aiName='null'.
     */
    @Override
    public String toString() {
        return "IMConversation{" +
                "sessionId='" + sessionId + '\'' +
                ", uuid='" + uuid + '\'' +
                ", aiUuid='" + aiUuid + '\'' +
                ", aiName='" + aiName + '\'' +
                ", aiAvatar='" + aiAvatar + '\'' +
                ", aiField='" + aiField + '\'' +
                ", lastMsg='" + lastMsg + '\'' +
                ", timestamp=" + timestamp +
                ", lastId='" + lastId + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }
}

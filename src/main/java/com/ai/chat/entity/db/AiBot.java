/*
 * Room entity for one row of the AiBot table, which takes its name from the class because no
 * tableName is given. Each column is both a public field and a getter/setter pair. Room reads and
 * writes the public fields directly, and the accessors add no checks or conversion.
 */
package com.ai.chat.entity.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class AiBot {
    /**
     * The string uuid is the primary key and is not generated, so the caller must set a non-null
     * value before insert, and no two rows can share one.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "uuid")
    public String uuid;

    /**
     * Each explicit column name fixes the stored name. Renaming the Java field keeps the schema as
     * it is, while editing a name string changes the schema.
     */
    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "avatar")
    public String avatar;

    @ColumnInfo(name = "field")
    public String field;

    @ColumnInfo(name = "fieldDes")
    public String fieldDes;

    /**
     * gender and onlineStatus are plain ints that stay 0 when never set.
     */
    @ColumnInfo(name = "gender")
    public int gender;

    @ColumnInfo(name = "onlineStatus")
    public int onlineStatus;

    @ColumnInfo(name = "sessionUuid")
    public String sessionUuid;

    @ColumnInfo(name = "templateProblems")
    public String templateProblems;

    public String getAvatar() {
        return avatar;
    }

    public String getField() {
        return field;
    }

    public String getFieldDes() {
        return fieldDes;
    }

    public int getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public String getSessionUuid() {
        return sessionUuid;
    }

    public String getTemplateProblems() {
        return templateProblems;
    }

    @NonNull
    public String getUuid() {
        return uuid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setFieldDes(String fieldDes) {
        this.fieldDes = fieldDes;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public void setTemplateProblems(String templateProblems) {
        this.templateProblems = templateProblems;
    }

    public void setUuid(@NonNull String uuid) {
        this.uuid = uuid;
    }
}

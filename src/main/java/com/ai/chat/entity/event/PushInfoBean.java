/*
 * Data holder for a JSON payload with id, fUid, tUid, timestamp and gId. A static Gson-based
 * factory builds it from text.
 */
package com.ai.chat.entity.event;

import app.prefs.AppPrefs;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class PushInfoBean {
    private String id;
    private String fUid;
    private String tUid;
    private long timestamp;
    private String gId;

    /**
     * Returns null for text that AppPrefs.isEmptyText reports as empty. It also returns null when
     * Gson throws a JsonSyntaxException, which is printed and not rethrown, so callers must handle
     * null.
     */
    public static PushInfoBean createPushInfoBean(String params) {
        if (AppPrefs.isEmptyText(params)) {
            return null;
        }
        Gson gson = new Gson();
        PushInfoBean pushInfoBean = null;
        try {
            // Gson matches JSON keys to field names, not to the getters. For example,
            // {"id":"a","timestamp":5} yields id "a", timestamp 5, and null for fUid, tUid and
            // gId. Renaming a field changes which key it reads.
            pushInfoBean = gson.fromJson(params, new TypeToken<PushInfoBean>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return pushInfoBean;
    }

    public String getGId() {
        return gId;
    }

    public String getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getfUid() {
        return fUid;
    }

    public String gettUid() {
        return tUid;
    }

    public void setGId(String gId) {
        this.gId = gId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setfUid(String fUid) {
        this.fUid = fUid;
    }

    public void settUid(String tUid) {
        this.tUid = tUid;
    }

    @Override
    public String toString() {
        return "PushInfoBean{" +
                "id='" + id + '\'' +
                ", fUid='" + fUid + '\'' +
                ", tUid='" + tUid + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}

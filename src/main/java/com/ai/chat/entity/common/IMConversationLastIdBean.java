/*
 * Pairs a session id with a last id, and converts a whole list of such pairs to and from one JSON
 * string so it can be stored or restored in a single value.
 */
package com.ai.chat.entity.common;

import app.prefs.AppPrefs;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class IMConversationLastIdBean {
    private String sessionId;
    private String lastId;

    /**
     * Returns null, not an empty list, when AppPrefs.isEmptyText reports the text empty or when
     * Gson throws a JsonSyntaxException.
     */
    public static List<IMConversationLastIdBean> createIMConversationLastIdList(String jsonStr) {
        if (AppPrefs.isEmptyText(jsonStr)) {
            return null;
        }
        List<IMConversationLastIdBean> list = null;
        Gson gson = new Gson();
        try {
            // The anonymous TypeToken subclass captures the generic element type. A plain
            // List.class would make Gson build map objects instead of IMConversationLastIdBean
            // elements.
            Type type = new TypeToken<List<IMConversationLastIdBean>>(){}.getType();
            list = gson.fromJson(jsonStr, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A null or empty list gives "" rather than "[]". A serialization failure is printed and also
     * leaves "".
     */
    public static String getIMConversationLastIdListJsonStr(List<IMConversationLastIdBean> list) {
        if (list == null || list.size() == 0) {
            return "";
        }
        String jsonStr = "";
        Gson gson = new Gson();
        try {
            jsonStr = gson.toJson(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    public String getLastId() {
        return lastId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}

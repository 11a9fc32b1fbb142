/*
 * Wraps a list of RechargeEntity items and converts the wrapper to and from JSON with Gson.
 */
package com.ai.chat.entity.common;

import app.prefs.AppPrefs;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class RechargeListEntity {
    /**
     * Holds the parsed entries in JSON order; it stays null unless set or present in the parsed
     * JSON.
     */
    private List<RechargeEntity> list;

    /**
     * Gives null for empty text flagged by AppPrefs.isEmptyText or for malformed JSON; JSON
     * without a list field leaves getList null.
     */
    public static RechargeListEntity createRechargeListEntity(String jsonStr) {
        RechargeListEntity rechargeListEntity = null;
        if (AppPrefs.isEmptyText(jsonStr)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            rechargeListEntity = gson.fromJson(jsonStr, RechargeListEntity.class);
        } catch (JsonSyntaxException e1) {
            e1.printStackTrace();
        }
        return rechargeListEntity;
    }

    /**
     * An empty string, not null, comes back for a null entity or a failed serialization.
     */
    public static String getJsonStr(RechargeListEntity rechargeListEntity) {
        String str = "";
        if (rechargeListEntity == null) {
            return str;
        }
        try {
            Gson gson = new Gson();
            str = gson.toJson(rechargeListEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public List<RechargeEntity> getList() {
        return list;
    }

    public void setList(List<RechargeEntity> list) {
        this.list = list;
    }
}

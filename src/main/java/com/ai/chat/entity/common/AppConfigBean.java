/*
 * Holds server-supplied lists of labelled options plus one list of plain strings, filled from a
 * JSON config string by Gson and turned back into JSON by the paired static helpers. Gson matches
 * JSON keys to field names by reflection, so the field names, many of them upper case, are the
 * keys that the JSON must use. The accessors carry different names, and renaming an accessor does
 * not change the JSON. Empty or malformed input gives an instance whose lists are all null, so
 * each getter's result needs a null check.
 */
package com.ai.chat.entity.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class AppConfigBean {
    private List<LabelBean> gestures;
    private List<LabelBean> permissions;
    private List<LabelBean> notifications;
    /**
     * Gson reads and writes this list under the key "KINDS". Its accessors are getKinks and
     * setKinks, so renaming the field changes the JSON key while renaming the accessors does not.
     */
    private List<LabelBean> KINDS;
    /**
     * The only list here that holds strings rather than LabelBean entries; it is exposed through
     * getBreakIceMsgDict.
     */
    private List<String> GROUP_CHANNEL_ICE_BREAKING;
    private List<LabelBean> ONE_TO_ONE_CHAT_REPORTS;
    private List<LabelBean> GENDER;
    private List<LabelBean> SEEKING_GENDER;
    private List<LabelBean> BODY_TYPE;
    private List<LabelBean> NON_BINARY_GENDER;
    private List<LabelBean> GROUP_CHAT_REPORTS;
    private List<LabelBean> ETHNICITY;
    private List<LabelBean> SEXUAL_ORIENTATION;
    private List<LabelBean> VIEW_MY_PROFILE;
    private List<LabelBean> MARITAL;
    private List<LabelBean> SEE_MY_AGE;
    private List<LabelBean> REPORTS;
    private List<LabelBean> LINK_YOUR_PROFILE;

    /**
     * A null or empty string returns a fresh bean without parsing. A JsonSyntaxException, which
     * also covers a value of the wrong JSON type such as an object where a list is expected, is
     * printed and likewise yields a fresh bean. A string of only whitespace passes the emptiness
     * check, and Gson returns null for it, so the result is not always non-null.
     */
    public static AppConfigBean createConfigBean(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return new AppConfigBean();
        }
        AppConfigBean bean;
        Gson gson = new Gson();
        try {
            bean = gson.fromJson(jsonStr, AppConfigBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            bean = new AppConfigBean();
        }
        return bean;
    }

    /**
     * Null in gives null out. Gson leaves null fields out by default, so an empty bean becomes
     * "{}", and createConfigBean turns that back into an empty bean.
     */
    public static String getJsonStr(AppConfigBean bean) {
        if (bean == null) {
            return null;
        }
        return new Gson().toJson(bean);
    }


    /**
     * The getters hand out the stored list itself, so changes a caller makes to it show up in this
     * bean.
     */
    public List<LabelBean> getGestures() {
        return gestures;
    }

    public void setGestures(List<LabelBean> gestures) {
        this.gestures = gestures;
    }

    public List<LabelBean> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<LabelBean> permissions) {
        this.permissions = permissions;
    }

    public List<LabelBean> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<LabelBean> notifications) {
        this.notifications = notifications;
    }

    public List<LabelBean> getKinks() {
        return KINDS;
    }

    public void setKinks(List<LabelBean> KINDS) {
        this.KINDS = KINDS;
    }

    public List<String> getBreakIceMsgDict() {
        return GROUP_CHANNEL_ICE_BREAKING;
    }

    public void setBreakIceMsgDict(List<String> GROUP_CHANNEL_ICE_BREAKING) {
        this.GROUP_CHANNEL_ICE_BREAKING = GROUP_CHANNEL_ICE_BREAKING;
    }

    public List<LabelBean> getONE_TO_ONE_CHAT_REPORTS() {
        return ONE_TO_ONE_CHAT_REPORTS;
    }

    public void setONE_TO_ONE_CHAT_REPORTS(List<LabelBean> ONE_TO_ONE_CHAT_REPORTS) {
        this.ONE_TO_ONE_CHAT_REPORTS = ONE_TO_ONE_CHAT_REPORTS;
    }

    public List<LabelBean> getGROUP_CHAT_REPORTS() {
        return GROUP_CHAT_REPORTS;
    }

    public void setGROUP_CHAT_REPORTS(List<LabelBean> GROUP_CHAT_REPORTS) {
        this.GROUP_CHAT_REPORTS = GROUP_CHAT_REPORTS;
    }

    public List<LabelBean> getGender() {
        return GENDER;
    }

    public void setGender(List<LabelBean> GENDER) {
        this.GENDER = GENDER;
    }

    public List<LabelBean> getSeekingGender() {
        return SEEKING_GENDER;
    }

    public void setSeekingGender(List<LabelBean> SEEKING_GENDER) {
        this.SEEKING_GENDER = SEEKING_GENDER;
    }

    public List<LabelBean> getBody_types() {
        return BODY_TYPE;
    }

    public void setBody_types(List<LabelBean> BODY_TYPE) {
        this.BODY_TYPE = BODY_TYPE;
    }

    public List<LabelBean> getNonBinaryGender() {
        return NON_BINARY_GENDER;
    }

    public void setNonBinaryGender(List<LabelBean> NON_BINARY_GENDER) {
        this.NON_BINARY_GENDER = NON_BINARY_GENDER;
    }

    public List<LabelBean> getEthnicities() {
        return ETHNICITY;
    }

    public void setEthnicities(List<LabelBean> ETHNICITY) {
        this.ETHNICITY = ETHNICITY;
    }

    public List<LabelBean> getSexual_orientations() {
        return SEXUAL_ORIENTATION;
    }

    public void setSexual_orientations(List<LabelBean> SEXUAL_ORIENTATION) {
        this.SEXUAL_ORIENTATION = SEXUAL_ORIENTATION;
    }


    public List<LabelBean> getRelationships() {
        return MARITAL;
    }

    public void setRelationships(List<LabelBean> MARITAL) {
        this.MARITAL = MARITAL;
    }



    public List<LabelBean> getReports() {
        return REPORTS;
    }

    public void setReports(List<LabelBean> REPORTS) {
        this.REPORTS = REPORTS;
    }

    public List<LabelBean> getVIEW_MY_PROFILE() {
        return VIEW_MY_PROFILE;
    }

    public void setVIEW_MY_PROFILE(List<LabelBean> VIEW_MY_PROFILE) {
        this.VIEW_MY_PROFILE = VIEW_MY_PROFILE;
    }

    public List<LabelBean> getSEE_MY_AGE() {
        return SEE_MY_AGE;
    }

    public void setSEE_MY_AGE(List<LabelBean> SEE_MY_AGE) {
        this.SEE_MY_AGE = SEE_MY_AGE;
    }
    public List<LabelBean> getLINK_YOUR_PROFILE() {
        return LINK_YOUR_PROFILE;
    }

    public void setLINK_YOUR_PROFILE(List<LabelBean> LINK_YOUR_PROFILE) {
        this.LINK_YOUR_PROFILE = LINK_YOUR_PROFILE;
    }

}

/*
 * Holds a chosen language, a nullable flag about following the system language, and the system
 * language. It can be built from and turned into JSON with Gson, passed between Android components
 * as a Parcelable, and rendered as an &-joined key=value string. The parcel constructor,
 * readFromParcel and writeToParcel must all use the same field order: language,
 * languageFollowSystem, systemLanguage.
 */
package com.ai.chat.entity.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class ConfigBean implements Parcelable {
    protected ConfigBean(Parcel in) {
        language = in.readString();
        // readValue with the Integer class loader restores a boxed Integer, so a null written by
        // writeValue comes back as null rather than 0.
        languageFollowSystem = (Integer) in.readValue(Integer.class.getClassLoader());
        systemLanguage = in.readString();
    }
    public ConfigBean() {
    }



    private String language = null;
    /**
     * Boxed so that an unset value (null) stays distinct from 0 in JSON, in parcels and in
     * toString.
     */
    private Integer languageFollowSystem = null;
    private String systemLanguage = null;

    /**
     * Same rules as the JSON factory of the app config: empty input or a JsonSyntaxException gives
     * a fresh bean with all three fields null.
     */
    public static ConfigBean createConfigBean(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return new ConfigBean();
        }
        ConfigBean bean;
        Gson gson = new Gson();
        try {
            bean = gson.fromJson(jsonStr, ConfigBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            bean = new ConfigBean();
        }
        return bean;
    }

    public static String getJsonStr(ConfigBean bean) {
        if (bean == null) {
            return null;
        }
        return new Gson().toJson(bean);
    }

    public String getLanguage() {
        return language;
    }

    public Integer getLanguageFollowSystem() {
        return languageFollowSystem;
    }

    public String getSystemLanguage() {
        return systemLanguage;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLanguageFollowSystem(Integer languageFollowSystem) {
        this.languageFollowSystem = languageFollowSystem;
    }

    public void setSystemLanguage(String systemLanguage) {
        this.systemLanguage = systemLanguage;
    }

    /**
     * Example: language "en", flag 1 and system "fr" give
     * "language=en&languageFollowSystem=1&systemLanguage=fr". With language empty and the flag
     * null, only "systemLanguage=fr" remains. With language "en" and the flag null, the result is
     * "language=en&systemLanguage=fr".
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(language)) {
            sb.append("language=" + language);
        }
        // Adds a separator after language only when something has already been written.
        if (!TextUtils.isEmpty(sb.toString())) {
            sb.append("&");
        }
        if (languageFollowSystem != null) {
            sb.append("languageFollowSystem=" + languageFollowSystem);
        }

        // Not after a separator already added, when languageFollowSystem is null.
        if (!TextUtils.isEmpty(sb.toString()) && !sb.toString().endsWith("&")) {
            sb.append("&");
        }
        // Always appended. A null systemLanguage is written as the text "systemLanguage=null".
        sb.append("systemLanguage=" + systemLanguage);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(language);
        dest.writeValue(languageFollowSystem);
        dest.writeString(systemLanguage);
    }

    /**
     * Refills an existing instance in place and must read in the order that writeToParcel writes.
     */
    public void readFromParcel(Parcel source) {
        language = source.readString();
        languageFollowSystem = (Integer) source.readValue(Integer.class.getClassLoader());
        systemLanguage = source.readString();
    }

    public static final Parcelable.Creator<ConfigBean> CREATOR = new Parcelable.Creator<ConfigBean>() {
        @Override
        public ConfigBean createFromParcel(Parcel in) {
            return new ConfigBean(in);
        }

        @Override
        public ConfigBean[] newArray(int size) {
            return new ConfigBean[size];
        }
    };
}

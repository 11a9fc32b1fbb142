/*
 * Holds one question as content text and an id. Static helpers turn a whole list to and from a
 * JSON array through Gson, and Parcel support passes single items between components. The Parcel
 * constructor, readFromParcel and writeToParcel all use content then id, so the three must change
 * together.
 */
package com.ai.chat.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

import app.prefs.AppPrefs;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TemplateProblemsBean implements Parcelable {

    /**
     * 问题内容
     */
    private String content;
    /**
     * 问题ID
     */
    private String id;

    /**
     * The TypeToken keeps the element type, so Gson builds TemplateProblemsBean items rather than
     * generic maps; empty text flagged by AppPrefs.isEmptyText or malformed JSON gives null.
     */
    public static ArrayList<TemplateProblemsBean> createTemplateProblemsList(String jsonStr) {
        if (AppPrefs.isEmptyText(jsonStr)) {
            return null;
        }
        ArrayList<TemplateProblemsBean> templateProblemsBeanlist = null;
        Gson gson = new Gson();
        try {
            templateProblemsBeanlist = gson.fromJson(jsonStr,
                    new TypeToken<ArrayList<TemplateProblemsBean>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return templateProblemsBeanlist;
    }

    public static String getTemplateProblemsJsonStr(List<TemplateProblemsBean> list) {
        String jsonStr = "";
        // A null or empty list gives "" rather than "[]"; a serialization error also leaves "".
        if (list == null || list.size() == 0) {
            return jsonStr;
        }
        Gson gson = new Gson();
        try {
            jsonStr = gson.toJson(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    public TemplateProblemsBean() {
    }

    protected TemplateProblemsBean(Parcel in) {
        this.content = in.readString();
        this.id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    /**
     * Refills this instance in the same content-then-id order that the Parcel constructor uses.
     */
    public void readFromParcel(Parcel parcel) {
        this.content = parcel.readString();
        this.id = parcel.readString();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.id);
    }

    /**
     * Parcel uses this to rebuild items through the protected constructor.
     */
    public static final Parcelable.Creator<TemplateProblemsBean> CREATOR = new Parcelable.Creator<TemplateProblemsBean>() {
        @Override
        public TemplateProblemsBean createFromParcel(Parcel source) {
            return new TemplateProblemsBean(source);
        }

        @Override
        public TemplateProblemsBean[] newArray(int size) {
            return new TemplateProblemsBean[size];
        }
    };
}

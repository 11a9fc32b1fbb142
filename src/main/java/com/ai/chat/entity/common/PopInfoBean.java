/*
 * Describes a popup with a title, a subtitle and two buttons, each button having its own label
 * text and event string. createPopInfoBean builds one from JSON with Gson, and the Parcel methods
 * copy all six strings so the popup can travel between components. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.ai.chat.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

import app.prefs.AppPrefs;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class PopInfoBean implements Parcelable {
    /******
     * 弹窗的按钮文字
     */
    private String button0;
    /**
     * Text of the second button; its action is in button1Event, just as button0 pairs with
     * button0Event.
     */
    private String button1;
    /**
     * 副标题
     */
    private String subTitle;
    /**
     * 标题
     */
    private String title;

    /**
     * 按钮事件
     */
    private String button0Event;
    private String button1Event;

    /**
     * Empty text flagged by AppPrefs.isEmptyText and malformed JSON both give null; a field
     * missing from the JSON leaves the matching string null.
     */
    public static PopInfoBean createPopInfoBean(String jsonStr) {
        if (AppPrefs.isEmptyText(jsonStr)) {
            return null;
        }
        PopInfoBean popInfoBean = null;
        Gson gson = new Gson();
        try {
            popInfoBean = gson.fromJson(jsonStr,
                    new TypeToken<PopInfoBean>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return popInfoBean;
    }

    public String getButton0() {
        return button0;
    }

    public void setButton0(String button0) {
        this.button0 = button0;
    }

    public String getButton1() {
        return button1;
    }

    public void setButton1(String button1) {
        this.button1 = button1;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButton0Event() {
        return button0Event;
    }

    public void setButton0Event(String button0Event) {
        this.button0Event = button0Event;
    }

    public String getButton1Event() {
        return button1Event;
    }

    public void setButton1Event(String button1Event) {
        this.button1Event = button1Event;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes button0, button1, subTitle, title, button0Event, button1Event, which differs from
        // the declaration order; the constructor below must read in this order.
        dest.writeString(this.button0);
        dest.writeString(this.button1);
        dest.writeString(this.subTitle);
        dest.writeString(this.title);
        dest.writeString(this.button0Event);
        dest.writeString(this.button1Event);
    }

    public PopInfoBean() {
    }

    /**
     * Reads the six strings in writeToParcel's order; since all are strings, a swapped pair would
     * not fail but would put text under the wrong field.
     */
    protected PopInfoBean(Parcel in) {
        this.button0 = in.readString();
        this.button1 = in.readString();
        this.subTitle = in.readString();
        this.title = in.readString();
        this.button0Event = in.readString();
        this.button1Event = in.readString();
    }

    /**
     * Lets Parcel rebuild a popup through the protected constructor.
     */
    public static final Parcelable.Creator<PopInfoBean> CREATOR = new Parcelable.Creator<PopInfoBean>() {
        @Override
        public PopInfoBean createFromParcel(Parcel source) {
            return new PopInfoBean(source);
        }

        @Override
        public PopInfoBean[] newArray(int size) {
            return new PopInfoBean[size];
        }
    };
}

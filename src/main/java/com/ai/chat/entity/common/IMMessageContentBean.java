/*
 * Wraps a single content string. It extends BaseRequest, can be passed as a Parcelable, and
 * toString renders it as a "content=" key=value pair.
 */
package com.ai.chat.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.ai.chat.entity.request.BaseRequest;

public class IMMessageContentBean extends BaseRequest implements Parcelable {
    private String content;

    public IMMessageContentBean() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // A null content is printed as "content=null". Characters such as & or = inside the
        // content are not escaped.
        sb.append("content=" + content);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    public void readFromParcel(Parcel source) {
        content = source.readString();
    }

    public static final Creator<IMMessageContentBean> CREATOR = new Creator<IMMessageContentBean>() {
        @Override
        public IMMessageContentBean createFromParcel(Parcel in) {
            return new IMMessageContentBean(in);
        }

        @Override
        public IMMessageContentBean[] newArray(int size) {
            return new IMMessageContentBean[size];
        }
    };

    /**
     * Reads the single string that writeToParcel writes; CREATOR calls it.
     */
    protected IMMessageContentBean(Parcel in) {
        content = in.readString();
    }
}

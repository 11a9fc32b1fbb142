/*
 * Carries one media item's cover image, URL and integer type, file type, length and status, and
 * copies them through a Parcel so it can pass between Android components. writeToParcel, the
 * Parcel constructor and readFromParcel all use the same field order, so a field added to one must
 * be added at the same position in the other two.
 */
package com.ai.chat.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaBean implements Parcelable {

    /**
     * 媒体视频封面
     */
    private String coverImageUrl;


    /**
     * 视频类型
     */
    private int fileType;

    /**
     * 文字类型长度
     */
    private int length;
    private int status;

    /**
     * 媒体类型
     */
    private int type;

    /**
     * 媒体地址
     */
    private String url;

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public int getFileType() {
        return fileType;
    }



    public int getLength() {
        return length;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills an existing instance rather than creating one; the read order must match
     * writeToParcel exactly, or every later field shifts.
     */
    public void readFromParcel(Parcel parcel) {
        this.coverImageUrl = parcel.readString();
        this.fileType = parcel.readInt();
        this.length = parcel.readInt();
        this.status = parcel.readInt();
        this.type = parcel.readInt();
        this.url = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes coverImageUrl, fileType, length, status, type, url; since strings and ints are
        // mixed, a misordered read can yield wrong values.
        dest.writeString(this.coverImageUrl);
        dest.writeInt(this.fileType);
        dest.writeInt(this.length);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        dest.writeString(this.url);
    }

    public MediaBean() {
    }

    protected MediaBean(Parcel in) {
        this.coverImageUrl = in.readString();
        this.fileType = in.readInt();
        this.length = in.readInt();
        this.status = in.readInt();
        this.type = in.readInt();
        this.url = in.readString();
    }

    /**
     * Parcel rebuilds instances through the protected constructor; newArray only allocates empty
     * slots.
     */
    public static final Parcelable.Creator<MediaBean> CREATOR = new Parcelable.Creator<MediaBean>() {
        @Override
        public MediaBean createFromParcel(Parcel source) {
            return new MediaBean(source);
        }

        @Override
        public MediaBean[] newArray(int size) {
            return new MediaBean[size];
        }
    };
}

/*
 * Profile update request whose fields are all nullable, so getParams sends only the ones a caller
 * sets and one type can carry a partial update. It is parcelable: writeToParcel, the Parcel
 * constructor and readFromParcel share the order name, birthday, gender, mediaUpdate,
 * likeIdentity, config, which differs from the declaration order.
 */
package com.ai.chat.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.ai.chat.entity.common.ConfigBean;

public class UpdateUserInfoRequest extends BaseRequest implements Parcelable {

    private String birthday;
    /**
     * Integer rather than int, so null is kept out of getParams while a set 0 is still sent.
     */
    private Integer gender;
    private Integer likeIdentity;
    private String name;
    private Integer mediaUpdate;
    private ConfigBean config;

    public UpdateUserInfoRequest() {
    }

    /**
     * Refills this instance from a Parcel in the same order as the constructor, so both must
     * change whenever writeToParcel does.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.birthday = source.readString();
        // readValue and writeValue keep a null Integer as null, which readInt and writeInt could
        // not do.
        this.gender = (Integer) source.readValue(Integer.class.getClassLoader());
        this.mediaUpdate = (Integer) source.readValue(Integer.class.getClassLoader());
        this.likeIdentity = (Integer) source.readValue(Integer.class.getClassLoader());
        // The ConfigBean class loader lets the nested Parcelable be found; config is read last to
        // match writeToParcel.
        this.config = source.readParcelable(ConfigBean.class.getClassLoader());
    }

    protected UpdateUserInfoRequest(Parcel in) {
        this.name = in.readString();
        this.birthday = in.readString();
        this.gender = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mediaUpdate = (Integer) in.readValue(Integer.class.getClassLoader());
        this.likeIdentity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.config = in.readParcelable(ConfigBean.class.getClassLoader());
    }

    public static final Creator<UpdateUserInfoRequest> CREATOR = new Creator<UpdateUserInfoRequest>() {
        @Override
        public UpdateUserInfoRequest createFromParcel(Parcel source) {
            return new UpdateUserInfoRequest(source);
        }

        @Override
        public UpdateUserInfoRequest[] newArray(int size) {
            return new UpdateUserInfoRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.birthday);
        // writeValue tags each value with its type, so it pairs only with readValue on the reading
        // side.
        dest.writeValue(this.gender);
        dest.writeValue(this.mediaUpdate);
        dest.writeValue(this.likeIdentity);
        dest.writeParcelable(this.config, flags);
    }

    public String getBirthday() {
        return birthday;
    }

    public Integer getGender() {
        return gender;
    }

    public Integer getLikeIdentity() {
        return likeIdentity;
    }

    public String getName() {
        return name;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setLikeIdentity(Integer likeIdentity) {
        this.likeIdentity = likeIdentity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getMediaUpdate() {
        return mediaUpdate;
    }

    public void setMediaUpdate(Integer mediaUpdate) {
        this.mediaUpdate = mediaUpdate;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

}

/*
 * Request that sends one message to a session, pairing a content bean with a session uuid and an
 * int type. It is parcelable: writeToParcel, the Parcel constructor and readFromParcel all use the
 * order msg, sessionUuid, type. Through getParams the type is always sent, 0 by default, while msg
 * is sent as its toString text when it is set.
 */
package com.ai.chat.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.ai.chat.entity.common.IMMessageContentBean;

public class IMSendMessageRequest extends BaseRequest implements Parcelable {

    private IMMessageContentBean msg;
    private String sessionUuid;
    private int type = 0;
    public IMSendMessageRequest() {
        super();
    }

    public void readFromParcel(Parcel source) {
        // The bean's class loader is passed so the nested Parcelable can be found when reading;
        // readFromParcel refills an existing instance the same way the constructor builds a new
        // one.
        this.msg = source.readParcelable(IMMessageContentBean.class.getClassLoader());
        this.sessionUuid = source.readString();
        this.type = source.readInt();
    }

    protected IMSendMessageRequest(Parcel in) {
        this.msg = in.readParcelable(IMMessageContentBean.class.getClassLoader());
        this.sessionUuid = in.readString();
        this.type = in.readInt();
    }

    public static final Creator<IMSendMessageRequest> CREATOR = new Creator<IMSendMessageRequest>() {
        @Override
        public IMSendMessageRequest createFromParcel(Parcel source) {
            return new IMSendMessageRequest(source);
        }

        @Override
        public IMSendMessageRequest[] newArray(int size) {
            return new IMSendMessageRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the bean first, with the same flags, to match the read order.
        dest.writeParcelable(this.msg, flags);
        dest.writeString(this.sessionUuid);
        dest.writeInt(this.type);
    }

    public IMMessageContentBean getMsg() {
        return msg;
    }

    public String getSessionUuid() {
        return sessionUuid;
    }

    public void setMsg(IMMessageContentBean msg) {
        this.msg = msg;
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "IMSendMessageRequest{" +
                "msg=" + msg +
                ", sessionUuid='" + sessionUuid + '\'' +
                ", type=" + type +
                '}';
    }
}

/*
 * Holds two long token counts and two int flags and moves them between Android components as a
 * Parcelable. There are no JSON helpers. The parcel constructor, readFromParcel and writeToParcel
 * all use the order giveTokenCount, tokenCount, isGiveToken, isEmailVerified, and a change to one
 * must be copied to the others.
 */
package com.ai.chat.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

public class IAPGemsBean implements Parcelable {
    /**
     * Declared above the fields, but it reads them in the same order that writeToParcel writes
     * them.
     */
    protected IAPGemsBean(Parcel in) {
        giveTokenCount = in.readLong();
        tokenCount = in.readLong();
        isGiveToken = in.readInt();
        isEmailVerified = in.readInt();
    }

    private long giveTokenCount;
    private long tokenCount;
    /**
     * Plain int flags that default to 0. No meaning is given to their values in this class.
     */
    private int isGiveToken;
    private int isEmailVerified;
    public IAPGemsBean(){

    }


    public long getGiveTokenCount() {
        return giveTokenCount;
    }

    public int getIsEmailVerified() {
        return isEmailVerified;
    }

    public int getIsGiveToken() {
        return isGiveToken;
    }

    public long getTokenCount() {
        return tokenCount;
    }

    public void setGiveTokenCount(long giveTokenCount) {
        this.giveTokenCount = giveTokenCount;
    }

    public void setIsEmailVerified(int isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public void setIsGiveToken(int isGiveToken) {
        this.isGiveToken = isGiveToken;
    }

    public void setTokenCount(long tokenCount) {
        this.tokenCount = tokenCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(giveTokenCount);
        dest.writeLong(tokenCount);
        dest.writeInt(isGiveToken);
        dest.writeInt(isEmailVerified);
    }

    /**
     * Overwrites all four fields of this instance from the parcel's current position.
     */
    public void readFromParcel(Parcel source) {
        giveTokenCount = source.readLong();
        tokenCount = source.readLong();
        isGiveToken = source.readInt();
        isEmailVerified = source.readInt();
    }

    public static final Parcelable.Creator<IAPGemsBean> CREATOR = new Parcelable.Creator<IAPGemsBean>() {
        @Override
        public IAPGemsBean createFromParcel(Parcel in) {
            return new IAPGemsBean(in);
        }

        @Override
        public IAPGemsBean[] newArray(int size) {
            return new IAPGemsBean[size];
        }
    };
}

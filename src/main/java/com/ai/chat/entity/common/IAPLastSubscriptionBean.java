/*
 * Describes one subscription record: product ids, product name, start and expiry dates as strings,
 * and an int vip value. It is passed between Android components as a Parcelable. The parcel
 * constructor, readFromParcel and writeToParcel share one field order with an int in the middle of
 * the strings, so all three must change together.
 */
package com.ai.chat.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

public class IAPLastSubscriptionBean implements Parcelable {
    private String productId;
    /**
     * Kept as strings and never parsed here, so their format is whatever the caller stores.
     */
    private String expiresDate;
    private String startDate;
    private String iosProductId;
    /**
     * A primitive int that defaults to 0 when unset.
     */
    private int vip;
    private String productName;

    public IAPLastSubscriptionBean() {
    }


    public String getExpiresDate() {
        return expiresDate;
    }

    public String getIosProductId() {
        return iosProductId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getVip() {
        return vip;
    }

    public void setExpiresDate(String expiresDate) {
        this.expiresDate = expiresDate;
    }

    public void setIosProductId(String iosProductId) {
        this.iosProductId = iosProductId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order: productId, expiresDate, startDate, iosProductId, vip, productName. A reader that
     * drifts from this order would read string data as the int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(expiresDate);
        dest.writeString(startDate);
        dest.writeString(iosProductId);
        dest.writeInt(vip);
        dest.writeString(productName);
    }

    /**
     * Refills this instance in the same order that writeToParcel uses.
     */
    public void readFromParcel(Parcel source) {
        productId = source.readString();
        expiresDate = source.readString();
        startDate = source.readString();
        iosProductId = source.readString();
        vip = source.readInt();
        productName = source.readString();
    }

    public static final Parcelable.Creator<IAPLastSubscriptionBean> CREATOR = new Parcelable.Creator<IAPLastSubscriptionBean>() {
        @Override
        public IAPLastSubscriptionBean createFromParcel(Parcel in) {
            return new IAPLastSubscriptionBean(in);
        }

        @Override
        public IAPLastSubscriptionBean[] newArray(int size) {
            return new IAPLastSubscriptionBean[size];
        }
    };

    /**
     * Used by CREATOR. It repeats the read order of readFromParcel, so a field added in one place
     * must also be added here.
     */
    protected IAPLastSubscriptionBean(Parcel in) {
        productId = in.readString();
        expiresDate = in.readString();
        startDate = in.readString();
        iosProductId = in.readString();
        vip = in.readInt();
        productName = in.readString();
    }
}

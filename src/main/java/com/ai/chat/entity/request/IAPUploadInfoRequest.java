/*
 * Request carrying a package name, a purchase token and a subscription id, made parcelable so it
 * can be passed between components. The Parcel constructor and writeToParcel handle the three
 * strings in the same order, and getParams sends each one that is non-empty while skipping
 * CREATOR.
 */
package com.ai.chat.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class IAPUploadInfoRequest extends BaseRequest implements Parcelable {

    private String packageName;
    private String purchaseToken;
    private String subscriptionId;

    public IAPUploadInfoRequest() {
    }

    protected IAPUploadInfoRequest(Parcel in) {
        // Read order must match writeToParcel: packageName, purchaseToken, subscriptionId; a
        // mismatch would put values into the wrong fields.
        packageName = in.readString();
        purchaseToken = in.readString();
        subscriptionId = in.readString();
    }

    /**
     * Android uses this to recreate the object from a Parcel; its name matches the one isValidKey
     * drops.
     */
    public static final Creator<IAPUploadInfoRequest> CREATOR = new Creator<IAPUploadInfoRequest>() {
        @Override
        public IAPUploadInfoRequest createFromParcel(Parcel in) {
            return new IAPUploadInfoRequest(in);
        }

        @Override
        public IAPUploadInfoRequest[] newArray(int size) {
            return new IAPUploadInfoRequest[size];
        }
    };

    public String getPackageName() {
        return packageName;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings may be written here; readString returns them as null, and getParams then
        // leaves those fields out.
        dest.writeString(packageName);
        dest.writeString(purchaseToken);
        dest.writeString(subscriptionId);
    }

    @Override
    public String toString() {
        return "IAPUploadInfoRequest{" +
                "packageName='" + packageName + '\'' +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", subscriptionId='" + subscriptionId + '\'' +
                '}';
    }

}

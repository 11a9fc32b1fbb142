/*
 * Request holding one purchase token that can be passed as a Parcelable. getParams sends the token
 * when it is non-empty and leaves CREATOR out of the map by name.
 */
package com.ai.chat.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class IAPTransferRequest extends BaseRequest implements Parcelable {

    private String purchaseToken;

    public IAPTransferRequest() {
    }


    protected IAPTransferRequest(Parcel in) {
        // Reads the single string that writeToParcel writes, so both must change together.
        purchaseToken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(purchaseToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; its name is the one isValidKey
     * drops from the map.
     */
    public static final Creator<IAPTransferRequest> CREATOR = new Creator<IAPTransferRequest>() {
        @Override
        public IAPTransferRequest createFromParcel(Parcel in) {
            return new IAPTransferRequest(in);
        }

        @Override
        public IAPTransferRequest[] newArray(int size) {
            return new IAPTransferRequest[size];
        }
    };

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    @Override
    public String toString() {
        return "IAPUploadInfoRequest{" +
                "purchaseToken='" + purchaseToken + '\'' +
                '}';
    }
}

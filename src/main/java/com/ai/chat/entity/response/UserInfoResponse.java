/*
 * Holds one user's profile as received: identity, contact, field, avatar, role, status flags,
 * settings and IAP gem data. Role 1 marks an AI member, and IMConversationResponse and
 * IMMessageResponse rely on that value. Besides accessors, the class converts to and from JSON
 * with Gson, printing errors instead of throwing them, and it implements Parcelable. The parcel
 * layout writes status before avatar, unlike the declaration order, so the constructor,
 * readFromParcel and writeToParcel must be changed together.
 */
package com.ai.chat.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.ai.chat.entity.common.ConfigBean;
import com.ai.chat.entity.common.IAPGemsBean;
import com.ai.chat.entity.common.MediaBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

//用户资料的bean
public class UserInfoResponse implements Parcelable {

    private String uuid;
    private String name;//	string	姓名
    private String email;//	string	邮箱
    private String field;//	string	领域
    private MediaBean avatar;//	MediaInfo	头像信息
    private int isCreator;//	int	是否创建者
    private int role;//	int	用户角色 1 AI
    private int onlineStatus;//	int	是否在线
    private int status;//	int	状态
    private ConfigBean config;//	Config	用户设置
    private IAPGemsBean iap;//	IAP	钻石
    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public MediaBean getAvatar() {
        return avatar;
    }

    public int getIsCreator() {
        return isCreator;
    }

    public int getRole() {
        return role;
    }

    public String getField() {
        return field;
    }

    public IAPGemsBean getIap() {
        return iap;
    }

    public ConfigBean getConfig() {
        return config;
    }
    public int getStatus() {
        return status;
    }
    public int getOnlineStatus() {
        return onlineStatus;
    }

    /**
     * Returns an empty string when no avatar bean is set.
     */
    public String getAvatarUrl() {
        return avatar !=null?avatar.getUrl():"";
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setAvatar(MediaBean avatar) {
        this.avatar = avatar;
    }
    /**
     * Creates the avatar bean lazily so a URL alone can be set; an existing bean keeps its other
     * fields and gets only a new URL.
     */
    public void setAvatar(String avatarUrl) {
        if(avatar==null)avatar = new MediaBean();
        avatar.setUrl(avatarUrl);
    }

    public void setIsCreator(int isCreator) {
        this.isCreator = isCreator;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setIap(IAPGemsBean iap) {
        this.iap = iap;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    /**
     * A null user gives an empty string, and any exception from Gson is printed and also yields an
     * empty string, so callers cannot tell a failure from null input.
     */
    public static String getJsonStr(UserInfoResponse user){
        if(user==null)return "";
        String returnStr = "";
        try {
            returnStr = new Gson().toJson(user);
        }catch (Exception e){
            e.printStackTrace();
        }
        return returnStr;

    }
    /**
     * Malformed JSON makes Gson throw JsonSyntaxException, which is printed and turned into a null
     * return; a null string also gives null from Gson. Other runtime exceptions are not caught.
     */
    public static UserInfoResponse createUserInfoBean(String jsonStr){
        try{
            Gson gson = new Gson();
            return gson.fromJson(jsonStr,UserInfoResponse.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout: uuid, name, email, status, avatar, isCreator, role, field, iap, config,
        // onlineStatus. IMConversationResponse's user list and IMMessageResponse's user depend on
        // it.
        dest.writeString(uuid);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeInt(status);
        dest.writeParcelable(avatar, flags);
        dest.writeInt(isCreator);
        dest.writeInt(role);
        dest.writeString(field);
        dest.writeParcelable(iap, flags);
        dest.writeParcelable(config, flags);
        dest.writeInt(onlineStatus);
    }
    /**
     * Refills an existing instance with the same read sequence as the Parcel constructor below;
     * keep the two in step with writeToParcel.
     */
    public void readFromParcel(Parcel in){
        uuid = in.readString();
        name = in.readString();
        email = in.readString();
        status = in.readInt();
        avatar = in.readParcelable(MediaBean.class.getClassLoader());
        isCreator = in.readInt();
        role = in.readInt();
        field = in.readString();
        iap = in.readParcelable(IAPGemsBean.class.getClassLoader());
        config = in.readParcelable(ConfigBean.class.getClassLoader());
        onlineStatus = in.readInt();
    }

    protected UserInfoResponse(Parcel in) {
        uuid = in.readString();
        name = in.readString();
        email = in.readString();
        status = in.readInt();
        avatar = in.readParcelable(MediaBean.class.getClassLoader());
        isCreator = in.readInt();
        role = in.readInt();
        field = in.readString();
        iap = in.readParcelable(IAPGemsBean.class.getClassLoader());
        config = in.readParcelable(ConfigBean.class.getClassLoader());
        onlineStatus = in.readInt();
    }

    public UserInfoResponse() {
    }

    /**
     * Used by createTypedArrayList in IMConversationResponse and by readParcelable to rebuild
     * users from a parcel.
     */
    public static final Creator<UserInfoResponse> CREATOR = new Creator<UserInfoResponse>() {
        @Override
        public UserInfoResponse createFromParcel(Parcel in) {
            return new UserInfoResponse(in);
        }

        @Override
        public UserInfoResponse[] newArray(int size) {
            return new UserInfoResponse[size];
        }
    };

}

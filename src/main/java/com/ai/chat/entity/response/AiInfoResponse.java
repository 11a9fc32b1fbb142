/*
 * Describes one AI bot as received in a response: its identity, display data, a nested avatar, an
 * optional conversation session, a list of suggested template questions and an online flag.
 * Convenience accessors flatten the nested avatar and session into plain strings, returning an
 * empty string when the object is absent. asAiBot uses those accessors to copy everything into the
 * AiBot entity. The class also implements Parcelable, so the Parcel constructor, readFromParcel
 * and writeToParcel must keep the same field order, or values will be read into the wrong fields.
 */
package com.ai.chat.entity.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ai.chat.entity.common.MediaBean;
import com.ai.chat.entity.common.TemplateProblemsBean;
import com.ai.chat.entity.db.AiBot;

import java.util.ArrayList;

public class AiInfoResponse implements Parcelable {

    private String uuid;//	string	用户ID
    private String name;//	string	昵称
    private MediaBean avatar;//	MediaInfo	头像
    private String field;//	string	领域
    private String fieldDes;//	string	领域介绍
    private IMConversationResponse session;//	IMSession
    private ArrayList<TemplateProblemsBean> templateProblems;
    private int onlineStatus;//	int	是否在线

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MediaBean getAvatar() {
        return avatar;
    }

    public void setAvatar(MediaBean avatar) {
        this.avatar = avatar;
    }

    /**
     * Creates the avatar bean on demand so a bare URL can be stored; if a bean already exists it
     * is kept and only its URL is replaced.
     */
    public void setAvatar(String imgUrl) {
        if(avatar==null)avatar = new MediaBean();
        avatar.setUrl(imgUrl);
    }

    public String getAvatarUrl() {
        return avatar != null ? avatar.getUrl() : "";
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getFieldDes() {
        return fieldDes;
    }

    public void setFieldDes(String fieldDes) {
        this.fieldDes = fieldDes;
    }

    public IMConversationResponse getSession() {
        return session;
    }

    public void setSession(IMConversationResponse session) {
        this.session = session;
    }

    /**
     * Uses the same lazy pattern as setAvatar(String): it makes an empty session if none exists,
     * then sets only its uuid and leaves the session's other fields untouched.
     */
    public void setSession(String uuid) {
        if(session==null)session = new IMConversationResponse();
        session.setUuid(uuid);
    }

    public String getSessionUuid() {
        return session != null ? session.getUuid() : "";
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public ArrayList<TemplateProblemsBean> getTemplateProblems() {
        return templateProblems;
    }

    public void setTemplateProblems(ArrayList<TemplateProblemsBean> templateProblems) {
        this.templateProblems = templateProblems;
    }
    /**
     * Never returns null; null beans and entries whose content is null or empty are skipped, so
     * beans holding "Hi", null and "" yield just ["Hi"].
     */
    public ArrayList<String> getTemplateProblemsAsStringList() {
        ArrayList<String>temps = new ArrayList<>();
        if(templateProblems!=null){
            for(TemplateProblemsBean t:templateProblems){
                if(t!=null){
                    String str = t.getContent();
                    if(!TextUtils.isEmpty(str))temps.add(str);
                }
            }
        }
        return temps;
    }
    /**
     * Avatar and session pass through getAvatarUrl and getSessionUuid, so a missing avatar or
     * session becomes an empty string in the AiBot rather than null. The template list is stored
     * there as a JSON string built by TemplateProblemsBean.
     */
    public AiBot asAiBot(){
        AiBot aBot = new AiBot();
        aBot.setAvatar(getAvatarUrl());
        aBot.setName(name);
        aBot.setField(field);
        aBot.setFieldDes(fieldDes);
        aBot.setUuid(uuid);
        aBot.setOnlineStatus(onlineStatus);
        aBot.setSessionUuid(getSessionUuid());
        aBot.setTemplateProblems(TemplateProblemsBean.getTemplateProblemsJsonStr(templateProblems));
        return aBot;
    }
    /*
    以下是用于序列化的方法
     */

    public AiInfoResponse() {
    }

    protected AiInfoResponse(Parcel in) {
        uuid = in.readString();
        name = in.readString();
        avatar = in.readParcelable(MediaBean.class.getClassLoader());
        field = in.readString();
        fieldDes = in.readString();
        session = in.readParcelable(IMConversationResponse.class.getClassLoader());
        // A fresh list is created before readList fills it, so templateProblems is a non-null list
        // after reading.
        templateProblems = new ArrayList<TemplateProblemsBean>();
        in.readList(templateProblems,TemplateProblemsBean.class.getClassLoader());
        onlineStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout: uuid, name, avatar, field, fieldDes, session,
        // templateProblems, onlineStatus. Both readers consume values in exactly this sequence.
        dest.writeString(uuid);
        dest.writeString(name);
        dest.writeParcelable(avatar, flags);
        dest.writeString(field);
        dest.writeString(fieldDes);
        dest.writeParcelable(session, flags);
        dest.writeList(templateProblems);
        dest.writeInt(onlineStatus);
    }
    /**
     * Refills an existing instance from a parcel with the same steps as the Parcel constructor;
     * the two must stay identical.
     */
    public void readFromParcel(Parcel in){
        uuid = in.readString();
        name = in.readString();
        avatar = in.readParcelable(MediaBean.class.getClassLoader());
        field = in.readString();
        fieldDes = in.readString();
        session = in.readParcelable(IMConversationResponse.class.getClassLoader());
        templateProblems = new ArrayList<TemplateProblemsBean>();
        in.readList(templateProblems,TemplateProblemsBean.class.getClassLoader());
        onlineStatus = in.readInt();
    }


    /**
     * Lets Android rebuild instances from a parcel through the protected constructor.
     */
    public static final Creator<AiInfoResponse> CREATOR = new Creator<AiInfoResponse>() {
        @Override
        public AiInfoResponse createFromParcel(Parcel in) {
            return new AiInfoResponse(in);
        }

        @Override
        public AiInfoResponse[] newArray(int size) {
            return new AiInfoResponse[size];
        }
    };

}

/*
 * Plain data holder with accessors for a reply's content bean, session id, the ids of the sent
 * message and of its answer, a type, a token balance bean and the last message id. It has no
 * parcel support and no logic beyond the null-safe content getter.
 */
package com.ai.chat.entity.response;

import com.ai.chat.entity.common.IMMessageContentBean;
import com.ai.chat.entity.common.IMTokenBean;

/**
 * 发送用户的消息，获取回复信息的返回类
 */
public class IMSendMessageResponse {
    private IMMessageContentBean msg;//	R	msg
    private String sessionUuid;//	string	会话ID
    private long sendId;//	发送用户的消息的ID
    private long answerId;//	本次消息回答的ID:追问ID（用于追问）
    private int type = 0;//	int	类型
    private IMTokenBean token;//	IMToken	余额数
    /**
     * lastId is a String while sendId and answerId are longs, so comparing them needs a
     * conversion.
     */
    private String lastId;//	string	最后一条消息id

    public String getLastId() {
        return lastId;
    }

    public IMMessageContentBean getMsg() {
        return msg;
    }

    public long getSendId(){
        return sendId;
    }
    public long getAnswerId() {
        return answerId;
    }
    public String getSessionUuid() {
        return sessionUuid;
    }

    public IMTokenBean getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setMsg(IMMessageContentBean msg) {
        this.msg = msg;
    }

    public void setSendId(long sendId) {
        this.sendId = sendId;
    }

    public void setAnswerId(long answerId) {
        this.answerId = answerId;
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public void setToken(IMTokenBean token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns an empty string when msg is null, sparing callers a null check on the bean.
     */
    public String getMsgContent() {
        return msg!=null?msg.getContent():"";
    }
}

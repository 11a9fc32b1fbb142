/*
 * Couples a messageType string with a PushInfoBean. The bean may be the result of
 * PushInfoBean.createPushInfoBean, which returns null when parsing fails.
 */
package com.ai.chat.entity.event;

public class PushEvent {
    private String messageType;
    private PushInfoBean pushInfoBean;

    public String getMessageType() {
        return messageType;
    }

    public PushInfoBean getPushInfoBean() {
        return pushInfoBean;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setPushInfoBean(PushInfoBean pushInfoBean) {
        this.pushInfoBean = pushInfoBean;
    }
}

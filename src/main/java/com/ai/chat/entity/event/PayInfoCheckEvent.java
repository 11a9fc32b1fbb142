/*
 * Groups an exist flag, a receiptMd5 string and an IAPUploadInfoRequest. No rule links the three
 * fields, so exist can be true while request is null. Each value starts as false or null until
 * set.
 */
package com.ai.chat.entity.event;

import com.ai.chat.entity.request.IAPUploadInfoRequest;

public class PayInfoCheckEvent {

    private boolean exist;

    private String receiptMd5;

    private IAPUploadInfoRequest request;

    public String getReceiptMd5() {
        return receiptMd5;
    }

    public IAPUploadInfoRequest getRequest() {
        return request;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setReceiptMd5(String receiptMd5) {
        this.receiptMd5 = receiptMd5;
    }

    public void setRequest(IAPUploadInfoRequest request) {
        this.request = request;
    }
}

/*
 * Request with a platform number and a receipt hash; platform defaults to 2 and, being a
 * primitive, is always in getParams.
 */
package com.ai.chat.entity.request;

public class IAPCheckExistRequest extends BaseRequest  {

    private int platform = 2;
    private String receiptMD5;

    public int getPlatform() {
        return platform;
    }

    public String getReceiptMd5() {
        return receiptMD5;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setReceiptMd5(String receiptMD5) {
        this.receiptMD5 = receiptMD5;
    }

}

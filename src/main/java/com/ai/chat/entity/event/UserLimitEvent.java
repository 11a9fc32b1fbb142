/*
 * Holds one int code and a list of int codes. setCodeList stores the list reference it is given,
 * so later changes to that list show through getCodeList.
 */
package com.ai.chat.entity.event;

import java.util.List;

public class UserLimitEvent {
    private int code;
    private List<Integer> codeList;

    public int getCode() {
        return code;
    }

    public List<Integer> getCodeList() {
        return codeList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCodeList(List<Integer> codeList) {
        this.codeList = codeList;
    }
}

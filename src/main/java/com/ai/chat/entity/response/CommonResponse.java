/*
 * Holds a status code and message, plus three optional counters about gender edits and profile
 * completeness.
 */
package com.ai.chat.entity.response;

public class CommonResponse {
    private String code;// string 消息码
    private String msg;// string 消息
    /**
     * The counters are boxed Integers, so their getters return null until a value is set, and
     * callers that unbox to int must check first; the setters take int and autobox it.
     */
    private Integer editGenderCount;//  int 本次编辑了多少次gender;
    private Integer maxEditGenderCount;//  int 最大编辑gender次数;
    private Integer perfection;//  int 资料完善度

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    public Integer getEditGenderCount() {
        return editGenderCount;
    }

    public Integer getMaxEditGenderCount() {
        return maxEditGenderCount;
    }

    public Integer getPerfection() {
        return perfection;
    }
    public void setEditGenderCount(int count) {
        this.editGenderCount = count;
    }

    public void setMaxEditGenderCount(int count) {
        this.maxEditGenderCount = count;
    }

    public void setPerfection(int perfection) {
        this.perfection = perfection;
    }
}

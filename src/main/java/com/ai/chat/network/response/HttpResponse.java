package com.ai.chat.network.response;

import com.ai.chat.entity.common.PopInfoBean;
import com.google.gson.Gson;


/**
 * Response envelope whose data is one T. Field names match the JSON keys Gson fills.
 */
public class HttpResponse<T>{

    private String message;

    private PopInfoBean popUps;

    private int code;

    private T data;

    /**
     * Builds HttpResponse<classType> at runtime, since erasure loses T. Missing keys leave the
     * defaults: null or 0.
     */
    public static HttpResponse fromJson(String json, Class classType){
        return new Gson().fromJson(json, HttpResponseForList.type(HttpResponse.class,classType));
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public PopInfoBean getPopUps() {
        return popUps;
    }

    public void setPopUps(PopInfoBean popUps) {
        this.popUps = popUps;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}

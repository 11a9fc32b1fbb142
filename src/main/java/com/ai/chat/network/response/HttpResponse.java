package com.ai.chat.network.response;

import com.ai.chat.entity.common.PopInfoBean;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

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
        return new Gson().fromJson(json, type(HttpResponse.class,classType));
    }

    /**
     * Minimal ParameterizedType for Gson. The owner is null because the raw class is top-level.
     */
    static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }
            public Type[] getActualTypeArguments() {
                return args;
            }
            public Type getOwnerType() {
                return null;
            }
        };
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

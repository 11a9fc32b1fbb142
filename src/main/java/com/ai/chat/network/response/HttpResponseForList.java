/*
 * Typed envelope for responses whose data is a list, read and written by Gson with the element
 * class supplied at call time. Field names are the JSON keys, as no naming annotations are
 * present.
 */
package com.ai.chat.network.response;

import com.ai.chat.entity.common.PageBean;
import com.ai.chat.entity.common.PopInfoBean;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class HttpResponseForList<T>{

    private PageBean page;

    /**
     * Kept apart from message here; ResponseParser's failure path instead lets a non-null error
     * replace message.
     */
    private String error;

    private int total;

    private long timestamp;

    private String message;

    private double remainAmount;

    private PopInfoBean popUps;

    private int code;

    private List<T> data;

    /**
     * Returns a raw HttpResponseForList; with Foo.class Gson sees HttpResponseForList<Foo>, so
     * each data element becomes a Foo instead of a generic map.
     */
    public static HttpResponseForList fromJson(String json, Class classType){
        return new Gson().fromJson(json, type(HttpResponseForList.class,classType));
    }

    /**
     * Uses the same parameterized type, so data is written as the given element class.
     */
    public String toJson(Class<T> classType){
        return new Gson().toJson(this,type(HttpResponseForList.class,classType));
    }

    /**
     * Builds the parameterized type by hand from the raw class and the type arguments; the owner
     * type is null since the class is top level.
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

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public double getRemainAmount() {
        return remainAmount;
    }

    public void setRemainAmount(double remainAmount) {
        this.remainAmount = remainAmount;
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

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

}

/*
 * Wraps a list of SkuBean items for Gson conversion to and from JSON.
 */
package com.ai.chat.entity.common;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

public class SkuListBean {

    private List<SkuBean> list;

    /**
     * 获取对应的bean
     */
    public static SkuListBean createSkuListBean(String jsonStr){
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }
        // Nothing is caught here, so malformed JSON throws Gson's JsonSyntaxException to the
        // caller.
        return new Gson().fromJson(jsonStr,SkuListBean.class);
    }

    public static String getJsonStr(SkuListBean bean){
        if(bean == null){
            // Null input gives null here, not an empty string.
            return null;
        }
        return new Gson().toJson(bean);
    }

    public List<SkuBean> getList() {
        return list;
    }

    public void setList(List<SkuBean> list) {
        this.list = list;
    }
}

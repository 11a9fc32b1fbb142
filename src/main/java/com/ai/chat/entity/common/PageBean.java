/*
 * Holds paging state parsed from JSON: total, pageSize, an int haveMore flag, and the lastId and
 * topId strings, which createPageBean fills through Gson.
 */
package com.ai.chat.entity.common;

import app.prefs.AppPrefs;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

/**
 * @fields total 总数 pageSize 一页 haveMore 是否还有数据
 *         lastId
 *         topId
 */
public class PageBean {

    private int total;

    private int pageSize;

    /**
     * Kept as an int; this class does not interpret it, so callers decide which numbers mean more
     * pages remain.
     */
    private int haveMore;

    private String lastId;

    private String topId;

    public int getHaveMore() {
        return haveMore;
    }


    public String getLastId() {
        return lastId;
    }


    public int getPageSize() {
        return pageSize;
    }

    public String getTopId() {
        return topId;
    }

    public int getTotal() {
        return total;
    }

    public void setHaveMore(int haveMore) {
        this.haveMore = haveMore;
    }


    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTopId(String topId) {
        this.topId = topId;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns null both for text that AppPrefs.isEmptyText flags and for malformed JSON, so
     * callers cannot tell the two cases apart; the TypeToken here resolves to plain PageBean.
     */
    public static PageBean createPageBean(String jsonContent) {
        if (AppPrefs.isEmptyText(jsonContent)) {
            return null;
        }
        Gson gson = new Gson();
        PageBean pageBean = null;
        try {
            pageBean = gson.fromJson(jsonContent,
                    new TypeToken<PageBean>() {
                    }.getType());
        } catch (JsonSyntaxException e1) {
            e1.printStackTrace();
        }

        return pageBean;

    }

}

/*
 * Paging request for a session in which lastId, direction, pageSize and page are all optional. The
 * boxed Integers stay null until set, so getParams sends only the ones given, and a String is sent
 * only when it is non-empty.
 */
package com.ai.chat.entity.request;

public class PageRequest extends BaseRequest {

    private String lastId = null;
    /**
     * Boxed rather than int, so an unset value is left out of the map instead of being sent as 0.
     */
    private Integer direction;
    private Integer pageSize;
    private String sessionUuid;
    private Integer page;

    public Integer getDirection() {
        return direction;
    }

    public String getLastId() {
        return lastId;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getSessionUuid() {
        return sessionUuid;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setSessionUuid(String uuid) {
        this.sessionUuid = uuid;
    }

}

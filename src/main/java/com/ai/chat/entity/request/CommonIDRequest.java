/*
 * Request carrying an id, a uuid and two uuid lists; getParams sends each one that is set, a list
 * as its toString text and a String only when it is non-empty.
 */
package com.ai.chat.entity.request;

import java.util.List;

public class CommonIDRequest extends BaseRequest {

    /**
     * Null by default, so the list is left out of getParams until it is set.
     */
    private List<String> otherUuids = null;
    private List<String> sessionUuids = null;
    private String id;
    private String uuid;

    public String getId() {
        return id;
    }

    public List<String> getOtherUuids() {
        return otherUuids;
    }

    public List<String> getSessionUuids() {
        return sessionUuids;
    }

    public String getUuid() {
        return uuid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOtherUuids(List<String> otherUuids) {
        this.otherUuids = otherUuids;
    }

    public void setSessionUuids(List<String> sessionUuids) {
        this.sessionUuids = sessionUuids;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}

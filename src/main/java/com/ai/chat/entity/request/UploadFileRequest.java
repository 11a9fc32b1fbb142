/*
 * Describes one file upload and its optional thumbnail. For each it holds a local path, a name and
 * a MIME type, along with a url and an uploadUrl, plus a position, a type and a thumbnail flag.
 * isVideo judges the file by its MIME type. When sent through getParams, path and thumbPath are
 * not among the excluded names, and the int and boolean fields are always present.
 */
package com.ai.chat.entity.request;

import android.text.TextUtils;

public class UploadFileRequest extends BaseRequest {

    private String contentType;//文件的Mime类型
    private String fileName;//文件名
    /**
     * Primitive, so getParams always sends it, as "0" when it was never set.
     */
    private int pos;
    private String path;  //文件路径
    private int type;//文件类型
    private String thumbContentType;//文件的Mime类型
    private String thumbFileName;//文件名
    private String thumbPath;  //文件路径
    private String url;
    private String uploadUrl;
    private String thumbUrl;
    private String thumbUploadUrl;
    /**
     * The field name isThumb is the getParams key, while the accessors are named isThumb and
     * setThumb.
     */
    private boolean isThumb;

    public String getContentType() {
        return contentType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public int getPos() {
        return pos;
    }

    public String getThumbContentType() {
        return thumbContentType;
    }

    public String getThumbFileName() {
        return thumbFileName;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getThumbUploadUrl() {
        return thumbUploadUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getType() {
        return type;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isThumb() {
        return isThumb;
    }

    public boolean isVideo() {
        // Example: "video/mp4" gives true and "image/png" gives false; a null or empty type gives
        // false without calling contains.
        if (!TextUtils.isEmpty(contentType)) {
            // The match is case-sensitive and may fall anywhere in the string, so "Video/mp4"
            // gives false.
            return contentType.contains("video");
        }
        return false;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setThumb(boolean thumb) {
        isThumb = thumb;
    }

    public void setThumbContentType(String thumbContentType) {
        this.thumbContentType = thumbContentType;
    }

    public void setThumbFileName(String thumbFileName) {
        this.thumbFileName = thumbFileName;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setThumbUploadUrl(String thumbUploadUrl) {
        this.thumbUploadUrl = thumbUploadUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints all 13 fields, unlike getParams, which skips null and empty ones.
        return "UploadFileRequest{" +
                "path='" + path + '\'' +
                ", contentType='" + contentType + '\'' +
                ", fileName='" + fileName + '\'' +
                ", uploadUrl='" + uploadUrl + '\'' +
                ", url='" + url + '\'' +
                ", pos=" + pos +
                ", type=" + type +
                ", thumbPath='" + thumbPath + '\'' +
                ", thumbContentType='" + thumbContentType + '\'' +
                ", thumbFileName='" + thumbFileName + '\'' +
                ", thumbUploadUrl='" + thumbUploadUrl + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", isThumb=" + isThumb +
                '}';
    }

}

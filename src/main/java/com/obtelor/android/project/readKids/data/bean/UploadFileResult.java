package com.obtelor.android.project.readKids.data.bean;

/**
 * The reply of a file upload: status, result and content (the JSON text holding "file").
 */
public class UploadFileResult {
    private String status;
    private String result;
    private String content;

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public String getContent() {
        return content;
    }
}

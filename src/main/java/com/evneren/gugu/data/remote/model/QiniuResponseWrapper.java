package com.evneren.gugu.data.remote.model;

/**
 * A storage-service (Qiniu) answer that carries its own status as "code" instead of the backend's
 * "status" envelope; code 200 is a success.
 */
public class QiniuResponseWrapper {
    public int code;
    public String error;

    public boolean isSuccess() {
        return code == 200;
    }
}

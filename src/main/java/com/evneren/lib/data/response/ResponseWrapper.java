package com.evneren.lib.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * The backend's reply envelope: {"status": "ok" or "error_...", "msg": text, "data": payload}.
 */
public class ResponseWrapper<T> {
    public static final String STATUS_OK = "ok";

    @SerializedName("status")
    public String status;
    @SerializedName(value = "msg", alternate = {"message"})
    public String msg;
    @SerializedName("data")
    public T data;

    public boolean isSuccess() {
        return STATUS_OK.equals(status);
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

/*
 * Server reply that pairs the client's elapsed time with the server clock, both in milliseconds,
 * mapped from snake_case JSON keys by Gson.
 */
package com.evneren.lib.bi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class.
 */
public class BiServerTimeResult implements Serializable {

    @SerializedName("local_elapsed_time")
    private long localElapsedTime;       // 客户端设备的启动时间，毫秒
    @SerializedName("server_time")
    private long serverTime;               // 服务器时间，毫秒

    public long getLocalElapsedTime() {
        return localElapsedTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setLocalElapsedTime(long localElapsedTime) {
        this.localElapsedTime = localElapsedTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}

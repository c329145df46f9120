/*
 * Gson model for an upload target, holding the host URL from "url" and the token from
 * "auth_token"; Java-serializable.
 */
package com.evneren.gugu.data.model.short_video;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadToken implements Serializable {

    private static final long serialVersionUID = -9059865869180910817L;

    @SerializedName("url")
    public String uploadHost;
    @SerializedName("auth_token")
    public String token;
}

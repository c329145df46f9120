/*
 * Holds a version-1 analytics event: the channel, device, system, app version and user that
 * produced it, plus an event type, key, millisecond time and string extras. Gson maps type, id,
 * time and ext through explicit names. The class is also a Parcelable whose write and read order
 * must match field for field.
 */
package com.evneren.lib.bi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class BiEventV1 implements Parcelable {

    /**
     * Codes stored in type through setType; the class itself never checks that type holds one of
     * them.
     */
    public static final int BI_TYPE_PAGE_START = 1;
    public static final int BI_TYPE_PAGE_END = 2;
    public static final int BI_TYPE_CLICK = 3;
    public static final int BI_TYPE_ENTER_APP = 4;
    public static final int BI_TYPE_LEAVE_APP = 5;

    private String channel;     //渠道
    private String deviceId;    //设备ID
    private String system;      //设备系统
    private String appVersion;  //主版本号
    private int appSubVersion;  //子版本号
    private String token;       //用户Token
    private String userId;      //用户ID
    /**
     * Only these four fields carry explicit JSON names; the others are written under their field
     * names by Gson's default naming.
     */
    @SerializedName("type")
    private int type;   //事件类型
    @SerializedName("id")
    private String id;  //事件key
    @SerializedName("time")
    private long time;  //事件时间精确到毫秒
    @SerializedName("ext")
    private HashMap<String, String> ext;  //附加的键值参数

    public BiEventV1() {
    }

    public int getAppSubVersion() {
        return appSubVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Combines only the context fields (channel, device, system, versions, token, user) and leaves
     * out type, id, time and ext. Events from the same device, user and app build therefore share
     * a value. It uses the usual multiply-by-31 fold, with null fields counting as 0.
     */
    public int getEventGroupHash() {
        int result = channel != null ? channel.hashCode() : 0;
        result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
        result = 31 * result + (system != null ? system.hashCode() : 0);
        result = 31 * result + (appVersion != null ? appVersion.hashCode() : 0);
        result = 31 * result + appSubVersion;
        result = 31 * result + (token != null ? token.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        return result;
    }

    public HashMap<String, String> getExt() {
        return ext;
    }

    public String getId() {
        return id;
    }

    public String getSystem() {
        return system;
    }

    public long getTime() {
        return time;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppSubVersion(int appSubVersion) {
        this.appSubVersion = appSubVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExt(HashMap<String, String> ext) {
        this.ext = ext;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "BiEventV1{" +
                "channel='" + channel + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", system='" + system + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appSubVersion=" + appSubVersion +
                ", token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", type=" + type +
                ", id='" + id + '\'' +
                ", time=" + time +
                ", ext=" + ext +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here must match the Parcel constructor exactly; a new field has to be written and read
     * at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channel);
        dest.writeString(this.deviceId);
        dest.writeString(this.system);
        dest.writeString(this.appVersion);
        dest.writeInt(this.appSubVersion);
        dest.writeString(this.token);
        dest.writeString(this.userId);
        dest.writeInt(this.type);
        dest.writeString(this.id);
        dest.writeLong(this.time);
        dest.writeMap(this.ext);
    }

    /**
     * Rebuilds an event by reading fields in the order writeToParcel wrote them; CREATOR calls it.
     */
    public BiEventV1(Parcel in) {
        this.channel = in.readString();
        this.deviceId = in.readString();
        this.system = in.readString();
        this.appVersion = in.readString();
        this.appSubVersion = in.readInt();
        this.token = in.readString();
        this.userId = in.readString();
        this.type = in.readInt();
        this.id = in.readString();
        this.time = in.readLong();
        // A null loader selects the default class loader, which is enough for String keys and
        // values; the raw cast skips the generic type check.
        this.ext = (HashMap) in.readHashMap(null);
    }

    /**
     * Required by Parcelable so the platform can recreate single instances and arrays.
     */
    public static final Creator<BiEventV1> CREATOR = new Creator<BiEventV1>() {
        @Override
        public BiEventV1 createFromParcel(Parcel source) {
            return new BiEventV1(source);
        }

        @Override
        public BiEventV1[] newArray(int size) {
            return new BiEventV1[size];
        }
    };
}

/*
 * Holds a version-2 analytics event with device, user, session and timing context; Gson maps it to
 * JSON and it is passed between components as a Parcelable. Three fields are transient, so Gson
 * skips them while the parcel still carries them: unionId, elapsedTime and the structured
 * eventExt. The free-form ext JsonObject is not parcelable, so it travels as JSON text and is
 * parsed back through JsonHelper. eventExt is nested using its own Parcelable code. writeToParcel
 * and the Parcel constructor must list the fields in the same order.
 */
package com.evneren.lib.bi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class BiEventV2 implements Parcelable {

    /**
     * transient: left out of Gson output but kept when parcelled.
     */
    private transient String unionId; // 通行ID
    @SerializedName("channel")
    private String channel;           // 用户渠道
    @SerializedName("deviceId")
    private String deviceId;          // 设备ID
    @SerializedName("appDeviceId")
    private String appDeviceId;       // App分配的设备ID
    @SerializedName("sydeliaDeviceId")
    private String sydeliaDeviceId;
    @SerializedName("system")
    private String system;            // 设备系统
    @SerializedName("abi")
    private String abi;               // 设备芯片信息
    @SerializedName("deviceModel")
    private String deviceModel;       // 设备型号
    @SerializedName("deviceBrand")
    private String deviceBrand;       // 设备品牌
    @SerializedName("appVersion")
    private String appVersion;        // 主版本号
    /**
     * Primitive ints and longs default to 0 when never set, and Gson writes that 0 rather than
     * leaving the key out.
     */
    @SerializedName("appSubVersion")
    private int appSubVersion;        // 子版本号
    @SerializedName("netType")
    private int netType;              // 上报时网络的类型
    @SerializedName("token")
    private String token;             // 用户Token
    @SerializedName("userId")
    private String userId;            // 用户ID
    @SerializedName("age")
    private int age;                  // 用户年龄
    @SerializedName("sex")
    private int sex;                  // 用户性别
    @SerializedName("appKey")
    private String appKey;            // 用于标识服务端验证的授权应用
    @SerializedName("time")
    private long time;                // 事件时间，毫秒
    /**
     * Free-form JSON extras sent as a nested object, kept apart from the typed eventExt.
     */
    @SerializedName("ext")
    private JsonObject ext;           // 扩展参数
    /**
     * These four fields use snake_case JSON names, while the other serialized fields use
     * camelCase.
     */
    @SerializedName("event_id")
    private String eventId;           // 事件ID
    @SerializedName("session_id")
    private String sessionId;         // 会话ID
    @SerializedName("previous_event_id")
    private String previousEventId;   // 上一个事件ID
    @SerializedName("sync_time")
    private long syncTime;            // 和服务器校对本地手机时间
    /**
     * transient like unionId: parcelled but never part of the Gson output.
     */
    private transient long elapsedTime;    // 手机开机时间，毫秒
    @SerializedName("oaid")
    private String oaid;              // 移动安全联盟 OAID
    /**
     * Typed extension whose JSON form comes from its asJson; Gson skips it, so only the parcel
     * carries it as an object.
     */
    private transient EventExt eventExt; // 扩展内容

    public BiEventV2() {
    }

    public String getAbi() {
        return abi;
    }

    public int getAge() {
        return age;
    }

    public String getAppDeviceId() {
        return appDeviceId;
    }

    public String getAppKey() {
        return appKey;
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

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getSydeliaDeviceId() {
        return sydeliaDeviceId;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public EventExt getEventExt() {
        return eventExt;
    }

    public String getEventId() {
        return eventId;
    }

    public JsonObject getExt() {
        return ext;
    }

    public int getNetType() {
        return netType;
    }

    public String getOaid() {
        return oaid;
    }

    public String getPreviousEventId() {
        return previousEventId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getSex() {
        return sex;
    }

    public long getSyncTime() {
        return syncTime;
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

    public String getUnionId() {
        return unionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAppDeviceId(String appDeviceId) {
        this.appDeviceId = appDeviceId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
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

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setSydeliaDeviceId(String sydeliaDeviceId) {
        this.sydeliaDeviceId = sydeliaDeviceId;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    /**
     * Returns this so the extension can be attached while the event is built in one expression.
     */
    public BiEventV2 setEventExt(EventExt eventExt) {
        this.eventExt = eventExt;
        return this;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setExt(JsonObject ext) {
        this.ext = ext;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setPreviousEventId(String previousEventId) {
        this.previousEventId = previousEventId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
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

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints every field including unionId and elapsedTime; it shows ext but leaves out eventExt.
     */
    @Override
    public String toString() {
        return "BiEventV2{" +
                "unionId='" + unionId + '\'' +
                ", channel='" + channel + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", appDeviceId='" + appDeviceId + '\'' +
                ", sydeliaDeviceId='" + sydeliaDeviceId + '\'' +
                ", system='" + system + '\'' +
                ", abi='" + abi + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", deviceBrand='" + deviceBrand + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appSubVersion=" + appSubVersion +
                ", netType=" + netType +
                ", token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", age=" + age +
                ", sex=" + sex +
                ", appKey='" + appKey + '\'' +
                ", time=" + time +
                ", ext=" + ext +
                ", eventId='" + eventId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", previousEventId='" + previousEventId + '\'' +
                ", syncTime=" + syncTime +
                ", elapsedTime=" + elapsedTime +
                ", oaid='" + oaid + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor; unionId, elapsedTime and eventExt are
        // written here even though Gson skips them.
        dest.writeString(this.unionId);
        dest.writeString(this.channel);
        dest.writeString(this.deviceId);
        dest.writeString(this.appDeviceId);
        dest.writeString(this.sydeliaDeviceId);
        dest.writeString(this.system);
        dest.writeString(this.abi);
        dest.writeString(this.deviceModel);
        dest.writeString(this.deviceBrand);
        dest.writeString(this.appVersion);
        dest.writeInt(this.appSubVersion);
        dest.writeInt(this.netType);
        dest.writeString(this.token);
        dest.writeString(this.userId);
        dest.writeInt(this.age);
        dest.writeInt(this.sex);
        dest.writeString(this.appKey);
        dest.writeLong(this.time);
        dest.writeString(this.eventId);
        // ext travels as JSON text; a missing ext is written as null.
        dest.writeString(this.ext == null ? null : this.ext.toString());
        dest.writeString(this.sessionId);
        dest.writeString(this.previousEventId);
        dest.writeLong(this.syncTime);
        dest.writeLong(this.elapsedTime);
        dest.writeString(this.oaid);
        // writeParcelable records the concrete class name before the extension's own data, so the
        // reader can recreate the right type.
        dest.writeParcelable(this.eventExt, 0);
    }

    /**
     * Reads fields back in write order; a mismatch in count or position would shift every later
     * field.
     */
    public BiEventV2(Parcel in) {
        this.unionId = in.readString();
        this.channel = in.readString();
        this.deviceId = in.readString();
        this.appDeviceId = in.readString();
        this.sydeliaDeviceId = in.readString();
        this.system = in.readString();
        this.abi = in.readString();
        this.deviceModel = in.readString();
        this.deviceBrand = in.readString();
        this.appVersion = in.readString();
        this.appSubVersion = in.readInt();
        this.netType = in.readInt();
        this.token = in.readString();
        this.userId = in.readString();
        this.age = in.readInt();
        this.sex = in.readInt();
        this.appKey = in.readString();
        this.time = in.readLong();
        this.eventId = in.readString();
        // A null string means ext was null when written; any other text is parsed back into a
        // JsonObject, e.g. {"k":"v"} becomes an object with one member k.
        String extJson = in.readString();
        this.ext = extJson == null ? null : JsonHelper.fromJson(extJson);
        this.sessionId = in.readString();
        this.previousEventId = in.readString();
        this.syncTime = in.readLong();
        this.elapsedTime = in.readLong();
        this.oaid = in.readString();
        // This class's loader lets the parcel resolve an extension class from the same package,
        // such as PageEventExt.
        this.eventExt = in.readParcelable(getClass().getClassLoader());
    }

    /**
     * Required by Parcelable so the platform can recreate single instances and arrays.
     */
    public static final Creator<BiEventV2> CREATOR = new Creator<BiEventV2>() {
        @Override
        public BiEventV2 createFromParcel(Parcel source) {
            return new BiEventV2(source);
        }

        @Override
        public BiEventV2[] newArray(int size) {
            return new BiEventV2[size];
        }
    };
}

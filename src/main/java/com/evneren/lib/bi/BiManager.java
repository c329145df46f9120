/*
 * Collects analytics events in two formats and uploads them in the background. Public track
 * methods stamp each event with app, device, user and session data on the calling thread. Each
 * stamped event is handed to a record thread, which puts it into one of two BiEventQueue instances
 * backed by BiDBCache. A separate report thread drains the queues through the pluggable
 * BiReportProcessor, syncs a server clock used to align V2 event times, and sends heartbeat events
 * while the app is in the foreground. Events are accepted only after updateConfigState finds the
 * configuration complete; before that, posted events are dropped. Activity lifecycle callbacks
 * record enter, wakeup, standby and leave events and track foreground state, and a connectivity
 * receiver keeps the cached network type current.
 */
package com.evneren.lib.bi;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.IntDef;
import androidx.annotation.WorkerThread;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evneren.lib.core.common.LogFilter;
import com.evneren.lib.core.common.AppLogger;

import app.util.AppContext;
import app.util.DeviceInfo2;
import cn.sydelia.lib.bi.BiKeyProvider;

import codec.TextCodec;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * BI 管理类，记录和上传埋点事件
 */
public class BiManager {


    /**
     * Message codes are split by handler. INIT and the two RECORD codes are handled by
     * EventRecordHandler, and every other code by EventReportHandler. A code sent to the other
     * handler falls into its default branch and is ignored.
     */
    private static final int WHAT_INIT = 0;

    /**
     * 添加{@link BiEventV1}事件到发送队列
     */
    private static final int WHAT_RECORD_ADD_EVENT_V1 = 1;

    /**
     * 添加{@link BiEventV2}事件到发送队列
     */
    private static final int WHAT_RECORD_ADD_EVENT_V2 = 2;

    /**
     * 将{@link BiEventV1}事件队列中的数据发送到服务器
     */
    private static final int WHAT_REPORT_FLUSH_V1 = 3;

    /**
     * 不考虑{@link BiEventV1}事件队列的大小，强制将队列中的事件发送到服务器
     */
    private static final int WHAT_REPORT_FORCE_FLUSH_V1 = 4;

    /**
     * 将{@link BiEventV2}事件队列中的数据发送到服务器
     */
    private static final int WHAT_REPORT_FLUSH_V2 = 5;

    /**
     * 不考虑{@link BiEventV2}事件队列的大小，强制将队列中的事件发送到服务器
     */
    private static final int WHAT_REPORT_FORCE_FLUSH_V2 = 6;

    /**
     * 同步服务器时间
     */
    private static final int WHAT_SYNC_SERVER_TIME = 8;

    /**
     * 上传心跳
     */
    private static final int WHAT_REPORT_HEARD_BEAT = 9;

    /**
     * getNetType maps Android connection types onto these three codes. The codes are written into
     * V2 events and sent as the V1 netType header.
     */
    private static final int NET_TYPE_UNKNOWN = 0;
    private static final int NET_TYPE_MOBILE = 1;
    private static final int NET_TYPE_WIFI = 2;

    /**
     * The chosen version is passed as the first argument of doBiReport. V1 uploads send header
     * params with it, while V2 uploads send null params.
     */
    @IntDef({BI_VERSION_V1, BI_VERSION_V2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BiVersionDef {
    }

    /**
     * BI事件版本：{@link BiEventV1}
     */
    public static final int BI_VERSION_V1 = 1;

    /**
     * BI事件版本：{@link BiEventV2}
     */
    public static final int BI_VERSION_V2 = 2;

    /**
     * The field is volatile for the double-checked locking in get(). Without it, another thread
     * could see a non-null reference to a manager whose constructor has not finished.
     */
    private static volatile BiManager sManager;

    /**
     * setDebug changes this filter's level, and that decides which of the many log calls below
     * produce output.
     */
    private final LogFilter mLogFilter = new LogFilter("BiManager");

    /**
     * updateConfigState writes this flag. It is read on caller threads in postEventV1 and
     * postEventV2 and on the report thread before a heartbeat. While it is false, new events are
     * discarded, not queued.
     */
    private final AtomicBoolean mConfigInit = new AtomicBoolean(false);
    /**
     * When this is true, updateConfigState stops requiring a non-empty user token and user id.
     */
    private final AtomicBoolean mAllowNoUser = new AtomicBoolean(false);

    /**
     * 是否在APP从启动或者后台切换到前台之前刷新会话ID
     */
    private boolean mAutoRefreshSessionBeforeEnterApp = true;

    /**
     * APP渠道
     */
    private String mChannel;

    /**
     * 设备ID
     */
    private String mDeviceId;

    /**
     * 用户token，如果有
     */
    private String mUserToken;

    /**
     * 用户ID，如果有
     */
    private String mUserId;

    /**
     * App key
     */
    private String mAppKey;

    /**
     * App version，App 版本
     */
    private String mAppVersion;

    /**
     * App sub version，App子版本
     */
    private int mAppSubVersion;

    /**
     * 操作系统
     */
    private final String mSystem = "android_" + Build.VERSION.RELEASE;

    /**
     * 设备类型
     */
    private final String mDeviceModel = Build.MODEL;
    /**
     * 设备品牌
     */
    private final String mDeviceBrand = Build.BRAND;

    /**
     * 设备 abi
     */
    private final String mAbi = DeviceInfo2.getSupportedAbis();

    /**
     * 用户性别
     */
    private int mSex;

    /**
     * 用户年龄
     */
    private int mAge;

    /**
     * 当前会话ID
     */
    private String mSessionId;

    /**
     * 前一个事件ID
     */
    private String mPreviousEventId;

    /**
     * This stays null until setBiReportProcessor is called. While it is null, both queue helpers
     * report isReportReady as false and syncServerTime makes no request.
     */
    private BiReportProcessor mReportProcessor;
    /**
     * Recording and reporting each run on their own HandlerThread. A slow network upload on the
     * report thread therefore never delays the record thread or the callers posting events.
     */
    private final EventRecordHandler mEventRecordHandler;
    private final EventReportHandler mEventReportHandler;
    /**
     * The V1 and V2 queues have separate helpers, cache tables and flush message codes. They share
     * only the report thread that flushes them.
     */
    private final BiEventQueue<BiEventV1> mV1BiEventQueue;
    private final BiEventQueue<BiEventV2> mV2BiEventQueue;

    /**
     * Java runs every instance field initializer before this body, including those declared after
     * it such as mIsForeground, mReportEventTimeWindow and mNetType. The callbacks and handlers
     * set up here therefore already see those defaults.
     */
    @SuppressWarnings("deprecation")
    private BiManager() {
        // The receiver is registered on the application context, so each connectivity broadcast
        // refreshes mNetType for as long as the process runs. V2 events copy this cached value
        // when they are posted.
        AppContext.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mNetType = getNetType();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The callbacks count activities to work out when the whole app enters, returns to or
        // leaves the foreground. Single activity transitions are not what they track. Activities
        // already created before the first get() call are not counted.
        AppContext.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // createdCount spans create to destroy, startedCount spans start to stop, and
            // resumedCount spans resume to pause. Only the first two drive events; resumedCount is
            // only logged.
            public int createdCount = 0;
            public int startedCount = 0;
            public int resumedCount = 0;

            // This holds the hashCode of the most recently started activity and is 0 before any
            // start. onActivityStarted compares against it to detect a return from background.
            public int lastStartedActivityCode = 0;

            // The page key comes from activities that implement BiKeyProvider. Any other activity
            // yields null, so its lifecycle events carry a null event id.
            private String getPageId(Activity activity) {
                if (activity instanceof BiKeyProvider) {
                    return ((BiKeyProvider) activity).getKey();
                }
                return null;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                createdCount++;
                mLogFilter.log("create:created count - " + createdCount + ":" + getPageId(activity));
                // The count reaches 1 for the first activity of the process, and again for a new
                // activity after all earlier ones were destroyed. Each time, enter is logged.
                if (createdCount == 1) {
                    mIsForeground = true;
                    if (mAutoRefreshSessionBeforeEnterApp) {
                        // The session is refreshed before the enter event is posted, so that event
                        // already carries the new session id and a null previous event id.
                        refreshSession();
                    }
                    //应用程序第一次打开时记录一下事件
                    trackPageEventV2(getPageId(activity), 1, "enter", "global", "all", FLAG_ADD_EVENT_REPORT_FORCE);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                mLogFilter.log("start:started count - " + startedCount + ":" + getPageId(activity));
                //判断是否为唤起应用程序
                if (startedCount == 1 && lastStartedActivityCode == activity.hashCode()) {
                    mIsForeground = true;
                    trackPageEventV2(getPageId(activity), 1, "wakeup", "global", "all", FLAG_ADD_EVENT_REPORT_FORCE);
                }
                // The update comes after the comparison so that the check above always sees the
                // previously started activity.
                lastStartedActivityCode = activity.hashCode();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedCount++;
                mLogFilter.log("resume:resumed count - " + resumedCount + ":" + getPageId(activity));
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // resumedCount is kept only for these log lines; no event or state depends on it.
                resumedCount--;
                mLogFilter.log("pause:resumed count - " + resumedCount + ":" + getPageId(activity));
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // During navigation inside the app, Android starts the new activity before
                // stopping the old one. startedCount therefore stays above zero, and only leaving
                // every activity brings it to 0.
                startedCount--;
                mLogFilter.log("stop:started count - " + startedCount + ":" + getPageId(activity) + ":" + activity.isFinishing());
                //应用没有一个已启动的Activity时，才认为程序真的切换到了后台
                if (startedCount == 0) {
                    //切换到后台时，停止心跳检测
                    mIsForeground = false;
                    // Any pending heartbeat is cancelled. The V2 finishFlushEvent schedules a new
                    // one only while mIsForeground is true, which is the only place a heartbeat is
                    // scheduled, so none returns until the app is foreground again.
                    mEventReportHandler.removeMessages(WHAT_REPORT_HEARD_BEAT);
                    //如果应用程序退出了，记录一下事件
                    if (activity.isFinishing()) {
                        trackPageEventV2(getPageId(activity), 1, "leave", "global", "all", FLAG_ADD_EVENT_REPORT_FORCE);
                    } else {
                        trackPageEventV2(getPageId(activity), 1, "standby", "global", "all", FLAG_ADD_EVENT_REPORT_FORCE);
                    }
                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Once createdCount drops back to 0, the next onActivityCreated sees 1 again and
                // logs a fresh enter event.
                createdCount--;
                mLogFilter.log("destroy:created count - " + createdCount + ":" + getPageId(activity));
            }
        });
        // The helper supplies everything the V1 queue needs from outside: flush scheduling, the
        // BiDBCache table, batch selection and the network upload.
        mV1BiEventQueue = new BiEventQueue<>(new BiEventQueue.EventOperateHelper<BiEventV1>() {
            @Override
            public void finishFlushEvent(int eventSize, long delayed) {
                // sendEmptyMessageAtTime takes an absolute uptimeMillis time, so delayed is used
                // here as a point on that clock, not as a duration. Removing first ensures at most
                // one pending normal V1 flush.
                mEventReportHandler.removeMessages(WHAT_REPORT_FLUSH_V1);
                mEventReportHandler.sendEmptyMessageAtTime(WHAT_REPORT_FLUSH_V1, delayed);
                mLogFilter.log("report EventV1 finish:" + eventSize + ":" + delayed);
            }

            @Override
            public List<BiEventV1> getOldestEventListFromCache(int maxLoadCount) {
                // This reads at most maxLoadCount of the oldest stored V1 events from BiDBCache.
                return BiDBCache.getOldestEvent(maxLoadCount);
            }

            @Override
            public boolean isReportReady() {
                // Uploads cannot start before setBiReportProcessor, because reportEventList calls
                // mReportProcessor directly.
                return mReportProcessor != null;
            }

            @Override
            public void pollHeaderEventList(LinkedList<BiEventV1> eventList, int limitSize, List<BiEventV1> headerEventList) {
                // This takes a batch from the head of the list whose events share the first
                // event's group hash, up to limitSize. Example: hashes A, A, B, A with limit 10
                // give the batch A, A. B is pushed back onto the head and waits for the next
                // batch.
                int hashCode = -1;
                for (int i = 0; i < limitSize; i++) {
                    BiEventV1 biEvent = eventList.pollFirst();
                    if (biEvent == null) {
                        break;
                    }
                    if (i == 0) {
                        hashCode = biEvent.getEventGroupHash();
                    }
                    if (hashCode == biEvent.getEventGroupHash()) {
                        headerEventList.add(biEvent);
                    } else {
                        eventList.addFirst(biEvent);
                        break;
                    }
                }
            }

            @Override
            public boolean reportEventList(List<BiEventV1> eventV1List) throws Exception {
                Map<String, String> params = new HashMap<>();
                // The shared header fields come from the first event only; the other events add
                // just type, id, time and ext to the body. An empty list would make get(0) throw
                // IndexOutOfBoundsException.
                BiEventV1 event = eventV1List.get(0);
                // Every header value goes through TextCodec.encode before it is put into the
                // params map.
                params.put("channel", TextCodec.encode(event.getChannel()));
                params.put("deviceId", TextCodec.encode(event.getDeviceId()));
                params.put("system", TextCodec.encode(event.getSystem()));
                params.put("deviceModel", TextCodec.encode(mDeviceModel));
                params.put("deviceBrand", TextCodec.encode(mDeviceBrand));
                params.put("appVersion", TextCodec.encode(event.getAppVersion()));
                params.put("appSubVersion", TextCodec.encode(String.valueOf(event.getAppSubVersion())));
                // netType is read fresh at upload time, not taken from the event or mNetType. It
                // describes the network in use when the batch is sent.
                params.put("netType", TextCodec.encode(String.valueOf(getNetType())));
                params.put("token", TextCodec.encode(event.getToken()));
                params.put("userId", TextCodec.encode(event.getUserId()));
                JsonArray body = new JsonArray();
                for (BiEventV1 biEvent : eventV1List) {
                    JsonObject eventObject = new JsonObject();
                    eventObject.addProperty("type", biEvent.getType());
                    eventObject.addProperty("id", biEvent.getId());
                    eventObject.addProperty("time", biEvent.getTime());
                    // The V1 ext map is converted with JsonHelper, so each body entry carries ext
                    // as nested JSON, not as a string.
                    eventObject.add("ext", JsonHelper.toJsonElement(biEvent.getExt()));
                    body.add(eventObject);
                }
                // The processor receives the version, the header map and the serialized JSON
                // array. Any exception it throws propagates out of reportEventList to the queue.
                BiReportResult biReportResult = mReportProcessor.doBiReport(BI_VERSION_V1, params, body.toString());
                int result = biReportResult.getResult();
                // Only a result of 4 makes this return false. Every other value counts as
                // reported, including zero and negatives.
                return result != 4;
            }

            @Override
            public void addEventToCache(BiEventV1 event) {
                // This stores the event in the V1 table of BiDBCache, which
                // getOldestEventListFromCache reads back from.
                BiDBCache.addEvent(event);
            }

            @Override
            public void deleteCacheEvent(BiEventV1 event) {
                // This deletes the event from the V1 table of BiDBCache.
                BiDBCache.deleteEvent(event);
            }
        });
        // The V2 helper differs from the V1 one in three ways: batching ignores grouping, upload
        // params are null, and finishing a flush also re-arms the forced flush and the heartbeat.
        mV2BiEventQueue = new BiEventQueue<>(new BiEventQueue.EventOperateHelper<BiEventV2>() {
            @Override
            public void finishFlushEvent(int eventSize, long delayed) {
                // Three timers are reset in turn. The normal flush is set to the absolute time the
                // queue gives, the forced flush is pushed a full time window ahead, and any
                // pending heartbeat is dropped.
                mEventReportHandler.removeMessages(WHAT_REPORT_FLUSH_V2);
                mEventReportHandler.sendEmptyMessageAtTime(WHAT_REPORT_FLUSH_V2, delayed);
                mEventReportHandler.removeMessages(WHAT_REPORT_FORCE_FLUSH_V2);
                mEventReportHandler.sendEmptyMessageDelayed(WHAT_REPORT_FORCE_FLUSH_V2, mReportEventTimeWindow);
                mEventReportHandler.removeMessages(WHAT_REPORT_HEARD_BEAT);
                // With the default 10 s interval, a foreground app with no other activity gets a
                // heartbeat 10 s after a V2 flush finishes. In the background, none is scheduled.
                if (mIsForeground) {
                    //前台时发送一个心跳包
                    mEventReportHandler.sendEmptyMessageDelayed(WHAT_REPORT_HEARD_BEAT, mReportHeardBeatInterval);
                }
                mLogFilter.log("report EventV2 finish:" + eventSize + ":" + delayed);
            }

            @Override
            public List<BiEventV2> getOldestEventListFromCache(int maxLoadCount) {
                // This reads at most maxLoadCount of the oldest stored V2 events from BiDBCache.
                return BiDBCache.getOldestEventV2(maxLoadCount);
            }

            @Override
            public boolean isReportReady() {
                // Both helpers gate on the same processor field, so a single setBiReportProcessor
                // call enables V1 and V2 uploads together.
                return mReportProcessor != null;
            }

            @Override
            public void pollHeaderEventList(LinkedList<BiEventV2> eventList, int limitSize, List<BiEventV2> headerEventList) {
                // The loop runs limitSize times and skips the nulls once the list is empty. Every
                // V2 event serializes its own environment fields into the body, so no grouping by
                // shared header is needed.
                for (int i = 0; i < limitSize; i++) {
                    BiEventV2 biEvent = eventList.pollFirst();
                    if (biEvent != null) {
                        headerEventList.add(biEvent);
                    }
                }
            }

            @Override
            public boolean reportEventList(List<BiEventV2> eventV2List) throws Exception {
                JsonArray body = new JsonArray();
                for (BiEventV2 biEvent : eventV2List) {
                    // Events recorded before the server time was synced get a syncTime here,
                    // provided their session is still current and syncTime is still 0. Events from
                    // an earlier session are sent without one.
                    alignEventV2SyncTime(biEvent);
                    body.add(JsonHelper.toJsonElement(biEvent));
                }
                // The params are null because each serialized V2 event already carries the device,
                // app and user fields that V1 sends as a header.
                BiReportResult biReportResult = mReportProcessor.doBiReport(BI_VERSION_V2, null, body.toString());
                int result = biReportResult.getResult();
                return result != 4;
            }

            @Override
            public void addEventToCache(BiEventV2 event) {
                // This stores the event in the V2 table of BiDBCache.
                BiDBCache.addEventV2(event);
            }

            @Override
            public void deleteCacheEvent(BiEventV2 event) {
                // This deletes the event from the V2 table of BiDBCache.
                BiDBCache.deleteEventV2(event);
            }
        });
        HandlerThread eventRecordThread = new HandlerThread("BI Record Thread");
        eventRecordThread.start();
        // HandlerThread.getLooper blocks until the new thread has prepared its looper, so the
        // handler is never built on a null looper.
        mEventRecordHandler = new EventRecordHandler(eventRecordThread.getLooper(), this);
        HandlerThread eventReportThread = new HandlerThread("BI Report Thread");
        eventReportThread.start();
        mEventReportHandler = new EventReportHandler(eventReportThread.getLooper(), this);
        // INIT is queued only after both handler fields are assigned, because the INIT branch on
        // the record thread posts to mEventReportHandler.
        mEventRecordHandler.sendEmptyMessage(BiManager.WHAT_INIT);
    }

    /**
     * 默认同步服务器时间出错重试次数
     */
    private static final int DEFAULT_MAX_SERVER_TIME_SYNC_RETRY_COUNT = 10;

    /**
     * 最大同步服务器时间出错重试次数
     */
    private int mMaxServerTimeSyncFailRetryCount = DEFAULT_MAX_SERVER_TIME_SYNC_RETRY_COUNT;

    /**
     * 同步服务器时间出错次数
     */
    private int mServerTimeSyncFailedCount = 0;

    /**
     * 默认同步服务器时间出错后，重新同步的延迟时间
     */
    private static final long DEFAULT_SERVER_TIME_SYNC_RETRY_DELAYED = 10 * DateUtils.SECOND_IN_MILLIS;

    /**
     * 同步服务器时间出错后，重新同步的延迟时间
     */
    private long mServerTimeSyncFailDelayed = DEFAULT_SERVER_TIME_SYNC_RETRY_DELAYED;

    /**
     * 默认的上传 heard beat 时间间隔
     */
    private static final long DEFAULT_REPORT_HEARD_BEAT_INTERVAL = DateUtils.SECOND_IN_MILLIS * 10;

    /**
     * heard beat 发送时间间隔
     */
    private long mReportHeardBeatInterval = DEFAULT_REPORT_HEARD_BEAT_INTERVAL;

    /**
     * This starts as true and turns false when startedCount hits 0. It turns true again on the
     * first create or on a wakeup. The report thread reads it in the V2 finishFlushEvent to decide
     * whether to schedule a heartbeat.
     */
    private boolean mIsForeground = true;

    /**
     * 同步服务器时间时对应的本地开机时长，单位毫秒
     */
    private long mServerLocalElapsedTime;

    /**
     * 服务器时间，单位毫秒
     */
    private long mServerTime;

    /**
     * 默认的事件上传时间窗口
     */
    private static final long DEFAULT_REPORT_TIME_WINDOW = DateUtils.SECOND_IN_MILLIS * 30;

    /**
     * 事件上传时间窗口
     */
    private long mReportEventTimeWindow = DEFAULT_REPORT_TIME_WINDOW;

    /**
     * 当前网络类型
     */
    private int mNetType = getNetType();

    /**
     * 默认处理，添加事件后按队列规则上传
     */
    public static final int FLAG_ADD_EVENT_REPORT_DEFAULT = 0;

    /**
     * 立即上传事件
     */
    public static final int FLAG_ADD_EVENT_REPORT_FORCE = 1;

    /**
     * 标志添加事件后是否立即上传服务器
     */
    @IntDef(flag = true, value = {FLAG_ADD_EVENT_REPORT_DEFAULT, FLAG_ADD_EVENT_REPORT_FORCE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface AddEventFlagDef {

    }

    /**
     * 获取BiManager实例对象
     *
     * @return BiManager instance
     */
    public static BiManager get() {
        // The first call builds the manager. That registers the receiver and lifecycle callbacks,
        // starts both threads and queues INIT. Later calls skip the lock once sManager is set.
        if (sManager == null) {
            synchronized (BiManager.class) {
                if (sManager == null) {
                    sManager = new BiManager();
                }
            }
        }
        return sManager;
    }

    /**
     * 获取当前网络类型
     *
     * @return {@link #NET_TYPE_UNKNOWN} or {@link #NET_TYPE_MOBILE} or {@link #NET_TYPE_WIFI}
     */
    @SuppressWarnings("deprecation")
    private static int getNetType() {
        // A null ConnectivityManager or no active network both give NET_TYPE_UNKNOWN.
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
            if (ni != null) {
                int type = ni.getType();
                if (type == ConnectivityManager.TYPE_MOBILE) {
                    return NET_TYPE_MOBILE;
                } else if (type == ConnectivityManager.TYPE_WIFI) {
                    return NET_TYPE_WIFI;
                } else if (type == ConnectivityManager.TYPE_MOBILE_DUN) {
                    return NET_TYPE_MOBILE;
                }
            }
        }
        return NET_TYPE_UNKNOWN;
    }

    @Deprecated
    private static void postEventV1(int type, String id, String key, String value) {
        // An empty or null key leaves ext empty and drops value, so a caller passing only a value
        // records nothing extra.
        HashMap<String, String> ext = new HashMap<>();
        if (!TextUtils.isEmpty(key)) {
            ext.put(key, value);
        }
        postEventV1(type, id, ext);
    }

    @Deprecated
    private static void postEventV1(int type, String id, HashMap<String, String> ext) {
        BiEventV1 event = new BiEventV1();
        event.setType(type);
        event.setId(id);
        // A null ext becomes an empty map, so every V1 event serializes an ext object in
        // reportEventList.
        event.setExt(ext == null ? new HashMap<String, String>() : ext);
        get().postEventV1(event);
    }

    private void postEventV1(BiEventV1 event) {
        // The event is dropped when the config is incomplete. Otherwise the current config is
        // copied into it on the caller's thread, so later setConfig or setUser calls do not change
        // events already posted.
        if (mConfigInit.get()) {
            event.setChannel(mChannel);
            event.setDeviceId(mDeviceId);
            event.setSystem(mSystem);
            event.setAppVersion(mAppVersion);
            event.setAppSubVersion(mAppSubVersion);
            event.setToken(mUserToken);
            event.setUserId(mUserId);
            // The V1 time is wall-clock milliseconds and is never aligned to the server clock. V1
            // events also carry no session id.
            event.setTime(System.currentTimeMillis());
            mLogFilter.log("new eventV1:" + event);
            Message message = Message.obtain();
            message.what = WHAT_RECORD_ADD_EVENT_V1;
            message.obj = event;
            // The event travels to the record thread as Message.obj, and that thread adds it to
            // the V1 queue.
            mEventRecordHandler.sendMessage(message);
        }
    }

    private void postEventV2(BiEventV2 event, int flag) {
        // V2 events follow the same rule: they are stamped on the caller's thread, and are dropped
        // while the config is incomplete.
        if (mConfigInit.get()) {
            appendEventV2Env(event);
            mLogFilter.log("new eventV2:" + event);
            Message message = Message.obtain();
            message.what = WHAT_RECORD_ADD_EVENT_V2;
            message.obj = event;
            // arg1 carries the flag to EventRecordHandler, which starts an immediate forced flush
            // only when it equals FLAG_ADD_EVENT_REPORT_FORCE.
            message.arg1 = flag;
            mEventRecordHandler.sendMessage(message);
        }
    }

    private void appendEventV2Env(BiEventV2 event) {
        // An event without a union id gets a random UUID, so each event ends up with its own union
        // id unless the caller preset one.
        if (event.getUnionId() == null) {
            event.setUnionId(UUID.randomUUID().toString());
        }
        event.setSystem(mSystem);
        event.setDeviceId(mDeviceId);
        event.setAppDeviceId(mAppDeviceId);
        event.setSydeliaDeviceId(mSydeliaDeviceId);
        event.setOaid(mOAId);
        event.setAbi(mAbi);
        event.setDeviceModel(mDeviceModel);
        event.setDeviceBrand(mDeviceBrand);
        event.setAppKey(mAppKey);
        event.setChannel(mChannel);
        event.setAppVersion(mAppVersion);
        event.setAppSubVersion(mAppSubVersion);
        event.setNetType(mNetType);
        event.setToken(mUserToken);
        event.setUserId(mUserId);
        event.setSex(mSex);
        event.setAge(mAge);
        // Wall time and elapsedRealtime are both stored. elapsedRealtime keeps counting from boot
        // regardless of clock changes, and it is the value alignEventV2SyncTime converts to server
        // time.
        event.setTime(System.currentTimeMillis());
        event.setElapsedTime(SystemClock.elapsedRealtime());
        event.setSessionId(mSessionId);
        event.setPreviousEventId(mPreviousEventId);
        // Each event records the previous event's id, then becomes the previous one for the next
        // event. The chain follows the order in which events are stamped. refreshSession resets it
        // to null, so the first event of a session has none.
        mPreviousEventId = event.getEventId();
        alignEventV2SyncTime(event);
    }

    private void alignEventV2SyncTime(BiEventV2 event) {
        // syncTime is filled once, and only when a server sync has succeeded and the event belongs
        // to the current session. Otherwise it stays 0 until a later call meets these conditions.
        if (event.getSyncTime() == 0 && event.getElapsedTime() != 0 && mServerTime != 0
                && mServerLocalElapsedTime != 0 && TextUtils.equals(event.getSessionId(), mSessionId)) {
            // Example: if the server reported 1,000,000 ms when local elapsed time was 50,000 ms,
            // an event with elapsed time 53,000 ms gets syncTime 1,000,000 + 3,000 = 1,003,000.
            event.setSyncTime(mServerTime + (event.getElapsedTime() - mServerLocalElapsedTime));
        }
    }

    /**
     * 刷新会话ID
     */
    public static void refreshSession() {
        get().mLogFilter.log("refresh session:before:" + get().mSessionId);
        get().mSessionId = UUID.randomUUID().toString();
        get().mPreviousEventId = null;
        get().mLogFilter.log("refresh session:after:" + get().mSessionId);
    }

    /**
     * 设置是否在启动APP时刷新会话ID，默认为true
     *
     * @param autoRefreshSession 在程序进入前台之前是否刷新会话ID
     */
    public static void setAutoRefreshSessionBeforeEnterApp(boolean autoRefreshSession) {
        get().mAutoRefreshSessionBeforeEnterApp = autoRefreshSession;
    }

    /**
     * 设置对外配置
     *
     * @param appKey        appKey
     * @param appVersion    appVersion
     * @param appSubVersion appSubVersion
     * @param channel       channel
     * @param deviceId      deviceId
     */
    public static void setConfig(String appKey,
                                 String appVersion,
                                 int appSubVersion,
                                 String channel,
                                 String deviceId) {
        // Null is passed for appDeviceId, and updateConfigState requires a non-empty appDeviceId.
        // This overload on its own therefore leaves the config incomplete until another call sets
        // one.
        setConfig(appKey, appVersion, appSubVersion, channel, deviceId, null, null);
    }

    /**
     * 设置对外配置
     *
     * @param appKey           appKey
     * @param appVersion       appVersion
     * @param appSubVersion    appSubVersion
     * @param channel          channel
     * @param deviceId         deviceId
     * @param appDeviceId      appDeviceId
     * @param sydeLiaDeviceId sydeLiaDeviceId
     */
    public static void setConfig(String appKey,
                                 String appVersion,
                                 int appSubVersion,
                                 String channel,
                                 String deviceId,
                                 String appDeviceId,
                                 String sydeLiaDeviceId) {
        // oaid is passed as null, but updateConfigState does not require oaid, so a missing value
        // only leaves that field empty in V2 events.
        setConfig(appKey, appVersion, appSubVersion, channel, deviceId, appDeviceId, sydeLiaDeviceId, null);
    }

    /**
     * 设置对外配置
     *
     * @param appKey           appKey
     * @param appVersion       appVersion
     * @param appSubVersion    appSubVersion
     * @param channel          channel
     * @param deviceId         deviceId
     * @param appDeviceId      appDeviceId
     * @param sydeLiaDeviceId sydeLiaDeviceId
     * @param oaid             oaid
     */
    public static void setConfig(String appKey,
                                 String appVersion,
                                 int appSubVersion,
                                 String channel,
                                 String deviceId,
                                 String appDeviceId,
                                 String sydeLiaDeviceId,
                                 String oaid) {
        get().mAppKey = appKey;
        get().mAppVersion = appVersion;
        get().mAppSubVersion = appSubVersion;
        get().mChannel = channel;
        get().mDeviceId = deviceId;
        get().mAppDeviceId = appDeviceId;
        get().mOAId = oaid;
        get().mSydeliaDeviceId = sydeLiaDeviceId;
        get().updateConfigState();
    }

    /**
     * These three ids are copied into every V2 event by appendEventV2Env. Of the three, only
     * mAppDeviceId is checked by updateConfigState.
     */
    private String mSydeliaDeviceId;
    private String mAppDeviceId;
    private String mOAId;

    /**
     * 设置deviceId
     *
     * @param deviceId deviceId
     */
    public static void setDeviceId(String deviceId) {
        get().mDeviceId = deviceId;
    }

    /**
     * 设置dreamPixDeviceId
     *
     * @param sydeLiaDeviceId sydeLiaDeviceId
     */
    public static void setSydeliaDeviceId(String sydeLiaDeviceId) {
        get().mSydeliaDeviceId = sydeLiaDeviceId;
    }

    /**
     * 设置deviceId、appDeviceId
     *
     * @param deviceId    deviceId
     * @param appDeviceId appDeviceId
     * @param sydeLiaDeviceId sydeLiaDeviceId
     */
    public static void setDeviceId(String deviceId, String appDeviceId, String sydeLiaDeviceId) {
        // Null is passed for oaid, so calling this overload clears any oaid set earlier.
        setDeviceId(deviceId, appDeviceId, sydeLiaDeviceId, null);
    }

    /**
     * Unlike the single-argument setDeviceId and setSydeliaDeviceId, this overload re-evaluates
     * the config state.
     */
    public static void setDeviceId(String deviceId, String appDeviceId, String sydeLiaDeviceId, String oaid) {
        get().mDeviceId = deviceId;
        get().mAppDeviceId = appDeviceId;
        get().mSydeliaDeviceId = sydeLiaDeviceId;
        get().mOAId = oaid;
        get().updateConfigState();
    }

    /**
     * Unless setAllowNoUser(true) was called, both userId and token must be non-empty for the
     * config to be complete. Passing nulls, for example on logout, makes the manager drop new
     * events until a user is set again.
     */
    public static void setUser(String userId, String token, int sex, int age) {
        get().mUserId = userId;
        get().mUserToken = token;
        get().mSex = sex;
        get().mAge = age;
        get().updateConfigState();
    }

    /**
     * 是否允许没有用户登录
     *
     * @param allowNoUser allowNoUser
     */
    public static void setAllowNoUser(boolean allowNoUser) {
        get().mAllowNoUser.set(allowNoUser);
        get().updateConfigState();
    }

    /**
     * 设置appKey
     *
     * @param appKey appKey
     */
    public static void setAppKey(String appKey) {
        get().mAppKey = appKey;
        get().updateConfigState();
    }

    /**
     * 设置是否打开调试模式
     *
     * @param enable 是否打开
     */
    public static void setDebug(boolean enable) {
        get().mLogFilter.setLevel(enable ? 0 : 5);
    }

    /**
     * 配置BI上传相关参数
     *
     * @param maxReportEventSize 事件上传队列最大事件数量
     * @param reportEventTimeWindow 事件上传时间窗口
     */
    public static void setBiReportConfig(int maxReportEventSize, long reportEventTimeWindow) {
        get().mV2BiEventQueue.setMaxReportEventSize(maxReportEventSize);
        get().mReportEventTimeWindow = reportEventTimeWindow;
    }

    /**
     * 配置心跳间隔时间
     *
     * @param reportHeardBeatInterval 毫秒
     */
    public static void setBiReportHeardBeatInterval(long reportHeardBeatInterval) {
        get().mReportHeardBeatInterval = reportHeardBeatInterval;
    }

    /**
     * 配置同步服务器时间相关参数
     *
     * @param maxRetryCount        最大重试次数
     * @param serverTimeSyncDelay 同步服务器时间出错后，重新同步的延迟时间
     */
    public static void setBiServerTimeSyncConfig(int maxRetryCount, long serverTimeSyncDelay) {
        get().mMaxServerTimeSyncFailRetryCount = maxRetryCount;
        get().mServerTimeSyncFailDelayed = serverTimeSyncDelay;
    }

    /**
     * 设置BI事件上传处理器
     *
     * @param reportProcessor 上传处理器
     */
    public static void setBiReportProcessor(BiReportProcessor reportProcessor) {
        get().mReportProcessor = reportProcessor;
        get().mLogFilter.log("do set report handler");
        get().updateConfigState();
    }

    /**
     * The config is complete when appKey, channel, appVersion and appDeviceId are non-empty, a
     * processor is set, and either no user is allowed or both the token and user id are non-empty.
     * deviceId, oaid, sex and age are not checked.
     */
    private void updateConfigState() {
        //检查BI配置是否完全
        if (!(
                TextUtils.isEmpty(mAppKey) ||
                        TextUtils.isEmpty(mChannel) ||
                        TextUtils.isEmpty(mAppVersion) ||
                        mReportProcessor == null ||
                        TextUtils.isEmpty(mAppDeviceId) ||
                        !(mAllowNoUser.get() || !TextUtils.isEmpty(mUserToken) && !TextUtils.isEmpty(mUserId))
        )) {
            // Only the change from incomplete to complete triggers the actions below. Repeated
            // setter calls while the config stays complete queue nothing new.
            if (!mConfigInit.get()) {
                //配置完整，标志状态，同步服务器时间并延迟上传之前的事件数据
                mConfigInit.set(true);
                // The sync request is queued immediately, before the delayed flushes, so the
                // report thread normally tries to sync server time before these 5000 ms flushes
                // run.
                mEventReportHandler.sendEmptyMessage(WHAT_SYNC_SERVER_TIME);
                mEventReportHandler.sendEmptyMessageDelayed(WHAT_REPORT_FLUSH_V1, 5000);
                mEventReportHandler.sendEmptyMessageDelayed(WHAT_REPORT_FLUSH_V2, 5000);
            }
        } else {
            // Any missing field clears the flag right away, so events posted after this point are
            // discarded. Events already queued stay in the queues.
            mConfigInit.set(false);
        }
    }


    /**
     * 记录使用时长
     *
     * @param pageId 页面ID
     */
    @Deprecated
    public static void startPage(String pageId) {
        // This posts a V1 event of type 1 with the page id as id and an empty ext.
        postEventV1(1, pageId, null, null);
    }

    /**
     * 记录终止页面时长,需与对应的 startPage 配对使用
     *
     * @param pageId 页面ID
     */
    @Deprecated
    public static void endPage(String pageId) {
        // This posts a V1 event of type 2 with the page id as id and an empty ext.
        postEventV1(2, pageId, null, null);
    }

    /**
     * 记录点击事件
     *
     * @param eventType 事件type
     */
    @Deprecated
    public static void clickEvent(String eventType) {
        // The three clickEvent overloads post V1 events of type 3 and differ only in how ext is
        // filled.
        postEventV1(3, eventType, null, null);
    }

    /**
     * 记录点击事件
     *
     * @param eventType 事件type
     * @param extKey    事件type key
     * @param extValue  事件type value
     */
    @Deprecated
    public static void clickEvent(String eventType, String extKey, String extValue) {
        postEventV1(3, eventType, extKey, extValue);
    }

    /**
     * 记录点击事件
     *
     * @param eventType 事件type
     * @param ext       事件附加信息
     */
    @Deprecated
    public static void clickEvent(String eventType, HashMap<String, String> ext) {
        postEventV1(3, eventType, ext);
    }

    /**
     * 记录页面事件
     *
     * @param eventId 事件ID
     * @param pageExt log ext
     */
    public static void trackPageEventV2(String eventId, PageEventExt pageExt) {
        // This is the same as the flag overload with FLAG_ADD_EVENT_REPORT_DEFAULT, so the queue's
        // normal flush rules decide when the event is sent.
        trackPageEventV2(eventId, pageExt, FLAG_ADD_EVENT_REPORT_DEFAULT);
    }

    /**
     * 记录页面事件
     *
     * @param eventId 事件ID
     * @param tag     页面事件标签
     * @param act     事件的操作类型
     * @param pos     当前页面位置
     * @param refer   refer 字段，来源页面地址
     * @param values  value 事件值
     */
    public static void trackPageEventV2(String eventId, int tag, String act, String pos, String refer, String... values) {
        // A null varargs array becomes a null list. Calling with no values gives an empty list,
        // since Java then passes an empty array.
        trackPageEventV2(eventId, tag, act, pos, refer, null, FLAG_ADD_EVENT_REPORT_DEFAULT, values != null ? Arrays.asList(values) : null);
    }

    /**
     * 记录页面事件
     *
     * @param eventId 事件ID
     * @param tag     页面事件标签
     * @param act     事件的操作类型
     * @param pos     当前页面位置
     * @param refer   refer 字段，来源页面地址
     * @param flag    标志事件处理方式
     * @param values  value 事件值
     */
    public static void trackPageEventV2(String eventId, int tag, String act, String pos, String refer, @AddEventFlagDef int flag, String... values) {
        trackPageEventV2(eventId, tag, act, pos, refer, null, flag, values != null ? Arrays.asList(values) : null);
    }

    /**
     * 记录页面事件
     *
     * @param eventId 事件ID
     * @param tag     页面事件标签
     * @param act     事件的操作类型
     * @param pos     当前页面位置
     * @param refer   refer 字段，来源页面地址
     * @param extData 事件附加信息，使用KEY/VALUE方式
     * @param values  value 事件值
     */
    public static void trackPageEventV2(String eventId, int tag, String act, String pos, String refer, JsonObject extData, String... values) {
        trackPageEventV2(eventId, tag, act, pos, refer, extData, FLAG_ADD_EVENT_REPORT_DEFAULT, values != null ? Arrays.asList(values) : null);
    }

    /**
     * 记录页面事件
     *
     * @param eventId 事件ID
     * @param tag     页面事件标签
     * @param act     事件的操作类型
     * @param pos     当前页面位置
     * @param refer   refer 字段，来源页面地址
     * @param extData 事件附加信息，使用KEY/VALUE方式
     * @param flag    标志事件处理方式
     * @param values  value 事件值
     */
    public static void trackPageEventV2(String eventId, int tag, String act, String pos, String refer, JsonObject extData, @AddEventFlagDef int flag, String... values) {
        trackPageEventV2(eventId, tag, act, pos, refer, extData, flag, values != null ? Arrays.asList(values) : null);
    }

    /**
     * 记录页面事件
     *
     * @param eventId     事件ID
     * @param tag         页面事件标签
     * @param act         事件的操作类型
     * @param pos         当前页面位置
     * @param refer       refer 字段，来源页面地址
     * @param valuesLists value 事件值
     */
    public static void trackPageEventV2(String eventId, int tag, String act, String pos, String refer, List<String> valuesLists) {
        // This uses no extData and the default flag.
        trackPageEventV2(eventId, tag, act, pos, refer, null, valuesLists);
    }

    /**
     * 记录页面事件
     *
     * @param eventId     事件ID
     * @param tag         页面事件标签
     * @param act         事件的操作类型
     * @param pos         当前页面位置
     * @param refer       refer 字段，来源页面地址
     * @param flag        标志事件处理方式
     * @param valuesLists value 事件值
     */
    public static void trackPageEventV2(String eventId, int tag, String act, String pos, String refer, @AddEventFlagDef int flag, List<String> valuesLists) {
        // This uses no extData with the caller's flag.
        trackPageEventV2(eventId, tag, act, pos, refer, null, flag, valuesLists);
    }

    /**
     * 记录页面事件
     *
     * @param eventId     事件ID
     * @param tag         页面事件标签
     * @param act         事件的操作类型
     * @param pos         当前页面位置
     * @param refer       refer 字段，来源页面地址
     * @param extData     事件附加信息，使用KEY/VALUE方式
     * @param valuesLists value 事件值
     */
    public static void trackPageEventV2(String eventId, int tag, String act, String pos, String refer, JsonObject extData, List<String> valuesLists) {
        // This uses the default flag with the caller's extData.
        trackPageEventV2(eventId, tag, act, pos, refer, extData, FLAG_ADD_EVENT_REPORT_DEFAULT, valuesLists);
    }

    /**
     * 记录页面事件
     *
     * @param eventId     事件ID
     * @param tag         页面事件标签
     * @param act         事件的操作类型
     * @param pos         当前页面位置
     * @param refer       refer 字段，来源页面地址
     * @param extData     事件附加信息，使用KEY/VALUE方式
     * @param flag        标志事件处理方式
     * @param valuesLists value 事件值
     */
    public static void trackPageEventV2(String eventId, int tag, String act, String pos, String refer, JsonObject extData, @AddEventFlagDef int flag, List<String> valuesLists) {
        // The ext object is only filled in here. It is turned into JSON later, on the record
        // thread, when the event is added to the queue.
        PageEventExt pageEventExt = new PageEventExt();
        pageEventExt.setTag(tag);
        pageEventExt.setAct(act);
        pageEventExt.setPos(pos);
        pageEventExt.setRefer(refer);
        pageEventExt.setKeyValues(extData);
        pageEventExt.setValue(valuesLists);
        trackPageEventV2(eventId, pageEventExt, flag);
    }

    /**
     * 记录用户行为事件
     *
     * @param eventId   事件ID
     * @param actionExt 用户行为事件自定义扩展
     */
    public static void trackActionEventV2(String eventId, ActionEventExt actionExt) {
        // The default flag leaves the upload timing to the queue's normal flush rules.
        trackActionEventV2(eventId, actionExt, FLAG_ADD_EVENT_REPORT_DEFAULT);
    }

    /**
     * 记录用户行为事件
     *
     * @param eventId  事件ID
     * @param objKey   对象类型 obj_type
     * @param objId    对象ID obj_id
     * @param objTag   作者ID
     * @param lvl      rate 字段
     * @param procType 行为状态 proc_type
     * @param values   value 事件值
     */
    public static void trackActionEventV2(String eventId,
                                          int objKey,
                                          String objId,
                                          String objTag,
                                          int lvl,
                                          int procType,
                                          String... values) {
        // A null varargs array becomes a null list, which leaves the joined tag value null.
        trackActionEventV2(eventId, objKey, objId, objTag, lvl, procType, null, values != null ? Arrays.asList(values) : null);
    }

    /**
     * 记录用户行为事件
     *
     * @param eventId    事件ID
     * @param objKey     对象类型 obj_type
     * @param objId      对象ID obj_id
     * @param objTag     作者ID
     * @param lvl        rate 字段
     * @param procType   行为状态 proc_type
     * @param extData    事件附加信息，使用KEY/VALUE方式
     * @param valuesList value 事件值，以逗号拼接
     */
    public static void trackActionEventV2(String eventId,
                                          int objKey,
                                          String objId,
                                          String objTag,
                                          int lvl,
                                          int procType,
                                          JsonObject extData,
                                          List<String> valuesList) {
        // The values are joined with commas; a null or empty list leaves value null. Example:
        // ["a", "b", null] becomes "a,b,null", because StringBuilder appends null as that text.
        String value = null;
        if (valuesList != null && valuesList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String str : valuesList) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(str);
            }
            value = sb.toString();
        }
        ActionEventExt actionExt = new ActionEventExt();
        actionExt.setObjType(objKey);
        actionExt.setObjId(objId);
        // objTag is stored as the author id, lvl as the rate, and the joined values as the tag,
        // following the setter names on ActionEventExt.
        actionExt.setAuthorId(objTag);
        actionExt.setRate(lvl);
        actionExt.setProcType(procType);
        actionExt.setTag(value);
        actionExt.setKeyValues(extData);
        trackActionEventV2(eventId, actionExt);
    }

    /**
     * 记录用户行为事件
     *
     * @param eventId    事件ID
     * @param objKey     对象类型 obj_type
     * @param objId      对象ID obj_id
     * @param objTag     作者ID
     * @param lvl        rate 字段
     * @param procType   行为状态 proc_type
     * @param valuesList value 事件值
     */
    public static void trackActionEventV2(String eventId, int objKey, String objId, String objTag, int lvl, int procType, List<String> valuesList) {
        // This is the same as the overload above with no extData.
        trackActionEventV2(eventId, objKey, objId, objTag, lvl, procType, null, valuesList);
    }

    /**
     * 记录用户行为事件
     *
     * @param eventId  事件ID
     * @param objKey   对象类型 obj_type
     * @param objId    对象ID obj_id
     * @param objTag   作者ID
     * @param lvl      rate 字段
     * @param procType 行为状态 proc_type
     * @param extData  事件附加信息，使用KEY/VALUE方式
     * @param values   value 事件值
     */
    public static void trackActionEventV2(String eventId,
                                          int objKey,
                                          String objId,
                                          String objTag,
                                          int lvl,
                                          int procType,
                                          JsonObject extData,
                                          String... values) {
        // This converts the varargs to a list the same way the page event overloads do.
        trackActionEventV2(eventId, objKey, objId, objTag, lvl, procType, extData, values != null ? Arrays.asList(values) : null);
    }

    /**
     * 记录用户行为事件
     *
     * @param eventId   事件ID
     * @param actionExt 用户行为事件自定义扩展
     * @param flag      标志事件处理方式
     */
    public static void trackActionEventV2(String eventId, ActionEventExt actionExt, @AddEventFlagDef int flag) {
        // Any Throwable from building or posting the event is logged and swallowed, so tracking
        // calls never throw into the caller.
        try {
            BiEventV2 bi = new BiEventV2();
            bi.setEventId(eventId);
            bi.setEventExt(actionExt);
            get().postEventV2(bi, flag);
        } catch (Throwable e) {
            get().mLogFilter.logError(e.getMessage(), e);
        }
    }

    /**
     * 记录页面事件
     *
     * @param eventId 事件ID
     * @param pageExt 页面事件自定义扩展
     * @param flag    标志事件处理方式
     * @see BiManager#setBiReportProcessor(BiReportProcessor)
     */
    public static void trackPageEventV2(String eventId, PageEventExt pageExt, @AddEventFlagDef int flag) {
        // As with action events, any Throwable from building or posting the event is logged and
        // swallowed.
        try {
            BiEventV2 bi = new BiEventV2();
            bi.setEventId(eventId);
            bi.setEventExt(pageExt);
            get().postEventV2(bi, flag);
        } catch (Throwable e) {
            get().mLogFilter.logError(e.getMessage(), e);
        }
    }

    /**
     * 处理事件上传、服务器时间同步和心跳
     */
    public static class EventReportHandler extends Handler {

        /**
         * The handler holds the manager only weakly. If the manager is gone, every message is
         * ignored.
         */
        public WeakReference<BiManager> managerRef;

        public EventReportHandler(Looper looper, BiManager manager) {
            super(looper);
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                BiManager manager = managerRef.get();
                if (manager != null) {
                    switch (msg.what) {
                        case WHAT_REPORT_FLUSH_V1: {
                            manager.mLogFilter.log("do WHAT_REPORT_FLUSH_V1");
                            // A non-forced flush leaves it to the queue whether enough events are
                            // waiting to upload now.
                            manager.mV1BiEventQueue.flushEvent(false);
                            break;
                        }
                        case WHAT_REPORT_FORCE_FLUSH_V1: {
                            manager.mLogFilter.log("do WHAT_REPORT_FORCE_FLUSH_V1");
                            // A forced flush asks the queue to send whatever it holds regardless
                            // of size.
                            manager.mV1BiEventQueue.flushEvent(true);
                            break;
                        }
                        case WHAT_REPORT_FLUSH_V2: {
                            manager.mLogFilter.log("do WHAT_REPORT_FLUSH_V2");
                            manager.mV2BiEventQueue.flushEvent(false);
                            break;
                        }
                        case WHAT_REPORT_FORCE_FLUSH_V2: {
                            manager.mLogFilter.log("do WHAT_REPORT_FORCE_FLUSH_V2");
                            manager.mV2BiEventQueue.flushEvent(true);
                            // Every forced V2 flush re-arms itself one time window later, which
                            // makes a periodic upload, every 30 s by default. A forced add removes
                            // the pending one and sends it at once, and this line restores the
                            // period from then on.
                            sendEmptyMessageDelayed(WHAT_REPORT_FORCE_FLUSH_V2, manager.mReportEventTimeWindow);
                            break;
                        }
                        case WHAT_SYNC_SERVER_TIME: {
                            manager.mLogFilter.log("do WHAT_SYNC_SERVER_TIME");

                            // The sync runs here on the report thread because syncServerTime makes
                            // a blocking network call through the processor.
                            manager.syncServerTime();
                            break;
                        }
                        case WHAT_REPORT_HEARD_BEAT: {
                            manager.mLogFilter.log("do WHAT_REPORT_HEARD_BEAT");
                            // Heartbeats are skipped while the config is incomplete, matching how
                            // postEventV2 drops events.
                            if (manager.mConfigInit.get()) {
                                //记录心跳事件
                                PageEventExt pageEventExt = new PageEventExt();
                                pageEventExt.setTag(1);
                                pageEventExt.setAct("idle");
                                pageEventExt.setPos("global");
                                pageEventExt.setRefer("all");
                                BiEventV2 event = new BiEventV2();
                                // ext is set directly, so the record thread's eventExt conversion
                                // is not needed. No event id is set on a heartbeat.
                                event.setExt(pageEventExt.asJson());
                                // The environment is stamped here on the report thread, so the
                                // heartbeat also moves mPreviousEventId along the session chain.
                                manager.appendEventV2Env(event);
                                // The heartbeat goes straight into the V2 queue on this thread,
                                // bypassing the record handler, and is then flushed with force.
                                manager.mV2BiEventQueue.addNewEvent(event);
                                manager.mV2BiEventQueue.flushEvent(true);
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            } catch (Throwable error) {
                // Errors are logged and the handler keeps running, so one failing upload or sync
                // does not stop later messages.
                AppLogger.error(error);
            }
        }
    }


    @WorkerThread
    private void syncServerTime() {
        //没有同步服务器时间，尝试同步
        if (mServerTime == 0 && mReportProcessor != null) {
            try {
                BiServerTimeResult serverTimeResult = mReportProcessor.syncServerTime(
                        SystemClock.elapsedRealtime());
                // A result whose server time is 0 counts as a failure below, the same as an
                // exception.
                mServerTime = serverTimeResult.getServerTime();
                mServerLocalElapsedTime = serverTimeResult.getLocalElapsedTime();
            } catch (Exception e) {
                mLogFilter.logError(e.getMessage(), e);
            }
            if (mServerTime == 0) {
                mServerTimeSyncFailedCount++;
            }
        }
        //服务器时间同步失败，重新同步
        if (mServerTime == 0 && mServerTimeSyncFailedCount < mMaxServerTimeSyncFailRetryCount) {
            mEventReportHandler.sendEmptyMessageDelayed(WHAT_SYNC_SERVER_TIME, mServerTimeSyncFailDelayed);
        }
    }

    /**
     * 添加新的BI事件到上传队列
     */
    public static class EventRecordHandler extends Handler {

        /**
         * This holds the manager weakly, like the report handler.
         */
        public WeakReference<BiManager> managerRef;

        public EventRecordHandler(Looper looper, BiManager manager) {
            super(looper);
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                BiManager manager = managerRef.get();
                if (manager != null) {
                    switch (msg.what) {
                        case WHAT_INIT: {
                            manager.mLogFilter.log("do INIT");
                            // INIT starts the first session on the record thread right after
                            // construction, before any cached events are flushed.
                            refreshSession();
                            // Both queues run their cache-loading check here, on the record
                            // thread, before the first flush requests below are queued.
                            manager.mV1BiEventQueue.checkQueueFulledAndLoadMoreFromCache();
                            manager.mV2BiEventQueue.checkQueueFulledAndLoadMoreFromCache();
                            manager.mEventReportHandler.sendEmptyMessage(WHAT_REPORT_FLUSH_V1);
                            manager.mEventReportHandler.sendEmptyMessage(WHAT_REPORT_FLUSH_V2);
                            // This first delayed forced V2 flush starts the periodic loop that the
                            // report handler keeps re-arming.
                            manager.mEventReportHandler.sendEmptyMessageDelayed(WHAT_REPORT_FORCE_FLUSH_V2, manager.mReportEventTimeWindow);
                            break;
                        }
                        case WHAT_RECORD_ADD_EVENT_V1: {
                            Object obj = msg.obj;
                            if (obj instanceof BiEventV1) {
                                BiEventV1 event = (BiEventV1) obj;
                                // V1 has no force option: each added event just requests a normal
                                // V1 flush.
                                manager.mV1BiEventQueue.addNewEvent(event);
                                manager.mLogFilter.log("do add eventV1");
                                manager.mEventReportHandler.sendEmptyMessage(WHAT_REPORT_FLUSH_V1);
                            }
                            break;
                        }
                        case WHAT_RECORD_ADD_EVENT_V2: {
                            Object obj = msg.obj;
                            if (obj instanceof BiEventV2) {
                                BiEventV2 event = (BiEventV2) obj;
                                EventExt eventExt = event.getEventExt();
                                // The JSON ext is built here on the record thread, and only when
                                // the event has no ext yet, so a preset ext is never overwritten.
                                if (event.getExt() == null && eventExt != null) {
                                    event.setExt(eventExt.asJson());
                                }
                                manager.mV2BiEventQueue.addNewEvent(event);
                                manager.mLogFilter.log("do add eventV2");
                                //如果要求立即上传，立即上传事件
                                if (msg.arg1 == FLAG_ADD_EVENT_REPORT_FORCE) {
                                    // The pending periodic forced flush is removed so that only
                                    // the immediate one runs. The report handler then re-arms it
                                    // one window later.
                                    manager.mEventReportHandler.removeMessages(WHAT_REPORT_FORCE_FLUSH_V2);
                                    manager.mEventReportHandler.sendEmptyMessage(WHAT_REPORT_FORCE_FLUSH_V2);
                                } else {
                                    // A normal flush request leaves it to the queue's size rules
                                    // whether this event is sent now or later.
                                    manager.mEventReportHandler.sendEmptyMessage(WHAT_REPORT_FLUSH_V2);
                                }
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            } catch (Throwable error) {
                AppLogger.error(error);
            }

        }

    }

}

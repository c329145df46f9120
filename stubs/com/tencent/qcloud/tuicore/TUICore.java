// Stand-in for Tencent TUIKit (com.tencent.qcloud.tuicore.TUICore): TUIKit is not served. Keeps the event subscribers and notifies them.
package com.tencent.qcloud.tuicore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TUICore {
    public interface ITUINotification {
        void onNotifyEvent(String key, String subKey, Map<String, Object> param);
    }

    private static final Map<String, List<ITUINotification>> events = new HashMap<>();

    public static synchronized void registerEvent(String key, String subKey, ITUINotification notification) {
        String k = key + "/" + subKey;
        List<ITUINotification> list = events.get(k);
        if (list == null) { list = new ArrayList<>(); events.put(k, list); }
        list.add(notification);
    }

    public static synchronized void unRegisterEvent(String key, String subKey, ITUINotification notification) {
        List<ITUINotification> list = events.get(key + "/" + subKey);
        if (list != null) list.remove(notification);
    }

    public static void notifyEvent(String key, String subKey, Map<String, Object> param) {
        List<ITUINotification> list;
        synchronized (TUICore.class) {
            List<ITUINotification> l = events.get(key + "/" + subKey);
            list = l == null ? new ArrayList<>() : new ArrayList<>(l);
        }
        for (ITUINotification n : list) n.onNotifyEvent(key, subKey, param);
    }
}

// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.V2TIMGroupManager): not served (native IM SDK).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {
    private final V2TIMManager im;
    V2TIMGroupManager(V2TIMManager im) { this.im = im; }

    /** One result per id; an unknown group gives result code 10010 and no info. */
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        if (!im.isLoggedIn()) { callback.onError(6014, "not logged in"); return; }
        List<V2TIMGroupInfoResult> out = new ArrayList<>();
        for (String id : groupIDList) {
            V2TIMGroupInfo info = im.groupInfo(id);
            out.add(new V2TIMGroupInfoResult(info == null ? 10010 : 0, info == null ? "group not found" : "", info));
        }
        callback.onSuccess(out);
    }
}

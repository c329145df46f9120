// Stand-in for Tencent TUIKit (com.tencent.qcloud.tuikit.tuicontact.TUIContactSupporter): TUIKit is not served.
package com.tencent.qcloud.tuikit.tuicontact;

import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;
import java.util.Map;

public interface TUIContactSupporter {
    void loadMemberLastSendTime(String memberID, IUIKitCallback<Map<String, Long>> callBack);
}

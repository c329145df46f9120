// Stand-in for Tencent TUIKit (com.tencent.qcloud.tuikit.tuicontact.config.TUIContactConfig): TUIKit is not served.
package com.tencent.qcloud.tuikit.tuicontact.config;

import com.tencent.qcloud.tuikit.tuicontact.TUIContactSupporter;

public class TUIContactConfig {
    private static final TUIContactConfig instance = new TUIContactConfig();
    private TUIContactSupporter supporter;
    public static TUIContactConfig getInstance() { return instance; }
    public void setSupporter(TUIContactSupporter supporter) { this.supporter = supporter; }
    public TUIContactSupporter getSupporter() { return supporter; }
}

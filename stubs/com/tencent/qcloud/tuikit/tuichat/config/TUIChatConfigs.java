// Stand-in for Tencent TUIKit (com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs): TUIKit is not served.
package com.tencent.qcloud.tuikit.tuichat.config;

public class TUIChatConfigs {
    private static final TUIChatConfigs configs = new TUIChatConfigs();
    private final GeneralConfig generalConfig = new GeneralConfig();
    public static TUIChatConfigs getConfigs() { return configs; }
    public GeneralConfig getGeneralConfig() { return generalConfig; }

    public static class GeneralConfig {
        private boolean enableVoiceCall = true;
        private boolean enableVideoCall = true;
        private boolean replyEnable = true;
        public void setEnableVoiceCall(boolean b) { enableVoiceCall = b; }
        public void setEnableVideoCall(boolean b) { enableVideoCall = b; }
        public void setReplyEnable(boolean b) { replyEnable = b; }
        public boolean isEnableVoiceCall() { return enableVoiceCall; }
        public boolean isEnableVideoCall() { return enableVideoCall; }
        public boolean isReplyEnable() { return replyEnable; }
    }
}

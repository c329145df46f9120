package cn.sydelia.android.character.editor.spine.menu.setting;

import io.reactivex.Observable;
public interface SettingMenuContract {

    Observable observeSettingClicks();

    /**
     * A setting is identified only by its String key.
     */
    void onSettingChanged(String settingKey);
}

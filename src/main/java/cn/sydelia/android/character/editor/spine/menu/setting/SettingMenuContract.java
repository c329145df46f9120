package cn.sydelia.android.character.editor.spine.menu.setting;

import io.reactivex.j_2;

public interface SettingMenuContract {

    j_2 observeSettingClicks();

    /**
     * A setting is identified only by its String key.
     */
    void onSettingChanged(String settingKey);
}

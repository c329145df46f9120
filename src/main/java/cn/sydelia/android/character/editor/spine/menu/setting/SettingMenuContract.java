/*
 * Pairs a stream of SpDiyResult values from setting clicks with a callback that takes a setting
 * key.
 */
package cn.sydelia.android.character.editor.spine.menu.setting;

import cn.sydelia.android.character.editor.spdiy.data.SpDiyResult;
import io.reactivex.Observable;
public interface SettingMenuContract {

    Observable<SpDiyResult> observeSettingClicks();

    void onSettingChanged(String settingKey);
}

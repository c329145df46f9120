/*
 * Share flow callbacks, running from start through template choice, preview and page changes to
 * sharing or saving each item, and ending in finish, cancel, or failure with a message and an
 * error code.
 */
package com.valtevex.avacut.character.share;

import cn.sydelia.android.character.select.data.CharacterInfo;

public interface ShareCallback {
    void onShareStart();
    void onShareCancel();
    void onTemplateSelected(CharacterInfo template);
    void onPreviewShown();
    void onPageChanged(int page);
    void onItemShared(CharacterInfo mediaInfo);
    void onItemSaved(CharacterInfo mediaInfo);
    void onShareFinish();
    void onShareFailed(String errorMsg, int errorCode);
}

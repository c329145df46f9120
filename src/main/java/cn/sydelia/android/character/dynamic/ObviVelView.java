package cn.sydelia.android.character.dynamic;

import cn.sydelia.android.character.select.data.ObviVelActionInfo;

/**
 * Callbacks for the dynamic character action screen: loading state, done, error and the
 * chosen action.
 */
public interface ObviVelView {

    void showLoading();
    void hideLoading();

    void done();

    void onActionSelected(ObviVelActionInfo action);
    void showError();
}

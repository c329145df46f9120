package cn.sydelia.android.character.dynamic;

import io.reactivex.j_2;

/**
 * Every stream is declared raw, so its element type is not checked at compile time.
 */
public interface ObviVelDataSource {
    j_2 observeActions();
    j_2 observeLoading();
    j_2 observeError();
    j_2 observeComplete();
}

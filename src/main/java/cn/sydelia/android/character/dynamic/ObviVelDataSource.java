package cn.sydelia.android.character.dynamic;

import io.reactivex.Observable;
/**
 * Every stream is declared raw, so its element type is not checked at compile time.
 */
public interface ObviVelDataSource {
    Observable observeActions();
    Observable observeLoading();
    Observable observeError();
    Observable observeComplete();
}

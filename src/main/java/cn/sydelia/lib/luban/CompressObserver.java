/*
 * Adapts Luban's compression callbacks to an RxJava emitter for in-place output. A success emits
 * the resulting file and then completes, a failure is logged before being passed on, and onStart
 * is a no-op.
 */
package cn.sydelia.lib.luban;

import com.evneren.lib.core.common.LogUtils;

import io.reactivex.ObservableEmitter;

import java.io.File;

import top.zibin.luban.OnCompressListener;

class CompressObserver implements OnCompressListener {

    public final ObservableEmitter<File> observer;

    public CompressObserver(ObservableEmitter<File> observer) {
        this.observer = observer;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(File file) {
        observer.onNext(file);
        observer.onComplete();
    }

    @Override
    public void onError(Throwable throwable) {
        LogUtils.e(throwable);
        observer.onError(throwable);
    }
}

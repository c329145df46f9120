/*
 * Shows a background image with a countdown and stays visible only while at least a second is
 * left. setData turns the remaining seconds into an absolute deadline, loads the image and starts
 * a once-a-second tick on the main thread. Each tick rewrites the text and calls stopTimer once
 * the deadline passes. Detaching disposes the tick but keeps the deadline, so a later attach
 * resumes it.
 */
package cn.sydelia.android.character.editor.spdiy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ResourceUtils;

import cn.sydelia.android.character.R;
import cn.sydelia.android.character.editor.spdiy.data.BuyAllSpData;

import com.evneren.gugu.common.imageloader.ImageLoader;
import com.evneren.lib.app.utils.ComponentHolder;
import com.evneren.lib.core.common.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class BuyAllSpView extends FrameLayout {
    private ImageView ivBg;
    private TextView tvTime;
    private Disposable timerDisposable;

    /**
     * Deadline in wall-clock milliseconds; 0 means no countdown, which the attach check and the
     * visibility guard both rely on.
     */
    private long targetTime;

    public BuyAllSpView(Context context) {
        this(context, null);
    }

    public BuyAllSpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuyAllSpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.v_buy_all_sp, this);

        ivBg = findViewById(R.id.sdv_bg);
        tvTime = findViewById(R.id.tv_time);
    }

    public void setData(BuyAllSpData data) {
        // Null data or a non-positive count hides the view via stopTimer and skips the image load.
        if(data == null || data.remainingSeconds <= 0) {
            stopTimer();
            return;
        }
        ImageLoader.with(BuyAllSpView.this)
                .setModel(ComponentHolder.getComponent().getFullPath(data.imageUrl))
                .setPlaceholderResId(R.drawable.pic_clothing_android)
                .setErrorResId(R.drawable.pic_clothing_android)
                .into(ivBg);
        // A deadline instead of a count lets every tick and a reattach read the true time left;
        // e.g. 90 seconds becomes now plus 90000 ms.
        targetTime = System.currentTimeMillis() + data.remainingSeconds * 1000;
        startTimer();
    }

    @Override
    public void setVisibility(int visibility) {
        if(visibility == VISIBLE) {
            // Every show request, including the one in startTimer, becomes GONE when under 1000 ms
            // remain, which is always the case while targetTime is 0.
            if(targetTime - System.currentTimeMillis() < 1000) {
                super.setVisibility(GONE);
                return;
            }
        }
        super.setVisibility(visibility);
    }

    public void startTimer() {
        if(timerDisposable == null || timerDisposable.isDisposed()) {
            // A new tick starts only if none is running, so a repeated setData just moves the
            // deadline; the first tick fires after one second, and until then the text is
            // unchanged.
            timerDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        long time = targetTime - System.currentTimeMillis();
                        if(time > 0) {
                            String timeStr = ResourceUtils.getFormattedString(R.string.format_limit_time,
                                        TimeUtils.getHours(time),
                                        TimeUtils.getMinutes(time),
                                        TimeUtils.getSeconds(time));
                            tvTime.setText(timeStr);
                        } else {
                            stopTimer();
                        }
                    });
        }
        setVisibility(VISIBLE);
    }

    public void stopTimer() {
        targetTime = 0;
        if(timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(targetTime > 0) {
            // Captured before startTimer forces VISIBLE, so a view its owner had hidden is put
            // back through super, which skips the guard.
            int visibility = getVisibility();
            startTimer();
            if(visibility != VISIBLE) {
                super.setVisibility(visibility);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if(timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }
}

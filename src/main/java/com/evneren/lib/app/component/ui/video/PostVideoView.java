/*
 * A FrameLayout that wraps a PlayerView with a cover image, a control bar, a loading animation, an
 * end-of-video share panel and a no-Wi-Fi prompt. Player state callbacks go through setUIState,
 * which switches these overlays on and off, and taps go through a GestureDetector that toggles the
 * controller or pauses and resumes. A WeakViewHandler carries two messages: SHOW_PROGRESS
 * refreshes the seek bar on whole-second boundaries while the controller is visible and the video
 * plays, and FADE_OUT hides the controller after a timeout. The seek bar runs on a 0..1000 scale
 * mapped onto the cached duration. Hosts forward onLifecyclePause, onLifecycleResume and
 * onLifecycleDestroy so that playback can restart after a pause and the player can be detached.
 */
package com.evneren.lib.app.component.ui.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.evneren.gugu.app.base.R;
import com.evneren.gugu.common.player.PlayerView;
import com.evneren.lib.app.component.ui.views.PagViewWrap;
import com.evneren.lib.core.common.AppLogger;

import app.util.AppContext;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class PostVideoView extends FrameLayout implements View.OnClickListener {

    private static final int LAYOUT = R.layout.v_post_video;
    /**
     * Read only at construction and in setEnabled. When true, the seek bar stays disabled whatever
     * setEnabled is given.
     */
    private boolean mDisableProgress = false;

    private PlayerView playerView;
    private ImageView sivVideoCover;
    private LinearLayout llPlayController;
    private ImageView ivControlPlay;
    private TextView tvControlCurrentTime;
    private SeekBar sbTime;
    private TextView tvControlTotalTime;
    private ImageView ivControlFullScreen;
    private LinearLayout llLoading;
    private ImageView ivPlayStatus;
    private LinearLayout llShare;
    private ImageView ivReplay;
    private View vShareLine;
    private ImageView ivShareQQ;
    private ImageView ivShareQzone;
    private ImageView ivShareWechat;
    private ImageView ivShareWeibo;
    private ConstraintLayout clNoWifi;
    private TextView tvContinuePlay;
    private PagViewWrap pagView;

    /**
     * Written by onLifecyclePause and read by onLifecycleResume to decide between restarting
     * playback and showing the cover.
     */
    private boolean isLifecyclePlay = false;
    /**
     * Last URL given to setVideoPath. onLifecycleResume reloads it when the player is not playing.
     */
    private String playUrl;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While it is set, setProgress
     * leaves the UI alone and the progress tick does not reschedule, so the thumb is not pulled
     * back under the finger.
     */
    private boolean mDragging;
    /**
     * Duration in ms cached by setProgress. It converts seek bar progress (0..1000) into a
     * position in ms.
     */
    private long mDuration;
    private final static int SHOW_PROGRESS = 2;
    private final static int FADE_OUT = 1;
    /**
     * When true, the player seeks during the drag, debounced and with music muted. When false, it
     * seeks only once the thumb is released.
     */
    private boolean mInstantSeeking = true;
    private static final int SEEK_TO_POST_DELAY_MILLIS = 200;
    /**
     * The pending debounced seek. Each user progress change replaces it.
     */
    private Runnable mLastSeekBarRunnable;

    /**
     * Built through the no-argument Handler constructor, so it uses the Looper of the thread that
     * constructs the view.
     */
    private Handler mHandler = new WeakViewHandler(this);

    /**
     * Set by the continue-play button or by the setter. No code in this class clears it again.
     */
    private boolean isAllowPlayWhileNoWifi = false;

    private GestureDetector mGesture;

    /**
     * Chooses the drawable from isPlaying() at the moment of the call. It must be called again
     * whenever the play state may have changed.
     */
    private void updatePlayIcon() {
        if (isPlaying()) {
            ivControlPlay.setImageResource(R.drawable.btn_stop_46);
        } else {
            ivControlPlay.setImageResource(R.drawable.btn_play_46);
        }
    }

    /**
     * Holds the view only through a WeakReference, so delayed messages do not keep a discarded
     * view alive. Messages that arrive after the view has been collected are dropped.
     */
    public static class WeakViewHandler extends Handler {

        public WeakReference<PostVideoView> viewRef;

        public WeakViewHandler(PostVideoView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            PostVideoView view = viewRef.get();
            if (view == null) {
                return;
            }

            long pos;
            switch (msg.what) {
                case FADE_OUT:
                    view.hideController();
                    break;
                // Stops the tick chain when the player is paused. A later showController call
                // starts it again.
                case SHOW_PROGRESS:
                    if (view.playerView != null && !view.playerView.isPlaying()) {
                        return;
                    }
                    pos = view.setProgress();
                    if (pos == -1) {
                        return;
                    }
                    if (!view.mDragging && view.mControllerShowing) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        // Aligns the next tick to the next whole second. For example, pos 2350
                        // gives a delay of 1000 - 350 = 650 ms, so the next tick runs at about
                        // 3000 ms and the time label changes exactly on the second.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        view.updatePlayIcon();
                    }
                    break;
            }
        }
    }

    /**
     * Mutes STREAM_MUSIC while the user drags with instant seeking on, and unmutes it on release.
     */
    private AudioManager mAM;

    /**
     * Controller auto-hide delay in ms. FADE_OUT is scheduled only while playing.
     */
    private static int sDefaultTimeout = 3000;

    /**
     * Guards showController and hideController, so the shown and hidden listeners fire once per
     * visibility change rather than on every call.
     */
    private boolean mControllerShowing;

    public PostVideoView(Context context) {
        this(context, null);
    }

    public PostVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and looks up every child by id, so the layout must
     * contain all of these ids or the later calls fail. It then starts the loading animation and
     * wires the seek bar, the click, gesture and player callbacks.
     */
    public PostVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundColor(Color.BLACK);
        mAM = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        inflate(context, LAYOUT, this);
        playerView = findViewById(R.id.v_video_post_video);
        sivVideoCover = findViewById(R.id.siv_video_cover);
        llPlayController = findViewById(R.id.ll_video_controller);
        ivControlPlay = findViewById(R.id.iv_control_play);
        tvControlCurrentTime = findViewById(R.id.tv_control_current_time);
        sbTime = findViewById(R.id.sb_control_progress);
        tvControlTotalTime = findViewById(R.id.tv_control_total_time);
        ivControlFullScreen = findViewById(R.id.iv_control_full_screen);
        llLoading = findViewById(R.id.ll_loading);
        ivPlayStatus = findViewById(R.id.iv_play_status);
        llShare = findViewById(R.id.ll_video_share);
        ivReplay = findViewById(R.id.iv_video_replay);
        vShareLine = findViewById(R.id.v_share_line);
        ivShareQQ = findViewById(R.id.iv_video_qq);
        ivShareQzone = findViewById(R.id.iv_video_qzone);
        ivShareWechat = findViewById(R.id.iv_video_wechat);
        ivShareWeibo = findViewById(R.id.iv_video_weibo);
        clNoWifi = findViewById(R.id.cl_no_wifi);
        tvContinuePlay = findViewById(R.id.tv_continue_play);
        pagView = findViewById(R.id.pagView);

        // The animation plays continuously from construction. Whether it can be seen depends only
        // on llLoading's visibility.
        pagView.setPath("assets://global_loading_pag.pag");
        pagView.play();
        pagView.setRepeatCount(99999);

        ivControlPlay.requestFocus();
        ivControlPlay.setOnClickListener(this);
        sbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            private void seekToPosition(long position) {
                if (playerView != null) {
                    playerView.seekTo(position);
                }
            }

            // Updates the time label at once but delays the actual seek. For example, with
            // mDuration 120000 and progress 250, newPosition = 120000 * 250 / 1000 = 30000 ms,
            // which shows as 00:30.
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (!fromUser) {
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    return;
                }

                long newPosition = (mDuration * progress) / 1000L;
                String time = generateTime(newPosition);
                if (mInstantSeeking) {
                    // Cancels the previous pending seek, so a fast drag seeks only to the last
                    // position reached within a 200 ms window.
                    mHandler.removeCallbacks(mLastSeekBarRunnable);
                    mLastSeekBarRunnable = () -> seekToPosition(newPosition);
                    mHandler.postDelayed(mLastSeekBarRunnable, SEEK_TO_POST_DELAY_MILLIS);
                }

                if (tvControlCurrentTime != null)
                    tvControlCurrentTime.setText(time);
            }

            // A timeout of 3600000 ms (one hour) keeps the controller up for the whole drag. The
            // progress ticks are removed so they do not fight the thumb.
            public void onStartTrackingTouch(SeekBar bar) {
                mDragging = true;
                showController(3600000);
                mHandler.removeMessages(SHOW_PROGRESS);
                if (mInstantSeeking) {
                    mAM.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }
            }

            // Unmutes whether or not instant seeking muted the stream. Progress ticks resume one
            // second after release, once mDragging is false.
            public void onStopTrackingTouch(SeekBar bar) {
                if (!mInstantSeeking)
                    playerView.seekTo((mDuration * bar.getProgress()) / 1000L);

                showController(sDefaultTimeout);

                mHandler.removeMessages(SHOW_PROGRESS);
                mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
                mDragging = false;
                mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
            }
        });
        sbTime.setThumbOffset(1);
        // The 0..1000 scale is the contract used by onProgressChanged, onStopTrackingTouch,
        // setProgress and refreshProgress.
        sbTime.setMax(1000);
        sbTime.setEnabled(!mDisableProgress);
        ivControlFullScreen.setOnClickListener(this);
        ivPlayStatus.setOnClickListener(this);
        ivReplay.setOnClickListener(this);
        ivShareQQ.setOnClickListener(this);
        ivShareQzone.setOnClickListener(this);
        ivShareWechat.setOnClickListener(this);
        ivShareWeibo.setOnClickListener(this);
        tvContinuePlay.setOnClickListener(this);

        // Double tap toggles pause and resume. A single tap toggles the controller but is ignored
        // while the end-of-video share panel is visible.
        mGesture = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                doPauseResume();
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (llShare.getVisibility() != View.VISIBLE) {
                    if (mControllerShowing) {
                        hideController();
                    } else {
                        showController();
                    }
                }
                return super.onSingleTapUp(e);
            }
        });

        playerView.setLooping(false);
        playerView.setResizeMode(0);
        // Every completed seek calls play(). A seek therefore also resumes a paused video, subject
        // to the Wi-Fi check in play().
        playerView.setOnSeekCompleted(() -> {
            play();
            return null;
        });
        // Keeps the screen on only when playWhenReady is true and the state is neither IDLE nor
        // ENDED, that is, while buffering or playing.
        playerView.setOnPlayStateChanged((playWhenReady, playbackState) -> {
            setUIState(playWhenReady, playbackState);
            if ((playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) || !playWhenReady) {
                playerView.setKeepScreenOn(false);
            } else {
                playerView.setKeepScreenOn(true);
            }
            return null;
        });
        playerView.setOnPlayError((PlaybackException error) -> {
            AppLogger.logException(error);
            return null;
        });
    }

    public ImageView getCoverImageView() {
        return sivVideoCover;
    }

    /**
     * 是否循环
     */
    public void setLooping(boolean looping) {
        if (playerView != null) {
            playerView.setLooping(looping);
        }
    }

    /**
     * 获取当前播放时间
     */
    public long getCurrentPlayTime() {
        if (playerView != null) {
            return playerView.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Stores the URL so that onLifecycleResume can reload it later.
     */
    public void setVideoPath(String url) {
        playUrl = url;
        playerView.setVideoPath(url);
    }

    /**
     * Without Wi-Fi and without the user's permission, only the no-Wi-Fi panel is shown and the
     * player is not started. Tapping continue-play sets the permission and calls this method
     * again.
     */
    public void play() {
        if (!isAllowPlayWhileNoWifi && !isWifi()) {
            clNoWifi.setVisibility(VISIBLE);
            return;
        }
        if (playerView != null) {
            clNoWifi.setVisibility(GONE);
            llShare.setVisibility(GONE);
            AppLogger.logMessage("play at state:" + playerView.getPlayerState());
            playerView.start();
            showController(sDefaultTimeout);
            ivPlayStatus.setVisibility(GONE);
        }
    }

    /**
     * A timeout of 0 schedules no FADE_OUT, so the controller stays up while paused. The center
     * play icon and the controller are shown even when nothing was playing.
     */
    public void pause() {
        if (isPlaying()) {
            playerView.pause();
        }
        //显示控制View
        showController(0);
        //暂停图标
        ivPlayStatus.setVisibility(VISIBLE);
    }

    public void seekTo(long time) {
        if (playerView != null) {
            playerView.seekTo(time);
        }
    }

    public boolean isPlaying() {
        return playerView != null && playerView.isPlaying();
    }

    public OnShareListener getOnShareListener() {
        return onShareListener;
    }

    /**
     * Reloads the stored URL only when a URL exists and the player is not already playing. It then
     * restarts playback if the video was playing at the last lifecycle pause, and otherwise shows
     * the cover.
     */
    public void onLifecycleResume() {
        if (playerView != null) {
            if (!playerView.isPlaying() && !TextUtils.isEmpty(playUrl)) {
                setVideoPath(playUrl);
                if (isLifecyclePlay) {
                    play();
                } else {
                    sivVideoCover.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * isPlaying() is read before pause(), so the flag records whether the video was playing before
     * the pause.
     */
    public void onLifecyclePause() {
        isLifecyclePlay = isPlaying();
        pause();
    }

    public void onLifecycleDestroy() {
        if (playerView != null) playerView.detach();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGesture != null) mGesture.onTouchEvent(event);
        return true;
    }

    /**
     * Maps the player state to the overlays. IDLE shows the cover and play icon. BUFFERING shows
     * loading only when playWhenReady is true. READY hides everything while playing. ENDED shows
     * the share panel.
     */
    private void setUIState(boolean isPlayWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
                //显示controller
                showController(0);
                //显示封面
                sivVideoCover.setVisibility(VISIBLE);
                //隐藏Loading
                llLoading.setVisibility(GONE);
                //显示播放按钮
                ivPlayStatus.setVisibility(VISIBLE);
                break;
            case Player.STATE_BUFFERING:
                if (isPlayWhenReady) {
                    //隐藏controller
                    hideController();
                    //显示Loading
                    llLoading.setVisibility(VISIBLE);
                    //隐藏播放按钮
                    ivPlayStatus.setVisibility(GONE);
                } else {
                    //显示controller
                    showController(0);
                    //隐藏Loading
                    llLoading.setVisibility(GONE);
                    //显示播放按钮
                    ivPlayStatus.setVisibility(VISIBLE);
                }
                break;
            case Player.STATE_READY:
                if (isPlayWhenReady) {
                    //隐藏controller
                    hideController();
                    //隐藏封面
                    sivVideoCover.setVisibility(GONE);
                    //隐藏Loading
                    llLoading.setVisibility(GONE);
                    //隐藏播放按钮
                    ivPlayStatus.setVisibility(GONE);
                } else {
                    //显示controller
                    showController(0);
                    //显示播放按钮
                    ivPlayStatus.setVisibility(VISIBLE);
                }
                break;
            case Player.STATE_ENDED:
                //隐藏controller
                hideController();
                //显示分享按钮
                llShare.setVisibility(VISIBLE);
                //隐藏封面
                sivVideoCover.setVisibility(GONE);
                //隐藏播放按钮
                ivPlayStatus.setVisibility(GONE);
                //隐藏Loading
                llLoading.setVisibility(GONE);
                break;
        }
    }

    /**
     * At ENDED it rewinds to 0 and refreshes the bar before playing, so the video restarts from
     * the beginning instead of staying at its end.
     */
    private void doPauseResume() {
        if (isPlaying()) {
            pause();
        } else {
            if (playerView.getPlayerState() == Player.STATE_ENDED) {
                seekTo(0);
                setProgress();
                play();
            } else {
                play();
            }
        }
    }

    /**
     * 隐藏控制器
     */
    public void hideController() {
        // A failure while hiding is logged, but the flag is still cleared and the listener still
        // notified.
        if (mControllerShowing) {
            try {

                mHandler.removeMessages(SHOW_PROGRESS);
                llPlayController.setVisibility(GONE);
            } catch (IllegalArgumentException ex) {
                AppLogger.logException(ex);
            }
            mControllerShowing = false;
            if (mHiddenListener != null) {
                mHiddenListener.onHidden();
            }
        }
    }

    /**
     * 显示控制器
     */
    public void showController() {
        showController(sDefaultTimeout);
    }

    /**
     * Each call refreshes the play icon, queues an immediate progress update and reschedules
     * auto-hide. A timeout of 0, or a paused player, leaves the controller up until it is hidden
     * explicitly.
     */
    public void showController(int timeout) {
        if (!mControllerShowing) {
            ivControlPlay.requestFocus();
            llPlayController.setVisibility(VISIBLE);
            mControllerShowing = true;
            if (mShownListener != null) {
                mShownListener.onShown();
            }
        }
        updatePlayIcon();

        mHandler.sendEmptyMessage(SHOW_PROGRESS);

        mHandler.removeMessages(FADE_OUT);
        if (isPlaying() && timeout != 0) {
            Message msg = mHandler.obtainMessage(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    public boolean isControllerShowing() {
        return mControllerShowing;
    }

    /**
     * Truncates to whole seconds. Hours appear only when nonzero: 3725000 ms gives 01:02:05, and
     * 65000 ms gives 01:05.
     */
    private static String generateTime(long position) {
        int totalSeconds = (int) (position / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds) :
                String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Returns the current position in ms, or 0 without touching the UI when there is no player or
     * a drag is in progress. The returned value sets the alignment of the next progress tick.
     */
    private long setProgress() {
        if (playerView == null || mDragging) {
            return 0;
        }
        long position = playerView.getCurrentPosition();
        long duration = playerView.getDuration();

        if (sbTime != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                sbTime.setProgress((int) pos);
            }
            int percent = playerView.getBufferPercentage();
            // Scales the buffer percentage (0..100) onto the 0..1000 bar, so 40% gives 400.
            sbTime.setSecondaryProgress(percent * 10);
        }

        // Cached even when it is not positive, which would make later seek bar seeks compute
        // position 0.
        mDuration = duration;

        if (tvControlTotalTime != null)
            tvControlTotalTime.setText(generateTime(mDuration));
        if (tvControlCurrentTime != null)
            tvControlCurrentTime.setText(generateTime(position));
        return position;
    }

    /**
     * Forces the bar and the current-time label to the end, using the cached mDuration, without
     * querying the player.
     */
    public void refreshProgress() {
        sbTime.setProgress(1000);
        tvControlCurrentTime.setText(generateTime(mDuration));
    }

    /**
     * Also enables or disables the two play buttons, and the seek bar as well unless
     * mDisableProgress is set.
     */
    @Override
    public void setEnabled(boolean enabled) {
        ivControlPlay.setEnabled(enabled);
        ivPlayStatus.setEnabled(enabled);
        if (sbTime != null && !mDisableProgress) {
            sbTime.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    /**
     * The share buttons pass fixed type codes to OnShareListener: QQ 0, Qzone 1, WeChat 2, Weibo
     * 3.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_control_play || id == R.id.iv_play_status) {
            doPauseResume();
        } else if (id == R.id.iv_control_full_screen) {
            if (onClickFullScreenListener != null) {
                onClickFullScreenListener.onFullScreenClick();
            }
        } else if (id == R.id.iv_video_replay) {
            if (playerView != null) {
                seekTo(0);
                setProgress();
                play();
            }
        } else if (id == R.id.iv_video_qq) {
            if (onShareListener != null) {
                onShareListener.onShareClick(0);
            }
        } else if (id == R.id.iv_video_qzone) {
            if (onShareListener != null) {
                onShareListener.onShareClick(1);
            }
        } else if (id == R.id.iv_video_wechat) {
            if (onShareListener != null) {
                onShareListener.onShareClick(2);
            }
        } else if (id == R.id.iv_video_weibo) {
            if (onShareListener != null) {
                onShareListener.onShareClick(3);
            }
        } else if (id == R.id.tv_continue_play) {
            // Once the user chooses to continue, the view stays permitted to play off Wi-Fi for
            // the rest of its life unless a caller resets it.
            isAllowPlayWhileNoWifi = true;
            play();
        }
    }

    public boolean isAllowPlayWhileNoWifi() {
        return isAllowPlayWhileNoWifi;
    }

    public void setAllowPlayWhileNoWifi(boolean allowPlayWhileNoWifi) {
        this.isAllowPlayWhileNoWifi = allowPlayWhileNoWifi;
    }

    public interface OnFullScreenClickListener {
        void onFullScreenClick();
    }

    private OnFullScreenClickListener onClickFullScreenListener;

    public void setOnClickFullScreenListener(OnFullScreenClickListener listener) {
        this.onClickFullScreenListener = listener;
    }

    public interface OnShareListener {
        /**
         * 事件回调
         *
         * @param type 发送类型
         */
        void onShareClick(int type);
    }

    private OnShareListener onShareListener;

    public void setOnShareListener(OnShareListener listener) {
        onShareListener = listener;
    }

    /**
     * 设置分享按钮显隐
     */
    public void setShareVisibility(boolean isShow) {
        if (isShow) {
            vShareLine.setVisibility(VISIBLE);
            ivShareQQ.setVisibility(VISIBLE);
            ivShareQzone.setVisibility(VISIBLE);
            ivShareWechat.setVisibility(VISIBLE);
            ivShareWeibo.setVisibility(VISIBLE);
        } else {
            vShareLine.setVisibility(GONE);
            ivShareQQ.setVisibility(GONE);
            ivShareQzone.setVisibility(GONE);
            ivShareWeibo.setVisibility(GONE);
            ivShareWechat.setVisibility(GONE);
        }
    }

    /**
     * Checks the active network through the application context. It returns false when the
     * connectivity service or the active network is missing, and only TYPE_WIFI counts as Wi-Fi.
     */
    public static boolean isWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public interface OnShownListener {
        void onShown();
    }

    private OnShownListener mShownListener;

    public void setOnShownListener(OnShownListener l) {
        mShownListener = l;
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    private OnHiddenListener mHiddenListener;

    public void setOnHiddenListener(OnHiddenListener l) {
        mHiddenListener = l;
    }

    public void setFullScreenVisibility(int visibility) {
        ivControlFullScreen.setVisibility(visibility);
    }

    public void setFullScreenIcon(int resId) {
        ivControlFullScreen.setImageResource(resId);
    }

    /**
     * Changes the seek bar behaviour for later drags only. A seek already pending from the current
     * drag still runs.
     */
    public void setInstantSeeking(boolean seekWhenDragging) {
        mInstantSeeking = seekWhenDragging;
    }

    /**
     * 设置自定义手势
     *
     * @param gesture detector
     */
    public void setGestureDetector(GestureDetector gesture) {
        mGesture = gesture;
    }
}

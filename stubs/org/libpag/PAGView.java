// Stand-in for libpag (org.libpag.PAGView): libpag is not served (native renderer). A plain view that draws nothing;
// play() reports the animation's start, and a play with a finite repeat count reports its end on the next main-loop
// turn, so listeners see the same order of events as with the real view.
package org.libpag;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class PAGView extends View {
    public interface PAGViewListener {
        void onAnimationStart(PAGView view);
        void onAnimationEnd(PAGView view);
        void onAnimationCancel(PAGView view);
        void onAnimationRepeat(PAGView view);
        default void onAnimationUpdate(PAGView view) {}
    }

    private final List<PAGViewListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private PAGFile composition;
    private int repeatCount = 1;
    private boolean playing;

    public PAGView(Context context) { super(context); }
    public PAGView(Context context, AttributeSet attrs) { super(context, attrs); }
    public PAGView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public boolean setPath(String path) { this.path = path; return path != null; }
    public String getPath() { return path; }

    public void setComposition(PAGFile file) { composition = file; if (file != null) path = file.path(); }
    public PAGFile getComposition() { return composition; }

    /** 0 or less loops until stop(). */
    public void setRepeatCount(int count) { repeatCount = count; }
    public int getRepeatCount() { return repeatCount; }

    public boolean isPlaying() { return playing; }

    public void addListener(PAGViewListener l) { if (l != null && !listeners.contains(l)) listeners.add(l); }
    public void removeListener(PAGViewListener l) { listeners.remove(l); }

    public void play() {
        if (playing) return;
        playing = true;
        for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationStart(this);
        if (repeatCount > 0) handler.post(this::end);
    }

    private void end() {
        if (!playing) return;
        playing = false;
        for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationEnd(this);
    }

    public void stop() {
        if (!playing) return;
        playing = false;
        handler.removeCallbacksAndMessages(null);
        for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationCancel(this);
    }

    public void pause() { stop(); }

    public void freeCache() {}
}

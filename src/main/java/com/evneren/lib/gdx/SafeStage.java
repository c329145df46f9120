/*
 * Wraps a scene2d Stage so that an exception thrown while dispatching any of its eight input
 * events is caught and handled instead of reaching the caller. Each caught exception is logged,
 * shown as a toast in debuggable builds and reported. The root group is replaced by one that
 * passes its position to an optional ScrollListener whenever it moves. A few helpers reorder
 * actors under the root, scale a length by the viewport's world-to-screen width ratio, or advance
 * and redraw the stage in one call.
 */
package com.evneren.lib.gdx;

import com.evneren.lib.core.common.LogUtils;
import com.evneren.lib.core.common.ToastUtils;

import app.error.ErrorReportDispatcher;
import app.util.AppContext;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

public class SafeStage extends Stage {

    public ScrollListener listener;

    public SafeStage(Viewport viewport, Batch batch) {
        super(viewport, batch);
        // listener is read on every positionChanged() call, so it can be set or replaced after construction;
        // null means no callback.
        setRoot(new Group() {
            @Override
            public void positionChanged() {
                if (listener != null) {
                    listener.onScroll(getX(), getY());
                }
            }
        });
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        // Every input override follows this pattern: after a caught exception it returns true,
        // marking the event as handled, so a caller that stops at the first handler returning true
        // does not pass the event on.
        try {
            return super.mouseMoved(screenX, screenY);
        } catch (Exception e) {
            handleError(e);
            return true;
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        try {
            return super.touchDown(screenX, screenY, pointer, button);
        } catch (Exception e) {
            handleError(e);
            return true;
        }
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        try {
            return super.touchDragged(screenX, screenY, pointer);
        } catch (Exception e) {
            handleError(e);
            return true;
        }
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        try {
            return super.scrolled(amountX, amountY);
        } catch (Exception e) {
            handleError(e);
            return true;
        }
    }

    @Override
    public boolean keyTyped(char character) {
        try {
            return super.keyTyped(character);
        } catch (Exception e) {
            handleError(e);
            return true;
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        try {
            return super.keyDown(keycode);
        } catch (Exception e) {
            handleError(e);
            return true;
        }
    }

    @Override
    public boolean keyUp(int keycode) {
        try {
            return super.keyUp(keycode);
        } catch (Exception e) {
            handleError(e);
            return true;
        }
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        try {
            return super.touchUp(screenX, screenY, pointer, button);
        } catch (Exception e) {
            handleError(e);
            return true;
        }
    }

    /**
     * Group.addActorBefore(actorBefore, actor) inserts its second argument just before its first,
     * so target becomes a child of the root placed immediately before source and is removed from
     * any previous parent.
     */
    public void dispatchDragEvent(Actor source, Actor target) {
        // Does nothing when getRoot() returns null.
        Group root = getRoot();
        if (root != null) {
            root.addActorBefore(source, target);
        }
    }

    public float getScrollProgress(float length) {
        Viewport handler = getViewport();
        // Returns 0 when there is no handler or the screen width is 0, avoiding a division by zero. Example:
        // world width 50, screen width 200, length = 400 gives 100.
        if (handler != null && handler.getScreenWidth() != 0) {
            return handler.getWorldWidth() / handler.getScreenWidth() * length;
        }
        return 0;
    }

    /**
     * Passes position to the root's act() as its time delta, then draws the whole stage at once.
     */
    public void setScrollPosition(float position) {
        getRoot().act(position);
        draw();
    }

    /**
     * All input overrides call this. It logs first, shows the toast only when the app is
     * debuggable, and in every case hands the exception to the error report dispatcher.
     */
    public final void handleError(Exception e) {
        LogUtils.e(e);
        if (AppContext.isDebuggable()) {
            ToastUtils.show("我的天！此处应有闪退！\n记住你的操作，快拿设备来找我！！");
        }

        ErrorReportDispatcher.INSTANCE.report(e);
    }

    public interface ScrollListener {
        /**
         * Receives the root's x and y, in that order.
         */
        void onScroll(float x, float y);
    }
}

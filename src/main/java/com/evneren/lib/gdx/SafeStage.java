package com.evneren.lib.gdx;

import com.evneren.lib.core.common.LogUtils;
import com.evneren.lib.core.common.ToastUtils;

import app.error.ErrorReportDispatcher;
import app.util.AppContext;
import app.action.e_2;
import app.action.g_2;

/**
 * Every input override catches Exception, passes it to handleError and returns true as if the
 * event were handled, so the failure does not reach the caller. Errors still propagate.
 */
public class SafeStage extends g_2 {

    public ScrollListener listener;

    public SafeStage(a5.c_2 touchHandler, i7.c_2 canvas) {
        super(touchHandler, canvas);
        // listener is read on every Y() call, so it can be set or replaced after construction;
        // null means no callback.
        q0(new e_2() {
            @Override
            public void Y() {
                if (listener != null) {
                    listener.onScroll(L(), N());
                }
            }
        });
    }

    @Override
    public boolean z(int screenX, int screenY) {
        try {
            return super.z(screenX, screenY);
        } catch (Exception e) {
            handleError(e);
            return true;
        }
    }

    @Override
    public boolean h(int screenX, int screenY, int pointer, int button) {
        try {
            return super.h(screenX, screenY, pointer, button);
        } catch (Exception e) {
            handleError(e);
            return true;
        }
    }

    @Override
    public boolean m(int screenX, int screenY, int pointer) {
        try {
            return super.m(screenX, screenY, pointer);
        } catch (Exception e) {
            handleError(e);
            return true;
        }
    }

    @Override
    public boolean l(float amountX, float amountY) {
        try {
            return super.l(amountX, amountY);
        } catch (Exception e) {
            handleError(e);
            return true;
        }
    }

    @Override
    public boolean L(char character) {
        try {
            return super.L(character);
        } catch (Exception e) {
            handleError(e);
            return true;
        }
    }

    @Override
    public boolean I(int keycode) {
        try {
            return super.I(keycode);
        } catch (Exception e) {
            handleError(e);
            return true;
        }
    }

    @Override
    public boolean H(int keycode) {
        try {
            return super.H(keycode);
        } catch (Exception e) {
            handleError(e);
            return true;
        }
    }

    @Override
    public boolean A(int screenX, int screenY, int pointer, int button) {
        try {
            return super.A(screenX, screenY, pointer, button);
        } catch (Exception e) {
            handleError(e);
            return true;
        }
    }

    public void dispatchDragEvent(x4.b_2 source, x4.b_2 target) {
        // Does nothing when i0() returns null.
        e_2 root = i0();
        if (root != null) {
            root.A0(source, target);
        }
    }

    public float getScrollProgress(float length) {
        a5.c_2 handler = j0();
        // Returns 0 when there is no handler or e() is 0, avoiding a division by zero. Example:
        // i() = 50, e() = 200, length = 400 gives 100.
        if (handler != null && handler.e() != 0) {
            return handler.i() / handler.e() * length;
        }
        return 0;
    }

    public void setScrollPosition(float position) {
        i0().n(position);
        d0();
    }

    public final void handleError(Exception e) {
        // Always logs and reports; the toast appears only in debuggable builds.
        LogUtils.e(e);
        if (AppContext.isDebuggable()) {
            ToastUtils.show("我的天！此处应有闪退！\n记住你的操作，快拿设备来找我！！");
        }

        ErrorReportDispatcher.INSTANCE.report(e);
    }

    public interface ScrollListener {
        /**
         * Receives the stage's L() and N() values, in that order.
         */
        void onScroll(float offset, float e);
    }
}

package com.evneren.lib.gdx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.evneren.lib.core.common.LogUtils;
import com.evneren.lib.gdx.rx.HandlerScheduler;
import com.evneren.lib.gdx.rx.RunnableDispatcher;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import app.render.ShapeBatch;

import io.reactivex.Observable;

/**
 * Owns the shared asset manager and canvas, tracks the one current instance in current, and runs
 * runnables posted from any thread once per frame in e().
 */
public class GameHost extends Game implements RunnableDispatcher {

    /**
     * Shared by all instances: emits true when an instance becomes current and false when the
     * current one is disposed.
     */
    public static final io.reactivex.subjects.PublishSubject<Boolean> readySubject = io.reactivex.subjects.PublishSubject.create();
    public static Observable<Boolean> ready = readySubject;

    public static GameHost current;

    public RxAssetManager batch;
    public ShapeBatch canvas;

    public volatile boolean started = false;
    public Screen pendingScreen;
    public Color clearColor = GameGlobals.clearColor;
    /**
     * <p>The {@link #pendingRunnables} list is for enqueueing between threads.</p>
     * <p>The {@link #executingRunnables} list is for processing and not thread safe.</p>
     */
    public final Array<Runnable> pendingRunnables = new Array<>();
    public final Array<Runnable> executingRunnables = new Array<>();

    public HandlerScheduler dispatcher;

    public GameHost() {
        dispatcher = HandlerScheduler.of(this);
    }

    @Override
    public void resume() {
        super.resume();
        // Emits only when the current instance changes, so repeated calls on the same instance do
        // not emit true again.
        if (current != this) {
            current = this;
            readySubject.onNext(true);
        }
    }

    public void configure(RxAssetManager manager) {
        GameGlobals.preAssetLoader.invoke(manager);
    }

    @Override
    public void create() {
        Texture.setAssetManager(batch = new RxAssetManager(dispatcher));
        canvas = GameGlobals.rendererFactory.invoke(dispatcher);
        // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA, GL_ZERO, GL_ONE
        canvas.setBlendFunctionSeparate(770, 771, 0, 1);
        // Must be set before setScreen(pendingScreen) below, otherwise setScreen() would only store the screen as
        // pending again.
        started = true;
        configure(batch);

        // Screens given to setScreen() before this point are attached here, after batch and canvas exist.
        if (pendingScreen != null) {
            setScreen(pendingScreen);
            pendingScreen = null;
        }

        // Unlike resume(), this always emits true, even when this instance is already current.
        current = this;
        readySubject.onNext(true);
    }

    @Override
    public void dispose() {
        super.dispose();
        if (current == this) {
            current = null;
            readySubject.onNext(false);
        }
        if (screen != null) {
            screen.dispose();
        }
        // Precondition: create() has run, since canvas and batch are only assigned there.
        canvas.dispose();
        batch.dispose();
        started = false;
    }

    /**
     * Called on every frame before the current screen renders.
     */
    public void beforeRender() {

    }

    public boolean isStarted() {
        return started;
    }

    @Override
    public void render() {
        try {

            Gdx.gl.glClearColor(getClearColor().r, getClearColor().g, getClearColor().b, getClearColor().a);
            // GL_COLOR_BUFFER_BIT
            Gdx.gl.glClear(16384);

            // Due runnables are moved out under the lock and run after it is released, so threads
            // posting meanwhile are not held up. Runnables not yet due stay queued for a later
            // frame.
            synchronized (pendingRunnables) {
                executingRunnables.clear();
                for (int i = 0; i < pendingRunnables.size; ++i) {
                    final Runnable runnable = pendingRunnables.get(i);
                    if ((runnable instanceof HandlerScheduler.ScheduledRunnable
                    ) && !((HandlerScheduler.ScheduledRunnable) runnable).isDue()) {
                        continue;
                    }
                    executingRunnables.add(runnable);
                    // The i-- keeps the scan from skipping the element that follows the one taken
                    // out.
                    pendingRunnables.removeIndex(i--);
                }
            }

            // Each failure is logged on its own, so one throwing runnable does not stop the others
            // or the frame.
            for (int i = 0; i < executingRunnables.size; ++i) {
                try {
                    executingRunnables.get(i).run();
                } catch (Throwable error) {
                    LogUtils.e(error);
                }
            }

            beforeRender();

            super.render();

            batch.update();

        } catch (Exception e) {
            // Any other exception in the frame is logged and canvas.end() is called instead of
            // rethrowing.
            LogUtils.e(e);

            canvas.end();
        }
    }

    public void setClearColor(Color clearColor) {
        this.clearColor = clearColor;
    }

    public Color getClearColor() {
        return clearColor;
    }

    @Override
    public void setScreen(Screen screen) {
        // Before create() the screen is only remembered; a later call replaces an earlier pending one,
        // and a null clears it.
        if (started) {
            if (screen instanceof BaseScreen) {
                BaseScreen splScreen = (BaseScreen) screen;
                splScreen.setGame(this);
                // setGame runs every time, but attach only once per screen.
                if (!splScreen.isInitialized()) {

                    splScreen.attach(batch, canvas);
                }
            }
            // A null or the screen already shown does not reach super.setScreen().
            if (screen != null && this.screen != screen) {
                super.setScreen(screen);
            }
        } else {
            pendingScreen = screen;
        }
    }

    public ShapeBatch getCanvas() {
        return canvas;
    }

    public RxAssetManager getBatch() {
        return batch;
    }


    @Override
    public void postRunnable(Runnable runnable) {
        synchronized (pendingRunnables) {
            pendingRunnables.add(runnable);
            // The runnable stays queued whether or not Gdx.graphics is set.
            if (Gdx.graphics != null) {
                Gdx.graphics.requestRendering();
            }
        }
    }

    @Override
    public void removeRunnables(Object owner) {
        synchronized (pendingRunnables) {
            for (int i = 0; i < pendingRunnables.size; ++i) {
                final Runnable runnable = pendingRunnables.get(i);
                // Only ScheduledRunnable carries an owner, matched by identity; plain runnables
                // are never removed here.
                if (runnable instanceof HandlerScheduler.ScheduledRunnable) {
                    if (((HandlerScheduler.ScheduledRunnable) runnable).getOwner() == owner) {
                        pendingRunnables.removeIndex(i--);
                    }
                }
            }
        }
    }

    @Override
    public void postRunnableFirst(Runnable runnable) {
        synchronized (pendingRunnables) {
            // Unlike postRunnable, no Gdx.graphics.requestRendering() call is made here.
            pendingRunnables.removeValue(runnable, true);
        }
    }
}

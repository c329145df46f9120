/*
 * Base libGDX screen that also serves as a run queue for work posted from any thread. postRunnable
 * queues tasks under a lock on pendingRunnables and asks for a frame. render moves every plain
 * task and every due HandlerScheduler.ScheduledRunnable into runningRunnables, then runs them on
 * the render thread. Scheduled tasks can be dropped by owner before they run. attach marks the
 * screen initialized, and isShowing needs both attach and show.
 */
package com.evneren.lib.gdx;

import com.badlogic.gdx.utils.Array;
import com.evneren.lib.core.common.LogUtils;
import com.evneren.lib.gdx.rx.HandlerScheduler;
import com.evneren.lib.gdx.rx.RunnableDispatcher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Screen;

import app.render.ShapeBatch;

public abstract class BaseScreen implements Screen, RunnableDispatcher {
    public volatile boolean initialized = false;
    public volatile boolean showing = false;

    public final Array<Runnable> pendingRunnables = new Array<>();
    public final Array<Runnable> runningRunnables = new Array<>();

    public GameHost game;
    public RxAssetManager assetManager;
    public HandlerScheduler rxHelper = HandlerScheduler.of(this);
    public ShapeBatch renderer;

    public final io.reactivex.subjects.BehaviorSubject<Boolean> disposeSignal = io.reactivex.subjects.BehaviorSubject.create();

    public void setGame(GameHost game) {
        this.game = game;
    }

    public void attach(RxAssetManager assetManager, ShapeBatch renderer) {
        this.assetManager = assetManager;
        this.renderer = renderer;
        this.initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Matches owners by identity and only among ScheduledRunnable entries, so plain runnables are
     * never removed here; the i-- keeps the index on the element that shifted into the removed
     * slot.
     */
    @Override
    public void removeRunnables(Object owner) {
        synchronized (pendingRunnables) {
            for (int i = 0; i < pendingRunnables.size; i++) {
                Runnable runnable = pendingRunnables.get(i);
                if (runnable instanceof HandlerScheduler.ScheduledRunnable) {
                    if (((HandlerScheduler.ScheduledRunnable) runnable).getOwner() == owner) {
                        pendingRunnables.removeIndex(i);
                        //noinspection AssignmentToForLoopParameter
                        i--;
                    }
                }
            }
        }
    }

    @Override
    public void render(float delta) {
        // Tasks are collected under the lock but run after it is released, so tasks posted while
        // they run, from any thread, wait for the next render call instead of joining this pass.
        synchronized (pendingRunnables) {
            runningRunnables.clear();
            for (int i = 0; i < pendingRunnables.size; i++) {
                Runnable runnable = pendingRunnables.get(i);
                if (runnable instanceof HandlerScheduler.ScheduledRunnable) {
                    // A scheduled task that is not yet due stays pending and is checked again on
                    // the next frame.
                    if (((HandlerScheduler.ScheduledRunnable) runnable).isDue()) {
                        runningRunnables.add(runnable);
                        pendingRunnables.removeIndex(i);
                        //noinspection AssignmentToForLoopParameter
                        i--;
                    }
                } else {
                    runningRunnables.add(runnable);
                    pendingRunnables.removeIndex(i);
                    //noinspection AssignmentToForLoopParameter
                    i--;
                }
            }
        }

        for (int i = 0; i < runningRunnables.size; i++) {
            // A failing task is logged and skipped, so the remaining tasks of this frame still
            // run.
            try {
                runningRunnables.get(i).run();
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }
    }

    @Override
    public void dispose() {
        // BehaviorSubject keeps the latest value, so subscribers that arrive after dispose still
        // receive true.
        disposeSignal.onNext(true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {
        showing = true;
    }

    @Override
    public void hide() {
        showing = false;
    }

    public boolean isShowing() {
        return initialized && showing;
    }

    @Override
    public void postRunnable(Runnable runnable) {
        synchronized (pendingRunnables) {
            pendingRunnables.add(runnable);
            // Gdx.graphics is null before the backend starts; when present, requestRendering wakes
            // a non-continuous render loop so the queued task runs soon.
            Graphics app = Gdx.graphics;
            if (app != null) {
                app.requestRendering();
            }
        }
    }

    @Override
    public void postRunnableFirst(Runnable runnable) {
        synchronized (pendingRunnables) {
            pendingRunnables.removeValue(runnable, true);
        }
    }
}

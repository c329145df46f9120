/*
 * Lets an actor expose an RxJava loader built on a supplied scheduler, report loading state and
 * progress, and draw itself.
 */
package app.actor;

import app.render.ShapeBatch;

import io.reactivex.Observable;

import com.evneren.lib.gdx.rx.HandlerScheduler;

public interface AsyncLoadable {
    Observable createLoader(HandlerScheduler scheduler);

    boolean isLoaded();

    boolean isReady();

    float getProgress();

    void draw(ShapeBatch renderer, float parentAlpha, float originX, float originY, boolean isPlaying);
}

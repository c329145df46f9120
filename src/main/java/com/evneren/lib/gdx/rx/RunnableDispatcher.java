/*
 * Declares the three calls a runnable queue offers to the code that posts to it.
 */
package com.evneren.lib.gdx.rx;

public interface RunnableDispatcher {

    void postRunnable(Runnable runnable);

    void removeRunnables(Object owner);

    void postRunnableFirst(Runnable runnable);
}

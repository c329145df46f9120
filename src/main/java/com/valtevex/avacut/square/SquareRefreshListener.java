/*
 * Declares a single callback, onPageLoaded, that signals that a square page has loaded.
 */
package com.valtevex.avacut.square;

public interface SquareRefreshListener {
    void onPageLoaded();
}

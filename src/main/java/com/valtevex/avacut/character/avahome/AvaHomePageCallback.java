/*
 * Page callbacks for a refresh and for a finished page load.
 */
package com.valtevex.avacut.character.avahome;

public interface AvaHomePageCallback {
    void onRefresh();
    void onPageLoaded();
}

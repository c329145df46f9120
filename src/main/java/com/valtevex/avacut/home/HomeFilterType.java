/*
 * Lists the four home filter values, None among them, which HomeFeedSource and HomeView pass
 * around.
 */
package com.valtevex.avacut.home;

public enum HomeFilterType {
    None, Video, Spine, Comic
}

/*
 * Declares an empty interface with no methods; PickableItem implements it.
 */
package com.valtevex.avacut.video.pick;

public interface Pickable {
}

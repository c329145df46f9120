/*
 * Final class implementing Pickable; it adds no fields or methods.
 */
package com.valtevex.avacut.video.pick;

public final class PickableItem implements Pickable {
}

/*
 * Declares an empty final class with no fields or methods.
 */
package com.valtevex.avacut.video.pick;

public final class PickSelection {
}

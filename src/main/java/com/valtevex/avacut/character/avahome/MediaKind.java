/*
 * Three media kinds; all() builds a fresh array of them in declaration order on each call.
 */
package com.valtevex.avacut.character.avahome;

public enum MediaKind {
    Image,Gif,Video;

    public static final MediaKind[] all() {
        return new MediaKind[] {Image, Gif, Video};
    }
}

/*
 * Immutable width and height pair. Equality and hashing both use the two fields, so equal sizes
 * behave as the same key in hash maps and sets.
 */
package com.valtevex.avacut.character.share;

public final class BgSize {
    public BgSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BgSize)) {
            return false;
        }
        BgSize bgSize = (BgSize) other;
        return this.width == bgSize.width && this.height == bgSize.height;
    }

    @Override
    public int hashCode() {
        // Width is folded in first, so swapped sizes hash apart: width 2, height 3 gives 2*31+3 =
        // 65, while width 3, height 2 gives 95.
        return (this.width * 31) + this.height;
    }

    @Override
    public String toString() {
        return "BgSize(with=" + this.width + ", height=" + this.height + ")";
    }

    public final int height;
    public final int width;
}

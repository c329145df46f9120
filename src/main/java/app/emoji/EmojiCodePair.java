/*
 * Immutable pair of two ints usable as a hash key, equal when both fields match; the hash shifts
 * first left 16 bits and XORs second, so (1, 2) hashes to 65538.
 */
package app.emoji;

public final class EmojiCodePair {
    public final int first;
    public final int second;

    public EmojiCodePair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof EmojiCodePair) {
            EmojiCodePair other = (EmojiCodePair) o;
            return first == other.first && second == other.second;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return first<<16^second;
    }
}

/*
 * Holds two int positions, inPoint and outPoint, as a small value type with public, writable
 * fields. equals and hashCode look only at those two ints, so ranges with the same points are
 * interchangeable as map keys. A range used as a key must not have its fields changed while it is
 * stored.
 */
package cyvobex;

public final class TextRange {
    public int inPoint;

    public int outPoint;

    public TextRange(int in, int out) {
        this.inPoint = in;
        this.outPoint = out;
    }

    public final int getInPoint() {
        return this.inPoint;
    }

    public final int getOutPoint() {
        return this.outPoint;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TextRange)) {
            return false;
        } else {
            TextRange otherRange = (TextRange)other;
            if (this.inPoint != otherRange.inPoint) {
                return false;
            } else {
                return this.outPoint == otherRange.outPoint;
            }
        }
    }

    @Override
    public int hashCode() {
        // For inPoint 2 and outPoint 5 the hash is 2 * 31 + 5 = 67, while (5, 2) gives 160, so
        // swapped points hash apart.
        int result = this.inPoint;
        return result * 31 + this.outPoint;
    }

    @Override
    public String toString() {
        return "SpecialTextIndex(inPoint=" + this.inPoint + ", outPoint=" + this.outPoint + ")";
    }

}

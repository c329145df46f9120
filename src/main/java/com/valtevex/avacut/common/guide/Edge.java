/*
 * Lists the four sides; getAll returns a new array in declaration order.
 */
package com.valtevex.avacut.common.guide;

public enum Edge {
    LEFT, TOP, RIGHT, BOTTOM;

    public static final Edge[] getAll() {
        return new Edge[]{LEFT, TOP, RIGHT, BOTTOM};
    }
}

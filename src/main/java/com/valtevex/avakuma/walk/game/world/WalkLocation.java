/*
 * Five walk locations; allLocations returns a fresh array of them in declaration order.
 */
package com.valtevex.avakuma.walk.game.world;

public enum WalkLocation {
    Academy,
    Bazaar,
    Plaza,
    Statue,
    Relic;

    public static final WalkLocation[] allLocations() {
        return new WalkLocation[]{Academy, Bazaar, Plaza, Statue, Relic};
    }
}

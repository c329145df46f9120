/*
 * Holds the three string keys that count as character types; the static block adds them once, when
 * the class loads.
 */
package cn.sydelia.android.creation.core.meta;

import java.util.HashSet;
import java.util.Set;

public class CharacterTypes {
    public static final Set characterTypes = new HashSet(3);
    static {
        characterTypes.add("sp_character");
        characterTypes.add("spine_character");
        characterTypes.add("dynamic_character");
    }
}

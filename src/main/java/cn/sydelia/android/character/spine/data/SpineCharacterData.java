/*
 * Marker interface with no members; implementing it adds no behavior.
 */
package cn.sydelia.android.character.spine.data;

public interface SpineCharacterData {}

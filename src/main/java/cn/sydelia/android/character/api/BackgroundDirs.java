package cn.sydelia.android.character.api;

/**
 * The backgrounds offered when a character is created (SpCharacterService.getCreateCharacterBackground); no caller
 * reads a field of it yet.
 */
public class BackgroundDirs {
}

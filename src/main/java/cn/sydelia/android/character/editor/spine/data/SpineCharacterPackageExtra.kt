package cn.sydelia.android.character.editor.spine.data

/**
 * Extra data a package body can carry besides its template; nothing in the app reads its contents.
 */
class SpineCharacterPackageExtra

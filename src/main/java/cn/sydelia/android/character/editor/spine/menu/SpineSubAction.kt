package cn.sydelia.android.character.editor.spine.menu

/** The sub tabs of an action list: plain actions or emoji actions. */
enum class SpineSubAction {
    Normal,
    Emoji
}

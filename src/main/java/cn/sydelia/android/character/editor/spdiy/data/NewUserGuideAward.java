package cn.sydelia.android.character.editor.spdiy.data;

/** Award granted when a new user saves a first character. */
public class NewUserGuideAward {
}

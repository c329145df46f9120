package cn.sydelia.android.character.editor.spdiy.data;

/** Answer of init_character_edit: the character to edit. */
public class CharacterEditData extends EditorCharacterData {
}

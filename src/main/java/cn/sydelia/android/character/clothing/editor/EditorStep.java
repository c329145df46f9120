/*
 * Three stages, Begin, Progress and End, with ordinals in that order.
 */
package cn.sydelia.android.character.clothing.editor;

public enum EditorStep {
    Begin,
    Progress,
    End,
}

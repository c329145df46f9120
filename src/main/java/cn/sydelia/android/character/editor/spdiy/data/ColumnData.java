package cn.sydelia.android.character.editor.spdiy.data;

/** A column (sub tab) of a menu category. */
public class ColumnData {
    public String columnId = "0";
    public String title;
}

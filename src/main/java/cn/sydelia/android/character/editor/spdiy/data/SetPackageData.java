package cn.sydelia.android.character.editor.spdiy.data;

/** A package inside a set. */
public class SetPackageData {
    public String id;
    public String name;
    public String thumbnail;
}

package cn.sydelia.android.character.editor.spdiy.data;

/** An action a SP-DIY character can take, shown as a thumbnail; one is selected at a time. */
public class ActionItem {
    private String id;
    private String titleThumb;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getTitleThumb() {
        return titleThumb;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

package cn.sydelia.android.character.editor.spdiy.data;

import java.util.List;

/** A set of the user's: either a package of parts or (item type "1", package type 2) a set of packages. */
public class MySetData {
    public String name;
    public String thumbnail;
    public String itemType;
    public int packageType;
    public String setId;
    public int subscriptionFlag;
    public int newFlag;
    public int partCount;
    public String categoryId;
    public String columnId = "0";
    public List<CharacterPartBean> resList;

    public String name() {
        return name;
    }

    public String thumbnail() {
        return thumbnail;
    }

    public String itemType() {
        return itemType;
    }

    public int packageType() {
        return packageType;
    }

    public String setId() {
        return setId;
    }

    public int subscriptionFlag() {
        return subscriptionFlag;
    }

    public int newFlag() {
        return newFlag;
    }

    public int partCount() {
        return partCount;
    }

    public List<CharacterPartBean> resList() {
        return resList;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }
}

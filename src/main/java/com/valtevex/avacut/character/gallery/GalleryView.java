/*
 * Gallery screen events: load start and end, an empty result, refresh, item selection with its
 * index, item preview, search by key, category change and share type choice.
 */
package com.valtevex.avacut.character.gallery;

import cn.sydelia.android.character.select.data.CharacterInfo;

public interface GalleryView {
    void onLoadStart();
    void onLoadEnd();
    void onItemSelected(CharacterInfo item, int index);
    void onRefresh();
    void onItemPreview(CharacterInfo item);
    void onSearch(String key);
    void onCategoryChanged(String category);
    void onEmpty();
    void onShareTypeSelected(int type);
}

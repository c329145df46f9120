package com.valtevex.avacut.character.gallery;

import io.reactivex.j_2;

/**
 * Every call takes no arguments, including getSearchList and getDetailInfo.
 */
public interface GalleryDataSource {
    j_2 getAllList();
    j_2 getRecentList();
    j_2 getFavoriteList();
    j_2 getCategoryList();
    j_2 getSearchList();
    j_2 getHotTagList();
    j_2 getUploadList();
    j_2 getDetailInfo();
    j_2 getRelatedList();

    j_2 getBannerList();
}

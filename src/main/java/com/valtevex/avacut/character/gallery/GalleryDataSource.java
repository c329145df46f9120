package com.valtevex.avacut.character.gallery;

import io.reactivex.Observable;

/**
 * Every call takes no arguments, including getSearchList and getDetailInfo.
 */
public interface GalleryDataSource {
    Observable getAllList();
    Observable getRecentList();
    Observable getFavoriteList();
    Observable getCategoryList();
    Observable getSearchList();
    Observable getHotTagList();
    Observable getUploadList();
    Observable getDetailInfo();
    Observable getRelatedList();

    Observable getBannerList();
}

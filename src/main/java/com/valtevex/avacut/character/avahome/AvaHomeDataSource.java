package com.valtevex.avacut.character.avahome;

import io.reactivex.Observable;

/**
 * All fifteen list calls take no arguments, so any filtering is up to the implementation.
 */
public interface AvaHomeDataSource {

    Observable getRecommendList();
    Observable getNewList();
    Observable getHotList();
    Observable getTagList();
    Observable getFeaturedList();
    Observable getBannerGroupList();
    Observable getEventList();
    Observable getCreatorList();
    Observable getTemplateList();
    Observable getMusicList();
    Observable getStickerList();
    Observable getFilterList();
    Observable getEffectList();
    Observable getFontList();
    Observable getSceneList();
}

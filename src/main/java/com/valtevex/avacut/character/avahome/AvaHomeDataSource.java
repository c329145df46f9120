package com.valtevex.avacut.character.avahome;

import io.reactivex.j_2;

/**
 * All fifteen list calls take no arguments, so any filtering is up to the implementation.
 */
public interface AvaHomeDataSource {

    j_2 getRecommendList();
    j_2 getNewList();
    j_2 getHotList();
    j_2 getTagList();
    j_2 getFeaturedList();
    j_2 getBannerGroupList();
    j_2 getEventList();
    j_2 getCreatorList();
    j_2 getTemplateList();
    j_2 getMusicList();
    j_2 getStickerList();
    j_2 getFilterList();
    j_2 getEffectList();
    j_2 getFontList();
    j_2 getSceneList();
}

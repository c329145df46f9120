package com.valtevex.avacut.character.share;

import io.reactivex.j_2;

/**
 * Eight lookups, one per share resource type, none taking arguments.
 */
public interface ShareDataSource {

    j_2 getTemplateList();

    j_2 getPosterList();

    j_2 getStickerList();

    j_2 getFontList();

    j_2 getColorList();

    j_2 getSizeList();

    j_2 getShareConfig();

    j_2 getWatermarkList();
}

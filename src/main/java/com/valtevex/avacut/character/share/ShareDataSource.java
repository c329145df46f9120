package com.valtevex.avacut.character.share;

import io.reactivex.Observable;

/**
 * Eight lookups, one per share resource type, none taking arguments.
 */
public interface ShareDataSource {

    Observable getTemplateList();

    Observable getPosterList();

    Observable getStickerList();

    Observable getFontList();

    Observable getColorList();

    Observable getSizeList();

    Observable getShareConfig();

    Observable getWatermarkList();
}

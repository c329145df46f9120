/*
 * Share screen streams as RxJava observables, with payloads that mix Integer, CharacterInfo,
 * CharacterShareStyleData and String in pairs and one triple. getSizeList is the only stream that
 * emits a list (of style data), and getPosterList emits plain strings.
 */
package com.valtevex.avacut.character.share;

import cn.sydelia.android.character.select.data.CharacterInfo;

import io.reactivex.Observable;

import java.util.List;

import kotlin.Pair;
import kotlin.Triple;
import style.CharacterShareStyleData;

public interface ShareDataSource {

    Observable<Pair<Integer, CharacterShareStyleData>> getTemplateList();

    Observable<String> getPosterList();

    Observable<CharacterInfo> getStickerList();

    Observable<Triple<Integer, CharacterInfo, String>> getFontList();

    Observable<CharacterInfo> getColorList();

    Observable<List<CharacterShareStyleData>> getSizeList();

    Observable<Pair<Integer, CharacterInfo>> getShareConfig();

    Observable<Pair<Integer, CharacterInfo>> getWatermarkList();
}

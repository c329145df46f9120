/*
 * Declares the home screen's data streams as RxJava observables, each named for a list the screen
 * shows. Only getSceneList emits a List (of banners). The others emit single values: strings,
 * booleans, character infos, an integer, a bubble title, or a MediaKind paired with a
 * CharacterInfo. Check each element type rather than the name to know the payload.
 */
package com.valtevex.avacut.character.avahome;

import app.market.MarketEntryInfo;
import app.talvirix.AvaCharacterInfo;
import cn.sydelia.android.character.select.data.CharacterInfo;
import cn.sydelia.android.character.spine.data.SpineCharacterNode;
import com.valtevex.avacut.common.banner.HomeBannerInfo;
import io.reactivex.Observable;
import java.util.List;
import kotlin.Pair;

public interface AvaHomeDataSource {

    Observable<String> getRecommendList();
    Observable<MarketEntryInfo> getNewList();
    Observable<SpineCharacterNode> getHotList();
    Observable<AvaCharacterInfo> getTagList();
    Observable<String> getFeaturedList();
    Observable<Boolean> getBannerGroupList();
    Observable<String> getEventList();
    Observable<Boolean> getCreatorList();
    Observable<CharacterInfo> getTemplateList();
    Observable<Pair<MediaKind, CharacterInfo>> getMusicList();
    Observable<AvaCharacterInfo> getStickerList();
    Observable<AvaCharacterInfo> getFilterList();
    Observable<Integer> getEffectList();
    Observable<AvaHomeBubbles.BubbleTitle> getFontList();
    Observable<List<HomeBannerInfo>> getSceneList();
}

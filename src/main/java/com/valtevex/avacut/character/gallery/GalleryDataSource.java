/*
 * Gallery screen streams as RxJava observables. getAllList carries a LoadingState and
 * getRecentList a list of CharacterInfo. The favorite and detail streams pair a CharacterInfo with
 * an Integer, but in opposite orders. The rest emit a single CharacterInfo or a Boolean.
 */
package com.valtevex.avacut.character.gallery;

import cn.sydelia.android.character.select.data.CharacterInfo;
import feedback.LoadingState;
import io.reactivex.Observable;
import java.util.List;
import kotlin.Pair;

public interface GalleryDataSource {
    Observable<LoadingState> getAllList();
    Observable<List<CharacterInfo>> getRecentList();
    Observable<Pair<Integer, CharacterInfo>> getFavoriteList();
    Observable<CharacterInfo> getCategoryList();
    Observable<CharacterInfo> getSearchList();
    Observable<CharacterInfo> getHotTagList();
    Observable<CharacterInfo> getUploadList();
    Observable<Pair<CharacterInfo, Integer>> getDetailInfo();
    Observable<Boolean> getRelatedList();

    Observable<Boolean> getBannerList();
}

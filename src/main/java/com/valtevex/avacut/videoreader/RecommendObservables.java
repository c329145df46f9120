package com.valtevex.avacut.videoreader;

import com.valtevex.avacut.video.reader.data.VideoReaderItem;
import io.reactivex.Observable;
import java.util.List;
import kotlin.Pair;

/**
 * Two loads that take no arguments, each returning a Observable.
 */
public interface RecommendObservables {
    Observable<Pair<Integer, List<VideoReaderItem>>> events();

    Observable<Integer> getPositionChanges();
}

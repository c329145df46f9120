/*
 * Declares the draft screen's reactive streams: toast events, a page status carrying an integer,
 * an integer stream, a list of drafts and single drafts, for subscribers to observe.
 */
package com.valtevex.avacut.video.drafts;

import io.reactivex.Observable;
import com.evneren.gugu.data.model.short_video.daft.VideoDraftInfo;
import com.evneren.lib.app.component.mvvm.PageStatus;
import feedback.ToastEvent;
import java.util.List;

/**
 * Each draft operation returns a Observable and takes no arguments.
 */
public interface DraftObservables {
    Observable<ToastEvent> loadDrafts();

    Observable<PageStatus<Integer>> deleteDrafts();

    Observable<Integer> uploadDrafts();

    Observable<List<VideoDraftInfo>> syncDrafts();

    Observable<VideoDraftInfo> fetchDraftCount();
}

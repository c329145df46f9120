package com.valtevex.avacut.video.drafts;

import io.reactivex.Observable;

/**
 * Each draft operation returns a Observable and takes no arguments.
 */
public interface DraftObservables {
    Observable loadDrafts();

    Observable deleteDrafts();

    Observable uploadDrafts();

    Observable syncDrafts();

    Observable fetchDraftCount();
}

package com.valtevex.avacut.video.drafts;

import io.reactivex.j_2;

/**
 * Each draft operation returns a j_2 and takes no arguments.
 */
public interface DraftObservables {
    j_2 loadDrafts();

    j_2 deleteDrafts();

    j_2 uploadDrafts();

    j_2 syncDrafts();

    j_2 fetchDraftCount();
}

package com.valtevex.avacut.video.works;

import io.reactivex.Observable;

/**
 * Each works operation returns a Observable and takes no arguments.
 */
public interface WorksPresenter {
    Observable loadWorks();

    Observable deleteWorks();

    Observable renameWorks();

    Observable refreshWorks();
}

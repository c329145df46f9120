package com.valtevex.avacut.video.works;

import io.reactivex.j_2;

/**
 * Each works operation returns a j_2 and takes no arguments.
 */
public interface WorksPresenter {
    j_2 loadWorks();

    j_2 deleteWorks();

    j_2 renameWorks();

    j_2 refreshWorks();
}

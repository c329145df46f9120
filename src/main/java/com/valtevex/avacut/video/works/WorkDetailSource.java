package com.valtevex.avacut.video.works;

import io.reactivex.j_2;

/**
 * A single source with no arguments that returns a j_2 for the work detail.
 */
public interface WorkDetailSource {
    j_2 loadWorkDetail();
}

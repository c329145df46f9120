package com.valtevex.avacut.video.works;

import io.reactivex.Observable;

/**
 * A single source with no arguments that returns a Observable for the work detail.
 */
public interface WorkDetailSource {
    Observable loadWorkDetail();
}

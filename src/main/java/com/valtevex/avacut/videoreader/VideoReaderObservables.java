package com.valtevex.avacut.videoreader;

import io.reactivex.j_2;

/**
 * Every load or action here returns a j_2 and takes no arguments.
 */
public interface VideoReaderObservables {
    j_2 loadVideo();

    j_2 loadSubtitles();

    j_2 loadComments();

    j_2 loadLikes();

    j_2 loadRelated();

    j_2 loadAuthor();

    j_2 reportVideo();

    j_2 followAuthor();

    j_2 likeVideo();

    j_2 shareVideo();

    j_2 collectVideo();

    j_2 downloadVideo();
}

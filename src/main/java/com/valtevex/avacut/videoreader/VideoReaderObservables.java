package com.valtevex.avacut.videoreader;

import io.reactivex.Observable;

/**
 * Every load or action here returns a Observable and takes no arguments.
 */
public interface VideoReaderObservables {
    Observable loadVideo();

    Observable loadSubtitles();

    Observable loadComments();

    Observable loadLikes();

    Observable loadRelated();

    Observable loadAuthor();

    Observable reportVideo();

    Observable followAuthor();

    Observable likeVideo();

    Observable shareVideo();

    Observable collectVideo();

    Observable downloadVideo();
}

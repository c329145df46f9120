/*
 * Exposes the video reader's display state as separate streams: text values such as avatar and
 * cover URLs, author name, description and like count text; boolean flags for playing, play
 * button, like group and liked state; plus loading-state, video source and video info streams.
 */
package com.valtevex.avacut.videoreader;

import com.valtevex.avacut.video.reader.data.VideoInfo;
import feedback.LoadingState;
import io.reactivex.Observable;

/**
 * Every load or action here returns a Observable and takes no arguments.
 */
public interface VideoReaderObservables {
    Observable<String> avatarUrl();

    Observable<LoadingState> toastEvents();

    Observable<Boolean> playingState();

    Observable<Boolean> playButtonVisible();

    Observable<String> authorName();

    Observable<Boolean> likeGroupVisible();

    Observable<String> videoDesc();

    Observable<VideoSourceInfo> videoSource();

    Observable<String> likeNumText();

    Observable<String> coverUrl();

    Observable<VideoInfo> templateRequests();

    Observable<Boolean> likedState();
}

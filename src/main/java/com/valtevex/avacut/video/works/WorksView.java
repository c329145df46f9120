/*
 * View contract for works: loading show and hide, showing one work, reporting its integer
 * progress, and tab index changes.
 */
package com.valtevex.avacut.video.works;

import app.video.api.VideoWorkInfo;

public interface WorksView {
    void showLoading();

    void hideLoading();

    void showWork(
        VideoWorkInfo work
    );

    void updateWorkProgress(
        VideoWorkInfo work,
        int progress
    );

    void onTabChanged(int index);
}

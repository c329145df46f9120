/*
 * Callbacks for a draft list screen: showing and hiding loading, renaming a draft, selecting a
 * page by position, and deleting, editing or sharing one draft.
 */
package com.valtevex.avacut.video.drafts;

import com.evneren.gugu.data.model.short_video.daft.VideoDraftInfo;

public interface VideoDraftListener {
    void showLoading();

    void hideLoading();

    void onRenamed(
        VideoDraftInfo draft,
        String name
    );

    void onPageSelected(int position);

    void onDelete(
        VideoDraftInfo draft
    );

    void onEdit(
        VideoDraftInfo draft
    );

    void onShare(
        VideoDraftInfo draft
    );
}

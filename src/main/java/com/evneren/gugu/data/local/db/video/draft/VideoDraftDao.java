/*
 * Data-access contract for video drafts: lookup by draft id alone or with user id, insert, update,
 * deletes by draft or user, and an Observable of a user's drafts.
 */
package com.evneren.gugu.data.local.db.video.draft;

import com.evneren.gugu.data.model.short_video.daft.VideoDraftInfo;

import io.reactivex.Observable;

import java.util.List;

public interface VideoDraftDao {
    void deleteDraft(String draftId);

    void deleteDraftsByUser(String userId);

    VideoDraftInfo findDraft(String userId, String draftId);

    VideoDraftInfo getDraft(String draftId);

    void insert(VideoDraftInfo videoDraftInfo);

    Observable<List<VideoDraftInfo>> observeDrafts(String userId);

    void update(VideoDraftInfo videoDraftInfo);
}

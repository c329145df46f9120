/*
 * Click handlers that a post list item calls back into: opening a post or its author, avatar and
 * comments, following, sharing, pinning, deleting and liking. handleLikeClick also takes a source
 * and category and zone ids, each nullable, and DefaultImpls fills in null for any the caller
 * leaves out.
 */
package com.valtevex.avacut.square.post.list;

import com.valtevex.avacut.square.post.PostInfo;
import com.valtevex.avacut.square.post.UserInfo;

public interface PostItemActions {
    void onPostClick(PostInfo postInfo);

    void onUserClick(UserInfo postUser);

    void handleLikeClick(
        PostInfo postInfo,
        String from,
        String categoryId,
        String zoneId);

    final class DefaultImpls {
        // Applies default arguments: from, categoryId and zoneId left out become null.
        public static void handleLikeClick$default(PostItemActions actions, PostInfo postInfo, String from,
                String categoryId, String zoneId, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: handleLikeClick");
            }
            // Example: mask 6 (2|4) passes null for from and categoryId but keeps zoneId; bit 1 is
            // never checked, so postInfo always passes through.
            actions.handleLikeClick(postInfo, (mask & 2) != 0 ? null : from, (mask & 4) != 0 ? null : categoryId,
                    (mask & 8) != 0 ? null : zoneId);
        }
    }

    void onAvatarClick(UserInfo postUser);

    void onCommentClick(PostInfo postInfo);

    void onFollowClick(UserInfo postUser);

    void onShareClick(PostInfo postInfo);

    void onPinClick(PostInfo postInfo);

    void onDeleteClick(PostInfo postInfo);
}

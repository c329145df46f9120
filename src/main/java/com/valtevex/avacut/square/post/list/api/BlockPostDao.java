/*
 * Abstract access to blocked posts: count the rows matching a user token and post, or insert one.
 */
package com.valtevex.avacut.square.post.list.api;

public abstract class BlockPostDao {
    public abstract int countBlockedPost(
        String userToken,
        String postId
    );

    public abstract void insert(BlockedPost block);
}

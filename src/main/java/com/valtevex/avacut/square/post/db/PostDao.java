/*
 * Declares the abstract contract for reading the ids of folded posts and storing the fold state of
 * one post.
 */
package com.valtevex.avacut.square.post.db;

import java.util.List;

public abstract class PostDao {
    public abstract List<String> getFoldedPostIds();

    public abstract void insertFoldState(PostFoldEntity entity);
}

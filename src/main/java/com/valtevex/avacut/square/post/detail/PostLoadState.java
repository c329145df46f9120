/*
 * Three load outcomes of a post; all() returns them in declaration order in a new array.
 */
package com.valtevex.avacut.square.post.detail;

public enum PostLoadState {
    Loading,
    Failed,
    Success;

    public static PostLoadState[] all() {
        return new PostLoadState[]{
                Loading,
                Failed,
                Success
        };
    }
}

/*
 * Contract for a view that receives one PostInfo to display.
 */
package com.valtevex.avacut.square.post.view;

import com.valtevex.avacut.square.post.PostInfo;

public interface PostDataView {
    void setData(PostInfo data);
}

/*
 * Wraps one PostInfo as a read-only property and adds no behavior.
 */
package com.valtevex.avacut.square.post.publish

import com.valtevex.avacut.square.post.PostInfo

class PostHolder(val data: PostInfo) {

}

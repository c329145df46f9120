/*
 * Hosts the post detail screen, whose content view comes from PostDetailBinding. Callers open it
 * through the companion's launch helpers. These build an Intent that always carries the post id,
 * optionally the PostInfo, an object id and a tracking source. They choose between a plain start
 * and a start for result from the request code.
 */
package com.valtevex.avacut.square.post.detail

import android.content.Intent
import android.os.Bundle
import app.permission.ContextProxy
import com.valtevex.avacut.square.post.PostInfo
import com.evneren.lib.app.base.AppBaseActivity
import square.binding.PostDetailBinding

class PostDetailActivity : AppBaseActivity() {
    /**
     * Assigned only in onCreate, so reading it earlier throws.
     */
    private lateinit var binding: PostDetailBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = PostDetailBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
    }

    companion object {
        /**
         * The public key under which launch stores the tracking source, so the screen can read it
         * back.
         */
        const val EXTRA_BI_SOURCE = "extraBiSource"

        fun launchFromPost(
            contextProxy: ContextProxy,
            postInfo: PostInfo,
            requestCode: Int,
            source: String?
        ) {
            // Forwards the post's own id together with the whole PostInfo, so the screen has the
            // post data as well as the id.
            launch(contextProxy, postInfo.postId,data = postInfo, requestCode = requestCode, biSource = source)
        }

        fun launch(
            contextProxy: ContextProxy,
            postId: String,
            data: PostInfo? = null,
            objId: String? = null,
            requestCode: Int = 0,
            biSource: String? = null,
        ) {
            // Only extra_id is always set; each optional extra is added only when its argument is
            // non-null.
            val intent = Intent(contextProxy.context, PostDetailActivity::class.java).apply {
                putExtra("extra_id", postId)
                if (data != null) {
                    putExtra("extra_data", data)
                }
                if (objId != null) {
                    putExtra("extra_obj_id", objId)
                }
                if (biSource != null) {
                    putExtra(EXTRA_BI_SOURCE, biSource)
                }
            }
            // A request code of 0, the default, means no result is expected; any other value, for
            // example 5, starts the screen for a result with that code.
            if (requestCode != 0) {
                contextProxy.startActivityForResult(intent, requestCode)
            } else {
                contextProxy.startActivity(intent)
            }
        }
    }
}

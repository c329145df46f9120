package com.valtevex.avacut.square.post

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.birthday.UserSession
import app.character.like.UserToken
import backend.LocalApi.waitFor
import backend.SquareRoutes
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.data.PostComment
import com.valtevex.avacut.square.post.detail.PostDetailActivity
import com.valtevex.avacut.square.post.detail.PostLoadState
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The post detail screen's like button and comment box reach the server and update the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.valtevex.avacut.square.post.detail"]) // own sandbox: registers the account service
class PostDetailActionsTest {
    @Test
    fun likeAndCommentFromTheDetailScreen() {
        val app = RuntimeEnvironment.getApplication()
        backend.LocalApi.installSignedIn(backend.BackendServer().start(), app)
        UserSession.saveLoginResult(UserToken("5", 1, "5", 0))
        val post = SquareRoutes.addPost("7", "detail post")
        val intent = Intent(app, PostDetailActivity::class.java).putExtra("extra_id", post["post_id"] as String)
        val activity = Robolectric.buildActivity(PostDetailActivity::class.java, intent).setup().get()
        val items = (activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as MultiTypeAdapter).items
        waitFor { items.size() == 2 && items[1] == PostLoadState.Success } // the post and its empty comment page

        val like = activity.findViewById<TextView>(R.id.btn_like).apply { performClick() }
        waitFor { like.text.toString() == "1" && like.isSelected && post["like_num"] == 1 }

        activity.findViewById<TextView>(R.id.btn_comment).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val box = ShadowDialog.getLatestDialog()
        box.findViewById<TextView>(R.id.input_field).text = "nice"
        box.findViewById<TextView>(R.id.tv_submit).performClick()
        waitFor { (items[1] as? PostComment)?.message == "nice" && (items[0] as PostInfo).commentNum == 1 && post["comment_num"] == 1 }
    }
}

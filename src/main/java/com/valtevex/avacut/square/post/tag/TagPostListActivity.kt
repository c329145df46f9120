/*
 * Shows the posts of one tag, with all data coming from the activity-scoped TagPostListViewModel.
 * The tag id given to launch travels as the "extra_id" extra, which TagPostListState reads from
 * saved state. The create-post button is visible only while the tag's status is 1. Button clicks
 * go through the view model, so the publish screen opens with the latest loaded tag. When a screen
 * started with request code 1005 returns RESULT_OK, the list refreshes after one second, and
 * finishing always reports RESULT_OK to the caller.
 */
package com.valtevex.avacut.square.post.tag

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.navigation.Navigator
import com.jakewharton.rxbinding2.view.RxView
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.trello.rxlifecycle3.android.ActivityEvent
import square.binding.PostTagListBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import app.permission.ContextProxy

class TagPostListActivity : AppBaseActivity() {
    companion object {
        fun launch(contextProxy: ContextProxy, tagId: String) {
            val intent = Intent(contextProxy.context, TagPostListActivity::class.java)
            // This key has to match the "extra_id" that TagPostListState reads, since viewModels()
            // builds the SavedStateHandle from the intent extras.
            intent.putExtra("extra_id", tagId)
            // 1005 is also the code onActivityResult reacts to, so a tag list opened from another
            // tag list makes its parent refresh when it finishes, because finish always sets
            // RESULT_OK.
            contextProxy.startActivityForResult(intent, 1005)
        }
    }

    private lateinit var binding: PostTagListBinding
    /**
     * Scoped to this activity, so TagPostListFragment gets the same instance through
     * activityViewModels.
     */
    private val viewModel by viewModels<TagPostListViewModel>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            // The refresh waits 1000 ms. bindUntilEvent(DESTROY) drops the pending timer if the
            // activity is destroyed first, and observeOn moves the callback to the main thread
            // before refresh() runs.
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    viewModel.refresh()
                }
        }
    }

    override fun finish() {
        // Every call to finish reports RESULT_OK, so a caller that listens for 1005 refreshes
        // whether or not anything changed.
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        binding = PostTagListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A click does not open the publish screen directly. requestTagSelection pairs the click with
        // the latest tag, which arrives on tagSelections below.
        RxView.clicks(binding.ivCreatePost).throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { viewModel.requestTagSelection() }
        // tagSource is backed by a BehaviorSubject, so this subscriber gets the current tag at
        // once. For example, status 2 hides the button with GONE, so it takes no layout space.
        viewModel.tagSource
            .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // status 1: the tag's activity has not ended
                binding.ivCreatePost.visibility = if (it.status == 1) View.VISIBLE else View.GONE
            }
        viewModel.tagSelections
            .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Opened with the tag that requestTagSelection paired with the click.
                Navigator.get().openPublishPost(getContextProxy(), it)
            }
    }
}

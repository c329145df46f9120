/*
 * Shows and plays one video item as one of several fragments indexed by position. User input
 * (taps, play, like, avatar clicks) is sent to VideoReaderViewModel.playerEvents. State comes back
 * as uiBindings streams, observed on the main thread, which update the views and drive the player.
 * An activity-scoped VideoReaderViewModel2 broadcasts the current position, and each fragment uses
 * it to set userVisibleHint and to resume or pause its own player. Every subscription goes through
 * bindToLifecycle, and the binding is released in onDestroyView after the player view is detached.
 */
package com.valtevex.avacut.videoreader

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import com.valtevex.avacut.video.reader.data.VideoReaderItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.jakewharton.rxbinding2.view.RxView
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import app.videoreader.binding.VideoReaderItemBinding
import feedback.LoadingState
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import app.navigation.Navigator
import stateful.FailureStateView
import stateful.RetryListener
import stateful.StatefulLayout2

class VideoReaderFragment : LazyFragment() {

  companion object {
    /**
     * Stores the item under "data" and the position under "p". The position getter below reads "p"
     * back.
     */
    fun newInstance(data: VideoReaderItem, position: Int): VideoReaderFragment =
      VideoReaderFragment().apply {
        arguments =
          Bundle().apply {
            putParcelable("data", data)
            putInt("p", position)
          }
      }
  }

  /**
   * Compared with each positionChanges emission to decide whether this page is current; it falls
   * back to -1 only when arguments are null.
   */
  private val position: Int
    get() = arguments?.getInt("p") ?: -1
  private val viewModel: VideoReaderViewModel by viewModels()
  /**
   * Scoped to the activity, so every fragment of the host shares one instance and sees the same
   * position changes.
   */
  private val sharedViewModel: VideoReaderViewModel2 by viewModels(ownerProducer = {
    requireActivity()
  })
  private var binding: VideoReaderItemBinding? = null
  /**
   * True unless the activity intent explicitly carries showUser=false. A missing extra or a
   * missing activity both yield true, because null != false.
   */
  private val isShowUser: Boolean
    get() = activity?.intent?.getBooleanExtra("showUser", true) != false

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Each fragment starts hidden, so onPause and onResume skip player calls until positionChanges
    // marks this position as current.
    userVisibleHint = false
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = VideoReaderItemBinding.inflate(layoutInflater)
    return binding?.root
  }

  override fun onDestroyView() {
    // Detached before the binding is dropped, while playerView is still reachable. Afterwards
    // binding?.run blocks become no-ops.
    binding?.playerView?.detach()
    super.onDestroyView()
    binding = null
  }

  override fun onPause() {
    super.onPause()
    // Only the page marked current pauses or resumes playback with the lifecycle; other pages
    // leave their player alone.
    if (userVisibleHint) {
      viewModel.playerEvents.pause()
    }
  }

  override fun onResume() {
    super.onResume()
    if (userVisibleHint) {
      viewModel.playerEvents.resume()
    }
  }

  @SuppressLint("CheckResult")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // A tap anywhere on the page goes to onTap, with the same 500 ms throttle as the buttons.
    view.bindClick {
      viewModel.playerEvents.onTap()
    }
    binding?.run {
      ivAvatar.setOnClickListener {
        // Nothing happens until the item, its video info, its author and the author id are all
        // present.
        val userId = viewModel.currentItem?.videoInfo?.author?.id
        if (userId != null) {
          Navigator.get().openUserSpace(createContextProxy(), userId)
        }
      }
      tvAuthorName.setOnClickListener {
        // The author name acts as a second hit area for the avatar.
        ivAvatar.performClick()
      }
      if (!isShowUser) {
        // INVISIBLE rather than GONE, so the layout keeps their space.
        ivAvatar.visibility = View.INVISIBLE
        tvAuthorName.visibility = View.INVISIBLE
      }
      btnPlay.bindClick {
        // Passes the current selected state, which the playingState stream below keeps in sync
        // with playback.
        viewModel.playerEvents.togglePlay(btnPlay.isSelected)
      }
      btnLike.bindClick {
        // Liking requires login. When logged out, the login flow is prepared and this click is
        // dropped.
        if (blockIfNotLoggedIn()) {
          return@bindClick
        }
        viewModel.playerEvents.like()
      }
      tvLikeNum.bindClick {
        if (blockIfNotLoggedIn()) {
          return@bindClick
        }
        viewModel.playerEvents.like()
      }
      playerView.setLooping(true)
      playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
      // Only READY and ENDED are forwarded; playWhenReady and every other state are ignored.
      playerView.setOnPlayStateChanged { playWhenReady, state ->
        when (state) {
          Player.STATE_READY -> {
            viewModel.playerEvents.onReady()
          }
          Player.STATE_ENDED -> {
            viewModel.playerEvents.onEnded()
          }
          else -> {
          }
        }
      }
      playerView.setOnPlayError { error ->
        LogUtils.e(error)
        viewModel.playerEvents.onError(error)
        // Shows the same failure view as LoadingState.Error, and retry goes back through the view
        // model.
        statefulView.showStateful(FailureStateView(RetryListener {
          viewModel.playerEvents.retry()
        }))
      }
      playerView.onPlayLoopListener = {
        viewModel.playerEvents.onLoop()
      }
    }
    // Runs after the listeners are attached, so streams that emit immediately find the player
    // already configured.
    bindViewModel()
  }

  private fun bindViewModel() {
    // Views are captured from the binding present at this call. Each stream switches to the main
    // thread because it touches views.
    binding?.run {
      viewModel.uiBindings.let { uiBindings ->
        uiBindings.likeNumText().observeOn(AndroidSchedulers.mainThread())
          .compose(bindToLifecycle())
          .doOnNext {
            tvLikeNum.text = it
          }.subscribe()
        uiBindings.likedState().observeOn(AndroidSchedulers.mainThread())
          .compose(bindToLifecycle())
          .doOnNext {
            btnLike.isSelected = it
          }.subscribe()
        uiBindings.authorName().observeOn(AndroidSchedulers.mainThread())
          .compose(bindToLifecycle())
          .doOnNext {
            tvAuthorName.text = it
          }.subscribe()
        uiBindings.videoDesc().observeOn(AndroidSchedulers.mainThread())
          .compose(bindToLifecycle())
          .doOnNext {
            tvVideoDesc.text = it
          }.subscribe()
        uiBindings.avatarUrl().observeOn(AndroidSchedulers.mainThread())
          .compose(bindToLifecycle())
          .doOnNext {
            ImageLoader.with(this@VideoReaderFragment)
              .setModel(ImageUrlProvider.getScaledUri(it, 60, 60))
              .setPlaceholderResId(R.drawable.icon_default_ava_120)
              .setErrorResId(R.drawable.icon_default_ava_120)
              .setScaleType(ImageView.ScaleType.CENTER_CROP)
              .setNoTransition()
              .into(ivAvatar)
          }.subscribe()
        uiBindings.likeGroupVisible().observeOn(AndroidSchedulers.mainThread())
          .compose(bindToLifecycle())
          .doOnNext {
            groupLikeMakeSame.visibility = if (it) View.VISIBLE else View.GONE
          }.subscribe()
        uiBindings.playingState().observeOn(AndroidSchedulers.mainThread())
          .compose(bindToLifecycle())
          .doOnNext {
            btnPlay.isSelected = it
            // A single boolean drives the button state, the player's playWhenReady and the
            // screen-on flag together. Without a player, only the first and last take effect.
            playerView.player?.playWhenReady = it
            view?.keepScreenOn = it
            LogUtils.i("handle playing:${it}")
          }.subscribe()
        uiBindings.videoSource().observeOn(AndroidSchedulers.mainThread())
          .compose(bindToLifecycle())
          .doOnNext {
            LogUtils.i(it.url)
            // The url is given together with its key.
            playerView.setVideoPath(it.url, it.key)
          }.subscribe()
        uiBindings.playButtonVisible().observeOn(AndroidSchedulers.mainThread())
          .compose(bindToLifecycle())
          .doOnNext {
            btnPlay.visibility = if (it) View.VISIBLE else View.GONE
          }.subscribe()
        uiBindings.coverUrl().observeOn(AndroidSchedulers.mainThread())
          .compose(bindToLifecycle())
          .doOnNext {
            ImageLoader.with(this@VideoReaderFragment).setModel(it).into(ivVideoCover)
          }.subscribe()
      }
      sharedViewModel.eventSource.apply {
        positionChanges
          .observeOn(AndroidSchedulers.mainThread())
          .compose(bindToLifecycle())
          .doOnNext {
            // Example: with pages 0, 1 and 2, an emission of 1 makes page 1 visible and resumes
            // it, while pages 0 and 2 pause. A page that is not resumed only updates its hint, and
            // its later onResume acts on that.
            userVisibleHint = it == position
            if (isResumed) {
              if (it == position) {
                viewModel.playerEvents.resume()
              } else {
                viewModel.playerEvents.pause()
              }
            }
          }.subscribe()
      }
      // A request with a null videoJson is skipped, so no editor opens.
      viewModel.uiBindings.templateRequests()
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindToLifecycle())
        .doOnNext { info ->
          Navigator.get().openVideoEditorFromTemplate(
            createContextProxy(),
            this@VideoReaderFragment, info.videoId, info.videoJson ?: return@doOnNext
          )
        }.subscribe()
      // Error shows a retryable failure view, Dismissed hides the cover and reveals the content,
      // Empty shows an empty stateful layout, and any other state is ignored.
      viewModel.uiBindings.toastEvents()
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindToLifecycle())
        .doOnNext { event ->
          when (event) {
            is LoadingState.Error -> statefulView.showStateful(FailureStateView(RetryListener {
              viewModel.playerEvents.retry()
            }))

            LoadingState.Dismissed -> {
              ivVideoCover.visibility = View.GONE
              statefulView.showContent()
            }

            LoadingState.Empty -> statefulView.showStateful(StatefulLayout2())
            else -> {}
          }
        }.subscribe()
    }
  }

  // Click handling throttled to one event per 500 ms
  private fun View.bindClick(block: () -> Unit) {
    // throttleFirst passes the first click of each 500 ms window and drops the rest. For example,
    // clicks at 0, 200 and 600 ms run the block at 0 and 600. Errors are logged rather than
    // crashing.
    RxView.clicks(this)
      .throttleFirst(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
      .compose(bindToLifecycle())
      .doOnNext { block() }
      .doOnError { LogUtils.e(it) }
      .subscribe()
  }

  /**
   * Returns true when the action must stop. In that case AccountProvider.prepare is called so the
   * user can log in.
   */
  private fun blockIfNotLoggedIn(): Boolean {
    if (!AccountProvider.isLoggedIn()) {
      AccountProvider.prepare(createContextProxy(), false)
      return true
    }
    return false
  }
}

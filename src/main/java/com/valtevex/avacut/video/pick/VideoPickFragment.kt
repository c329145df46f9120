/*
 * Lists the device's local videos that can be cut, asks for read permission first and reports
 * choices to a host listener. After the view exists, it builds the adapter and a title-bar done
 * action, then checks permissions. With access, it loads at once; without it, a dialog leads
 * either to the permission request or to a failure view. The filtered query result fills the
 * adapter on the main thread, and a failed query shows a retry view. The selection in
 * selectedVideo is shared with VideoItemAdapter; done imports that video and hands it to
 * onSelectDone, and each subscription ends when the view is destroyed.
 */
package com.valtevex.avacut.video.pick

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.gugu.data.model.school.LocalVideoInfo
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.permissions.PermissionDialogs
import com.evneren.lib.app.component.permissions.PermissionPageManager
import com.evneren.lib.app.component.ui.titlebar.TitleBarTextItem
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.evneren.gugu.data.repository.LocalMediaRepository
import app.permission.ContextProxy
import stateful.FailureStateView
import stateful.RetryListener
import stateful.StatefulLayout2
import videopick.VideoPickFragmentBinding
import java.util.Locale

class VideoPickFragment : LazyFragment() {

	companion object {
		/**
		 * From TIRAMISU on, only the video media permission is requested and it must be granted
		 * before loading.
		 */
		private val PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			arrayOf(Manifest.permission.READ_MEDIA_VIDEO)
		} else {
			arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
		}
	}

	/**
	 * The host only has to implement onSelectDone; the other two callbacks default to doing
	 * nothing.
	 */
	interface OnVideoSelectListener {
		fun onClickVideoItem(info: LocalVideoInfo) {}
		fun onSelectVideo(info: LocalVideoInfo) {}
		fun onSelectDone(info: LocalVideoInfo)
	}

	private var binding: VideoPickFragmentBinding? = null
	internal var adapter: MultiTypeAdapter? = null
	private var disposable: Disposable? = null
	private val permissionLauncher = registerForActivityResult(
		ActivityResultContracts.RequestMultiplePermissions()
	) { perms -> onPermissionResult(perms) }

	internal var selectedVideo: LocalVideoInfo? = null
	internal var listener: OnVideoSelectListener? = null
	/**
	 * Read from the fragment arguments whenever any are set, where a missing key reads as 0; only
	 * without arguments does it fall back to the host activity's intent extra, again 0 when
	 * absent.
	 */
	val cutMinDuration: Long
		get() {
			val args = arguments
			return if (args != null) {
				args.getLong("cutMin")
			} else {
				requireActivity().intent?.getLongExtra("cutMin", 0) ?: 0
			}
		}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Taken only from a host that implements the interface; otherwise it stays null and each
		// callback is skipped by the safe calls.
		if (context is OnVideoSelectListener) {
			listener = context
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = VideoPickFragmentBinding.inflate(inflater)
		return binding?.root
	}

	override fun onDetach() {
		super.onDetach()
		listener = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val imageRequestBuilder = ImageLoader.with(this)
		adapter = MultiTypeAdapter.create(requireContext())
			.register(VideoItemAdapter(imageRequestBuilder, this))
		binding?.run {
			recyclerView.adapter = adapter
			titleBar.addRightAction(TitleBarTextItem("action_text", requireContext()).also { item ->
				item.setTextColor(Color.WHITE)
				item.setOnClickListener(this@VideoPickFragment::onDoneClicked)
				item.setTextRes(R.string.done)
			})
		}
		// Runs last because loading writes straight into the binding and adapter set up above.
		checkPermissionsAndLoad()
	}

	private fun checkPermissionsAndLoad() {
		// 检查权限
		val hasPermissions = PERMISSIONS.all { permission ->
			ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED
		}

		if (hasPermissions) {
			loadVideos()
		} else {
			// Shown when any permission is missing: the request action launches the system prompt,
			// while the denied action shows a toast and a failure view whose retry runs this check
			// again.
			PermissionDialogs.showStoragePermissionDialog(
				requireActivity(), PermissionDeniedAction(), PermissionRequestAction()
			)
		}
	}

	private inner class PermissionDeniedAction : () -> Unit {
		override operator fun invoke() {
			ToastUtils.show(R.string.error_permission_denied)
			binding?.statefulLayout?.showStateful(FailureStateView(RetryListener {
				this@VideoPickFragment.retryPermissionCheck()
			}))
		}
	}


	private inner class PermissionRequestAction : () -> Unit {
		override operator fun invoke() {
			permissionLauncher.launch(PERMISSIONS)
		}
	}

	private fun retryPermissionCheck() {
		checkPermissionsAndLoad()
	}

	private fun retryLoadVideos() {
		loadVideos()
	}

	private fun onPermissionResult(results: Map<String, Boolean>) {
		val allGranted = results.values.all { it }
		if (!allGranted) {
			// True only when no permission needs a rationale, as after a denial with "don't ask
			// again"; the user is then sent to the app's permission page instead of the prompt.
			val shouldShowRationale = PERMISSIONS.none { shouldShowRequestPermissionRationale(it) }
			if (shouldShowRationale) {
				PermissionPageManager.jumpPermissionPage(ContextProxy(this))
			}
			return
		}
		loadVideos()
	}

	/**
	 * Imports the item through the repository, delivers the result on the main thread and passes
	 * it to the callback; the chain ends with the view, so no callback reaches a destroyed view.
	 */
	internal fun processVideo(data: LocalVideoInfo, callback: (LocalVideoInfo) -> Unit) {
		LocalMediaRepository.INSTANCE.importVideo(data)
			.observeOn(AndroidSchedulers.mainThread())
			.compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
			.doOnNext {
				callback(it)
			}
			.subscribe()
	}

	private fun onDoneClicked(view: View) {
		val data = selectedVideo
		// The done action is enabled only while a video is selected, but this check still guards a
		// tap without a selection.
		if (data != null) {
			processVideo(data, VideoDoneAction(this, data))
		}
	}

	private fun isVideoEligible(data: LocalVideoInfo): Boolean {
		val extension = data.videoFile.extension
		val mimeType = data.mimeType?.lowercase(Locale.ROOT).let { it.orEmpty() }
		// A file counts as mp4 if its extension matches case-insensitively or its lowercased mime
		// type contains "mp4"; a null mime type becomes an empty string.
		val isMp4 = (extension.equals("mp4", true) || mimeType.contains("mp4"))
		// cutMin is divided by 1000 before a strict comparison, e.g. cutMin 3000 admits only
		// durations above 3.0, and 0 admits any positive duration.
		val durationValid = data.duration > cutMinDuration / 1000f
		return durationValid && isMp4
	}

	private fun onVideosLoaded(videos: List<LocalVideoInfo>) {
		binding?.statefulLayout?.showContent()
		// Replaces the whole list and redraws every row, as each load delivers the full filtered
		// set.
		adapter?.contents?.replaceAll(videos)
		adapter?.notifyDataSetChanged()
	}

	private fun onLoadError(e: Throwable) {
		binding?.statefulLayout?.showStateful(FailureStateView(RetryListener {
			this@VideoPickFragment.retryLoadVideos()
		}))
	}

	private fun loadVideos() {
		// The loading state stays until onVideosLoaded or onLoadError replaces it.
		binding?.statefulLayout?.showStateful(StatefulLayout2())
		// Goes through setDisposable so that a retry disposes the earlier query before that
		// query's result can land.
		setDisposable(LocalMediaRepository.INSTANCE.queryVideos {
			isVideoEligible(it)
		}.observeOn(AndroidSchedulers.mainThread())
			.compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
			.doOnNext(this::onVideosLoaded)
			.doOnError(this::onLoadError)
			.subscribe()
		)
	}

	private fun setDisposable(newDisposable: Disposable?) {
		// Passing the same subscription again leaves it running instead of disposing it.
		if (disposable == newDisposable) return
		disposable?.dispose()
		disposable = newDisposable
	}

	fun setSelectedVideo(selected: LocalVideoInfo?) {
		selectedVideo = selected
		// With no binding, only the field changes; otherwise the done action's enabled state
		// follows whether a selection exists.
		binding?.titleBar?.findAction("action_text")?.setEnabled(selected != null)
	}
}

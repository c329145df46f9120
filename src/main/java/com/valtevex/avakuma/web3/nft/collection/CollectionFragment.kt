/*
 * Shows one collection item's PAG animation, using a file path supplied by CollectionViewModel,
 * with a looping loading overlay on top while that path is being fetched. The CollectionInfo
 * travels in the arguments bundle to the view model factory. onViewCreated subscribes to the view
 * model's state and path streams for the life of the view: state changes toggle the overlay, and
 * each new path is set on pagView and played. onResume resumes playback and asks the view model to
 * reload, and onPause stops it.
 */
package com.valtevex.avakuma.web3.nft.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.wallet.binding.NftFragmentCollectionItemBinding
import com.valtevex.avakuma.web3.nft.collection.api.CollectionInfo
import com.evneren.lib.app.base.LazyFragment
import feedback.LoadingState
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.libpag.PAGView
import stateful.StatefulConfig

class CollectionFragment : LazyFragment() {

    companion object {
        /**
         * The "extra_data" key must match the one read by the collectionInfo getter.
         */
        fun newInstance(collectionInfo: CollectionInfo): CollectionFragment {
            val bundle = Bundle()
            bundle.putParcelable("extra_data", collectionInfo)
            return CollectionFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Read from the arguments on every access, and null when there are no arguments.
     */
    private val collectionInfo: CollectionInfo?
        get() = arguments?.getParcelable("extra_data")

    /**
     * viewModels keeps one instance across configuration changes, so collectionInfo reaches the
     * factory only when the view model is first created.
     */
    private val viewModel: CollectionViewModel by viewModels {
        CollectionViewModel.CollectionViewModelFactory(collectionInfo)
    }

    /**
     * Set only between onCreateView and onDestroyView, so callbacks arriving without a view hit
     * the ?. calls and do nothing.
     */
    private var binding: NftFragmentCollectionItemBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = NftFragmentCollectionItemBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the listener added in onViewCreated before the binding is dropped.
        binding?.pagView?.removeListener(animationListener)
        binding = null
    }

    override fun onPause() {
        super.onPause()
        binding?.pagView?.stop()
    }

    override fun onResume() {
        super.onResume()
        binding?.apply {
            // Nothing is played until a path has arrived from the view model.
            if (pagView.path.isNullOrEmpty().not()) {
                pagView.play()
            }
        }
        // The view model reloads only after an Error state, so resuming retries a failed download
        // and does nothing otherwise.
        viewModel.reload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // The overlay stays hidden until an Empty state asks for it.
            ivLoadingBg.visibility = View.GONE
            pagLoading.visibility = View.GONE

            pagLoading.path = "assets://${StatefulConfig.DEFAULT.message}"
            // -1: repeat forever
            pagLoading.setRepeatCount(-1)
            pagView.setRepeatCount(-1)
            pagView.addListener(animationListener)
            // throttleLast emits only the newest state in each 500 ms window. If Empty arrives at
            // 0 ms and Dismissed at 10 ms, only Dismissed is rendered, so a fast load never
            // flashes the overlay. Its timer emits off the main thread, which is why observeOn
            // follows it.
            viewModel.stateObservable.throttleLast(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext { state ->
                    renderLoadState(this, state)
                }
                .subscribe()
        }
        // Paths are not throttled, and the view model's BehaviorSubject replays the latest path
        // when a recreated view subscribes.
        viewModel.pathObservable
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { path ->
                onPathChanged(path)
            }
            .subscribe()

    }

    private fun renderLoadState(
        binding: NftFragmentCollectionItemBinding,
        state: LoadingState
    ) {
        // Error hides and stops the spinner but leaves ivLoadingBg as it was. Dismissed hides
        // both, Empty shows both, and any other state changes nothing.
        if (state is LoadingState.Error) {
            binding.pagLoading.visibility = View.GONE
            binding.pagLoading.stop()
        } else if (state == LoadingState.Dismissed) {
            binding.ivLoadingBg.visibility = View.GONE
            binding.pagLoading.visibility = View.GONE
            binding.pagLoading.stop()
        } else if (state == LoadingState.Empty) {
            binding.ivLoadingBg.visibility = View.VISIBLE
            binding.pagLoading.visibility = View.VISIBLE
            binding.pagLoading.play()
        }
    }

    private fun onPathChanged(path: String) {
        binding?.apply {
            pagView.path = path
            // A path that arrives while paused is only set, and onResume starts it later.
            if (isResumed) {
                pagView.play()
            }
        }
    }

    /**
     * Hides the overlay as soon as the main animation starts, even if a Dismissed state is still
     * held back by the throttle.
     */
    private val animationListener = object : PAGView.PAGViewListener {
        override fun onAnimationStart(view: PAGView) {
            binding?.apply {
                ivLoadingBg.visibility = View.GONE
                pagLoading.visibility = View.GONE
            }
        }

        override fun onAnimationEnd(view: PAGView) {
        }

        override fun onAnimationCancel(view: PAGView) {
        }

        override fun onAnimationRepeat(view: PAGView) {
        }

        override fun onAnimationUpdate(view: PAGView) {
        }
    }
}

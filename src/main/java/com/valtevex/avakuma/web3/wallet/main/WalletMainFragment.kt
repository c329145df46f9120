/*
 * Shows the wallet home screen, with the wallet address, a grid of collection items and a banner
 * asking the user to protect the wallet. It uses two view models: an activity-scoped
 * WalletSetupViewModel that handles navigation, and a fragment-scoped presenter built from it. In
 * onViewCreated it subscribes to four presenter streams: address, collection list, loading state
 * and pending flag. Each stream is observed on the main thread, tied to the lifecycle, and feeds
 * one private render method. Taps either call back into the presenter or push fragments through
 * walletViewModel.navigate, and every onResume asks the presenter to checkPending.
 */
package com.valtevex.avakuma.web3.wallet.main

import android.graphics.Matrix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.iterator
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avakuma.web3.R
import com.valtevex.avakuma.web3.data.WalletCollectionInfo
import com.valtevex.avakuma.web3.dialog.MessageDialog
import com.valtevex.avakuma.web3.wallet.WalletSetupViewModel
import com.valtevex.avakuma.web3.wallet.WalletSubViewModel
import com.valtevex.avakuma.web3.wallet.setting.PasswordConfirmFragment
import com.valtevex.avakuma.web3.wallet.setting.WalletSettingFragment
import com.google.android.material.appbar.AppBarLayout
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.fragment.withSlideAnimations
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import app.wallet.binding.WalletMainBinding
import feedback.ToastEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import app.nav.NavAction
import app.navigation.Navigator
import stateful.FailureStateView
import stateful.StatefulLayout2

class WalletMainFragment : LazyFragment() {

    /**
     * Shared with the host activity, so navigation requests from this screen go through the
     * activity's instance.
     */
    private val walletViewModel: WalletSetupViewModel by activityViewModels()
    /**
     * The factory reads walletViewModel, so creating this presenter also forces the
     * activity-scoped model to exist first.
     */
    private val mainViewModel: WalletViewModelPresenter by viewModels(
        factoryProducer = { WalletSubViewModel.create(this, walletViewModel) },
    )

    /**
     * Set in onCreateView and never cleared in this class; every render method receives it as a
     * parameter instead of reading this field.
     */
    private var binding: WalletMainBinding? = null
    /**
     * Assigned in onViewCreated; onCollectionLoaded reaches it through safe calls, so a list that
     * arrives while it is null is not shown.
     */
    private var adapter: MultiTypeAdapter? = null

    override fun onVisible() {
        super.onVisible()
        BiTracker.trackEventWithParams(
            "SCREEN_VIEW", "wallet_home"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflated without the container; the returned root is attached by the framework.
        binding = WalletMainBinding.inflate(inflater)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        mainViewModel.checkPending()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root applies the insets to itself, then passes the same insets to each direct child,
        // so every child sees the full insets. The cast requires the root to be a ViewGroup.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            ViewCompat.onApplyWindowInsets(v, insets)
            for (child in view as ViewGroup) {
                ViewCompat.dispatchApplyWindowInsets(child, insets)
            }
            insets
        }
        // Only one delegate is registered, so every row uses the single layout returned by
        // CollectionAdapter.getItemViewType.
        adapter = MultiTypeAdapter.create(requireContext()).register(CollectionAdapter())

        // The local val shadows the field, so the listeners and subscriptions below capture a
        // non-null binding.
        val binding = binding ?: return

        binding.recyclerView.adapter = adapter
        binding.ivBack.setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            requireActivity().onBackPressed()
        }
        binding.ivSetting.setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            // Adds the settings page on top of this one and puts it on the back stack, so Back
            // returns here. commitAllowingStateLoss lets the commit run even after state has been
            // saved.
            walletViewModel.navigate(NavAction.FragmentAction { fm, containerId ->
                fm.beginTransaction().withSlideAnimations()
                    .add(containerId, WalletSettingFragment.newInstance())
                    .addToBackStack("javaClass")
                    .commitAllowingStateLoss()
            })
        }
        // The copy label and the address text below both trigger the same copyAddress call.
        binding.tvCopyAddress.setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            mainViewModel.copyAddress()
        }
        binding.tvWalletAddress.setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            mainViewModel.copyAddress()
        }
        binding.ivAddressTip.setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            MessageDialog.show(
                getSafeFragmentManager(),
                getString(R.string.wallet_address_tip_title),
                getString(R.string.wallet_address_tip_msg)
            )
        }
        binding.ivCollectionTip.setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            MessageDialog.show(
                getSafeFragmentManager(),
                getString(R.string.wallet_my_collection_tip),
            )
        }
        // offset is 0 when the bar is fully expanded and grows more negative as it collapses. With
        // a bar height of 400 and an offset of -150, the header image moves down by 150 and so
        // stays put on screen, while the stateful view's top margin becomes 250, keeping it just
        // under the bar's visible bottom edge.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBar, offset ->
            binding.ivBgHeader.translationY = -offset.toFloat()
            (binding.statefulView.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                appBar.height + offset
            // The margin is changed in place on the existing params, so a relayout is needed
            // before it takes effect.
            binding.statefulView.requestLayout()
        })
        // Scale the header background so that it fills the title bar's width
        if (ViewCompat.isLaidOut(binding.titleBarLayout) &&
            !binding.titleBarLayout.isLayoutRequested
        ) {
            val drawable = ResourcesCompat.getDrawable(resources, R.drawable.img_bg_750_264, null)
            if (drawable != null) {
                binding.ivTitleBarBg.setImageDrawable(drawable)
                // Scales both axes by the same factor, keeping the aspect ratio. For example, a
                // 1080 px title bar over a 750 px intrinsic width gives 1.44.
                val scale = binding.titleBarLayout.width.toFloat() / drawable.intrinsicWidth
                binding.ivTitleBarBg.imageMatrix = Matrix().apply { setScale(scale, scale) }
            }
        } else {
            // Until the first layout pass the width is not final, so the scaling waits for
            // onLayoutChange.
            binding.titleBarLayout.addOnLayoutChangeListener(object :
                View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so the scaling runs only once and later
                    // layout changes do not rescale.
                    view.removeOnLayoutChangeListener(this)
                    val drawable = ResourcesCompat.getDrawable(resources, R.drawable.img_bg_750_264, null)
                    if (drawable != null) {
                        binding.ivTitleBarBg.setImageDrawable(drawable)
                        val scale = view.width.toFloat() / drawable.intrinsicWidth
                        binding.ivTitleBarBg.imageMatrix = Matrix().apply { setScale(scale, scale) }
                    }
                }
            })
        }
        // Opens the same password page as the OK button of the remind-later dialog.
        binding.incProtect.tvProtectWallet.setOnClickListener {
            openSecondaryPage()
        }
        binding.incProtect.tvRemindLater.setOnClickListener {
            // Skipping tells the presenter to record the current date. OK takes the same path as
            // the protect button.
            SkipProtectDialog(requireContext()).apply {
                onSkipClickListener = {
                    mainViewModel.recordCurrentDate()
                }
                onOkClickListener = {
                    openSecondaryPage()
                }
            }.show()
        }

        // The Disposables returned by subscribe() are not stored; all four subscriptions end only
        // through bindToLifecycle, and their work runs in doOnNext.
        mainViewModel.getAddressObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<String>())
            .doOnNext { address ->
                showTitle(binding, address)
            }
            .subscribe()
        mainViewModel.outputListObservable
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<List<WalletCollectionInfo>>())
            .doOnNext { collection ->
                onCollectionLoaded(binding, collection)
            }
            .subscribe()
        mainViewModel.getLoadingStateObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<ToastEvent>())
            .doOnNext { event ->
                onStateChanged(binding, event)
            }
            .subscribe()
        mainViewModel.getHasPendingObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<Boolean>())
            .doOnNext { hasPending ->
                updateProtectVisibility(binding, hasPending)
            }
            .subscribe()
    }

    private fun showTitle(binding: WalletMainBinding, address: String) {
        binding.tvWalletAddress.text = address
    }

    private fun onCollectionLoaded(
        binding: WalletMainBinding,
        collection: List<WalletCollectionInfo>
    ) {
        // An empty list shows an add-button state whose action opens the collection screen through
        // Navigator; any other list shows the content.
        when {
            collection.isEmpty() -> {
                binding.statefulView.showStateful(
                    AddButtonPresenter {
                        Navigator.get().openCollection(createContextProxy())
                    }
                )
                binding.statefulView.isClickable = false
            }
            else -> binding.statefulView.showContent()
        }
        // The items are replaced in both branches, so an empty result also clears rows left from
        // an earlier load. notifyDataSetChanged then rebinds every row.
        adapter?.itemList?.replaceAll(collection)
        adapter?.notifyDataSetChanged()
    }

    private fun onStateChanged(binding: WalletMainBinding, event: ToastEvent) {
        // Error shows a failure view whose retry calls reloadCollection, and Empty shows a bare
        // StatefulLayout2. Any other event leaves the current view as it is.
        when (event) {
            is ToastEvent.Error -> {
                binding.statefulView.showStateful(
                    FailureStateView { reloadCollection() }
                )
                binding.statefulView.isClickable = false
            }
            is ToastEvent.Empty -> {
                binding.statefulView.showStateful(StatefulLayout2())
                binding.statefulView.isClickable = false
            }
            else -> {
            }
        }
    }

    /**
     * Sets all four visibility flags on every bind, so a recycled row never keeps views from its
     * previous item. For example, state 2 hides the thumb, shows the state layout and the reclaim
     * button, hides the loader and sets "Claim failed". For state 0 the text is left unset, but
     * its layout is hidden.
     */
    private inner class CollectionAdapter : ItemViewDelegate<WalletCollectionInfo>() {
        override fun bind(holder: ViewHelper, item: WalletCollectionInfo, position: Int) {
            // state: 0 = claimed, 1 = claiming, 2 = claim failed
            holder.setVisible(R.id.iv_thumb, item.state == 0)
            holder.setVisible(R.id.claim_state_layout, item.state != 0)
            holder.setVisible(R.id.claim_loading, item.state == 1)
            holder.setVisible(R.id.btn_reclaim, item.state == 2)
            if (item.state == 2) {
                holder.setText(R.id.tv_claim_state, "Claim failed")
            } else if (item.state == 1) {
                holder.setText(R.id.tv_claim_state, "Claiming...")
            }
            holder.setText(R.id.tv_name, item.title)
            // The image is loaded even when iv_thumb is hidden, and the default image serves as
            // both placeholder and error fallback. The load is tied to this fragment.
            ImageLoader.with(this@WalletMainFragment)
                .setModel(ImageUrlProvider.DEFAULT.getOriginalPath(item.thumb))
                .setErrorResId(R.drawable.default_img_130_130)
                .setPlaceholderResId(R.drawable.default_img_130_130)
                .into(holder.getView<ImageView>(R.id.iv_thumb))

        }

        override fun getItemViewType(item: WalletCollectionInfo): Int {
            return R.layout.wallet_main_collection_item
        }
    }

    /**
     * Retrying asks the presenter to emit the address again rather than calling a list-specific
     * method.
     */
    private fun reloadCollection() {
        mainViewModel.emitAddress()
    }

    private fun openSecondaryPage() {
        // Added on top of this page with an unnamed back-stack entry. Unlike the settings
        // navigation, it uses commit() rather than commitAllowingStateLoss.
        walletViewModel.navigate(NavAction.FragmentAction { fm, containerId ->
            fm.beginTransaction()
                .withSlideAnimations()
                .add(containerId, PasswordConfirmFragment.newInstance(2))
                .addToBackStack(null)
                .commit()
        })
    }

    private fun updateProtectVisibility(binding: WalletMainBinding, hasPending: Boolean) {
        // GONE removes the banner's space from the layout instead of only hiding it.
        binding.incProtect.root.visibility = if (hasPending) View.VISIBLE else View.GONE
    }
}

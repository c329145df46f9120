/*
 * Lets the user tune hue, saturation and lightness with three seek bars centred at 50. Each change
 * is sent to PaletteHslViewModel, and previews and final results are reported through a result
 * listener. Clicks and seek-bar changes go into the view model's input. Its output streams for
 * HSL, confirm, cancel and load state are observed on the main thread; they move the bars, mark
 * the reset icon and switch the state layout. Confirm and cancel also remove the fragment, which
 * runs onDismissListener from onDestroyView.
 */
package cn.sydelia.android.character.editor.spine.menu.hsl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import cn.sydelia.android.character.R
import cn.sydelia.android.creation.core.palette.HSL
import cn.sydelia.android.creation.core.palette.PaletteValue
import com.jakewharton.rxbinding2.view.RxView
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.stateful.StatefulLayout
import com.evneren.lib.core.common.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import stateful.FailureStateView
import stateful.StatefulLayout2
import app.util.ResourceUtils

class HSLMenuFragment : LazyFragment() {
    /**
     * Receives package id, item id, palette value and a flag. The flag is true only on confirm;
     * previews and cancel pass false.
     */
    private var onResultListener: ((String?, String, PaletteValue?, Boolean) -> Unit)? = null
    private var onDismissListener: (() -> Unit)? = null
    /**
     * Stays true until the first HSL value from the view model has been applied to the seek bars.
     */
    private var firstBind = true
    private val viewModel: PaletteHslViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.spdiy_edit_spine_menu_fragment_hsl, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs whenever the view is torn down, including after confirm or cancel remove this
        // fragment.
        onDismissListener?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // throttleFirst lets the first tap through and drops further taps for 500 ms, so a quick
        // double tap fires once.
        RxView.clicks(requireView().findViewById(R.id.iv_back))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe(Consumer {
                viewModel.input.cancel()
            })

        RxView.clicks(requireView().findViewById(R.id.iv_ok))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe(Consumer {
                viewModel.input.close()
            })

        RxView.clicks(requireView().findViewById(R.id.iv_rest))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe(Consumer {
                // The reset icon is selected only while a non-none HSL is shown, so taps on an
                // unselected icon do nothing.
                if (requireView().findViewById<View>(R.id.iv_rest).isSelected) {
                    viewModel.input.updateHsl(null)
                    // Setting progress from code runs the change listener with fromUser false
                    // whenever a bar's value changes. That listener sends the centred HSL to the
                    // view model and skips the tip.
                    requireView().findViewById<SeekBar>(R.id.sb_hues).progress =
                        50
                    requireView().findViewById<SeekBar>(R.id.sb_saturation).progress =
                        50
                    requireView().findViewById<SeekBar>(R.id.sb_lightness).progress =
                        50
                }
            })


        val onSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
            // Every change on any bar rebuilds the whole HSL from all three bars. Hue is (progress
            // - 50) * 0.01, and the other two are (progress - 50) * 0.02. So progress 75 gives hue
            // 0.25 and saturation 0.5, and progress 50 gives 0.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (seekBar != null) {
                    val hue =
                        (requireView().findViewById<SeekBar>(R.id.sb_hues).progress - 50) * 0.01f
                    val saturation =
                        (requireView().findViewById<SeekBar>(R.id.sb_saturation).progress - 50) * 0.02f
                    val lightness =
                        (requireView().findViewById<SeekBar>(R.id.sb_lightness).progress - 50) * 0.02f
                    val hsl = HSL(hue, saturation, lightness)

                    LogUtils.i("hsl = " + hsl.hues + " " + hsl.saturation + " " + hsl.lightness)

                    viewModel.input.updateHsl(hsl)
                    updateProgressTips(seekBar, progress, fromUser)
                }
            }

            // The tip is shown only while a finger is on a bar, and is hidden on release.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                requireView().findViewById<TextView>(R.id.tv_progress_tips).visibility = View.VISIBLE
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                requireView().findViewById<TextView>(R.id.tv_progress_tips).visibility = View.GONE
            }
        }
        requireView().findViewById<SeekBar>(R.id.sb_hues)
            .setOnSeekBarChangeListener(onSeekBarChangeListener)
        requireView().findViewById<SeekBar>(R.id.sb_saturation)
            .setOnSeekBarChangeListener(onSeekBarChangeListener)
        requireView().findViewById<SeekBar>(R.id.sb_lightness)
            .setOnSeekBarChangeListener(onSeekBarChangeListener)

        // Confirm reports the value with true and removes the fragment. commitAllowingStateLoss
        // keeps the removal from throwing if state was already saved.
        viewModel.output.observeConfirm()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(Consumer {
                onResultListener?.invoke(
                    viewModel.packageId,
                    viewModel.itemId ?: "",
                    it.value,
                    true
                )
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            })

        // Cancel reports with the flag false and removes the fragment the same way.
        viewModel.output.observeCancel()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(Consumer {
                onResultListener?.invoke(
                    viewModel.packageId,
                    viewModel.itemId ?: "",
                    it.value,
                    false
                )
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            })

        // throttleLast passes only the latest HSL of each 200 ms window, so dragging yields at
        // most about five previews a second.
        viewModel.output.observeHsl()
            .throttleLast(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(Consumer {
                val hsl = it.value as HSL?
                if (firstBind) {
                    hsl?.apply {
                        requireView().findViewById<SeekBar>(R.id.sb_hues).progress =
                            (this.hues / 0.01f + 50).toInt()
                        requireView().findViewById<SeekBar>(R.id.sb_saturation).progress =
                            (this.saturation / 0.02f + 50).toInt()
                        requireView().findViewById<SeekBar>(R.id.sb_lightness).progress =
                            (this.lightness / 0.02f + 50).toInt()
                    }
                    firstBind = false
                }

                // Marks the reset icon, which the reset click handler checks before clearing
                // anything.
                requireView().findViewById<View>(R.id.iv_rest).isSelected =
                    hsl != null && !hsl.isNone
                // Every emitted value is also reported as a preview, with the flag false.
                onResultListener?.invoke(
                    viewModel.packageId,
                    viewModel.itemId ?: "",
                    it.value,
                    false
                )
            })

        viewModel.output.observeLoadState()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(Consumer {
                if (it is PageRequestStatus.Idle || it is PageRequestStatus.Success) {
                    requireView().findViewById<StatefulLayout>(R.id.v_state)
                        .showStateful(
                            StatefulLayout2(
                                StatefulLayout2.Size.MEDIUM
                            )
                        )
                } else if (it is PageRequestStatus.Loading) {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_hsl_root).visibility =
                        View.VISIBLE
                    requireView().findViewById<StatefulLayout>(R.id.v_state).showContent()
                } else if (it is PageRequestStatus.Failure) {
                    // On failure the sliders are hidden, and the failure view's retry action calls
                    // reload() again.
                    requireView().findViewById<ConstraintLayout>(R.id.cl_hsl_root).visibility =
                        View.GONE
                    requireView().findViewById<StatefulLayout>(R.id.v_state)
                        .showStateful(
                            FailureStateView(StatefulLayout2.Size.MEDIUM, {
                                viewModel.input.reload()

                            })
                        )
                }
            })

        // Starts the first load only after every observer above is attached.
        viewModel.input.reload()
    }

    fun setOnResultListener(onResultListener: ((String?, String, PaletteValue?, Boolean) -> Unit)?) {
        this.onResultListener = onResultListener
    }

    fun setOnDismissListener(onDismissListener: (() -> Unit)?) {
        this.onDismissListener = onDismissListener
    }

    /**
     * Tips follow only user drags. The number shown scales the offset from 50: by 3.6 on the hue
     * bar, so progress 100 shows +180 and 0 shows -180, and by 2 on the others, giving +100 and
     * -100.
     */
    private fun updateProgressTips(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (!fromUser) return

        val scaleFactor: Float
        scaleFactor = if (seekBar.id == R.id.sb_hues) {
            3.6f
        } else {
            2f
        }
        val tipsProgress = ((progress - 50) * scaleFactor).toInt()
        requireView().findViewById<TextView>(R.id.tv_progress_tips).text =
            if (tipsProgress > 0) String.format("+%s", tipsProgress) else tipsProgress.toString()
        // The tip sits at the bar's y. Horizontally it sits at the thumb's centre minus the
        // cm_px_18 dimension.
        requireView().findViewById<TextView>(R.id.tv_progress_tips).y = seekBar.y
        val i = seekBar.thumb.getBounds().left + seekBar.thumb.bounds.width() / 2
        requireView().findViewById<TextView>(R.id.tv_progress_tips).x =
            (i - ResourceUtils.getDimensionPixelOffset(R.dimen.cm_px_18)).toFloat()
    }

    companion object {
        /**
         * The keys match those GradPickerViewModel reads from its SavedStateHandle. The default
         * viewModels() factory fills a view model's SavedStateHandle from these fragment
         * arguments.
         */
        fun newInstance(
            key: Int,
            partId: String,
            packageId: String?,
            backup: PaletteValue?,
            partName: String?
        ): HSLMenuFragment {
            val bundle = Bundle()
            bundle.putInt("extra_key", key)
            bundle.putString("extra_id", partId)
            bundle.putString("EXTRA_PACKAGE_ID", packageId)
            bundle.putParcelable("extra_backup", backup)
            bundle.putString("extra_name", partName)

            val fragment = HSLMenuFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}

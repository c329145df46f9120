/*
 * Supplies the loading-state look for a stateful layout: a looping PAG animation with a text that
 * cycles through three strings, plus size rules for the retry button and message. The
 * reloadListener factory makes a fresh LoadingViewHolder on each call; createView must run first,
 * since it sets the lateinit views and animator that onAttached, bind and unbind use. bind starts
 * the text animator and unbind stops it, while the playing flag decides whether the PAG view plays
 * once attached to a window.
 */
package com.valtevex.avacut.init.base

import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.util.Property
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.sydelia.lib.pag.PagViewWrap
import com.valtevex.avacut.R
import com.evneren.lib.app.component.ui.button.StyleButton
import org.libpag.PAGFile
import stateful.ButtonStyle
import stateful.StatefulConfig
import stateful.StatefulLayout2
import app.util.ResourceUtils

class LoadingConfig : StatefulConfig {
    override val message: String
        get() = "anim/global_loading_pag.pag"
    override val backgroundRes: Int
        get() = R.drawable.global_page_loading_bg
    /**
     * Each access builds a new adapter, as each call of the reloadListener lambda builds a new
     * holder.
     */
    override val layoutSetting: ButtonStyle.Adapter
        get() = LoadingLayoutAdapter()

    override val reloadListener: () -> StatefulLayout2.Delegate
        get() = {
            LoadingViewHolder()
        }

    private class LoadingLayoutAdapter : ButtonStyle.Adapter {
        /**
         * Only the large variant changes the button; otherwise the layout's own size stays.
         */
        override fun adjustButton(tvLoadingAgain: StyleButton, large: Boolean) {
            val lp = tvLoadingAgain.getLayoutParams() as ViewGroup.MarginLayoutParams
            if (large) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                lp.height = ResourceUtils.getDimensionPixelSize(R.dimen.dimen_170px)
                tvLoadingAgain.requestLayout()
            }
        }

        /**
         * Checked in order: large uses dimen_59px text with a dimen_114px image, SECONDARY uses
         * dimen_83px text with a dimen_89px image, and any other style uses dimen_83px text with a
         * dimen_79px image.
         */
        override fun adjustMessage(
            tvMsg: TextView, ivImage: ImageView, imageParams: ViewGroup.MarginLayoutParams, large: Boolean, style: Int
        ) {
            if (large) {
                tvMsg.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.dimen_59px)
                )
                imageParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.dimen_114px)
                imageParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.dimen_114px)
                ivImage.requestLayout()
            } else if (style == ButtonStyle.SECONDARY) {
                tvMsg.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.dimen_83px)
                )
                imageParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.dimen_89px)
                imageParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.dimen_89px)
                ivImage.requestLayout()
            } else {
                tvMsg.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.dimen_83px)
                )
                imageParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.dimen_79px)
                imageParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.dimen_79px)
                ivImage.requestLayout()
            }
        }
    }

    private class LoadingViewHolder : StatefulLayout2.Delegate {
        lateinit var pagLoading: PagViewWrap
        lateinit var tvLoading: TextView
        lateinit var animator: ObjectAnimator
        private val textProperty = TextProperty(String::class.java)

        /**
         * Set by prepare; it affects the view only if prepare runs before createView, which reads
         * it once.
         */
        private var hidden: Boolean = false
        private var playing: Boolean = false

        override fun onAttached() {
            playing = true
            // Plays only when the attach flag is true and playing is still set, so an unbind
            // before attachment keeps the animation from starting.
            pagLoading.onAttachWindowListener = {
                if (playing) {
                    if (it) {
                        pagLoading.play()
                    }
                }
            }
        }

        override fun createView(
            inflater: LayoutInflater,
            container: ViewGroup,
            size: StatefulLayout2.Size?,
            floatButton: Boolean,
            topMargin: Int
        ): View {
            val view =
                inflater.inflate(R.layout.include_layout_page_loading, container, false)
            // Loads the asset named by StatefulConfig.DEFAULT.message rather than this instance's
            // message property.
            val file = PAGFile.Load(
                container.context.assets, StatefulConfig.DEFAULT.message
            )
            pagLoading = view.findViewById(R.id.pag_loading)
            pagLoading.setRepeatCount(-1)
            tvLoading = view.findViewById(R.id.tv_loading)
            tvLoading.setVisibility(if (hidden) View.GONE else View.VISIBLE)
            // Cycles through the three loading texts.
            animator = ObjectAnimator.ofObject<TextView, String>(
                tvLoading, textProperty,
                TypeEvaluator { fraction, start, end -> if (fraction <= 0.5f) start else end },
                ResourceUtils.getString(2131887134),
                ResourceUtils.getString(2131887135),
                ResourceUtils.getString(2131887136)
            )
            // With three values the animator has two halves of 500 ms, and the evaluator switches
            // at each half's midpoint, so the texts show for 250, 500 and 250 ms before the loop
            // restarts.
            animator.setDuration(1000)
            animator.setRepeatCount(ValueAnimator.INFINITE)
            pagLoading.setComposition(file)

            val layoutParams: ViewGroup.LayoutParams? = pagLoading.getLayoutParams()
            // SMALL and MEDIUM shrink the PAG view to dimen_64px and dimen_79px squares; any other
            // size, including null, keeps the layout's size.
            when (size) {
                StatefulLayout2.Size.SMALL -> {
                    layoutParams?.width =
                        ResourceUtils.getDimension(R.dimen.dimen_64px).toInt()
                    layoutParams?.height =
                        ResourceUtils.getDimension(R.dimen.dimen_64px).toInt()
                }

                StatefulLayout2.Size.MEDIUM -> {
                    layoutParams?.width =
                        ResourceUtils.getDimension(R.dimen.dimen_79px).toInt()
                    layoutParams?.height =
                        ResourceUtils.getDimension(R.dimen.dimen_79px).toInt()
                }

                else -> {

                }
            }
            // Moves the animation from the centre to the top middle with topMargin; if the params
            // are not RelativeLayout.LayoutParams the cast gives null and nothing changes.
            if (floatButton) {
                val layoutParams = layoutParams as? RelativeLayout.LayoutParams
                layoutParams?.removeRule(RelativeLayout.CENTER_IN_PARENT)
                layoutParams?.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
                layoutParams?.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                layoutParams?.topMargin = topMargin
            }
            // Reassigning the same params object makes the view apply the changes made above.
            pagLoading.setLayoutParams(layoutParams)
            return view
        }

        override fun bind() {
            playing = true
            animator.start()
        }

        override fun unbind() {
            playing = false
            // Listeners are removed before cancel, so no cancel or end callbacks are delivered.
            animator.removeAllListeners()
            animator.removeAllUpdateListeners()
            animator.cancel()
        }

        override fun prepare() {
            hidden = true
        }

        /**
         * Lets ObjectAnimator read and write a TextView's text as a String under the property name
         * text.
         */
        private class TextProperty internal constructor(type: Class<String>) :
            Property<TextView, String>(type, "text") {
            override fun get(text: TextView): String {
                return text.getText().toString()
            }

            override fun set(textView: TextView, value: String) {
                textView.setText(value)
            }
        }
    }
}

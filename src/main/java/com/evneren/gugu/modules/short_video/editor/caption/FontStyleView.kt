/*
 * Builds the caption font-style panel, whose two tabs switch between text settings and border
 * settings. It reports every user change through StyleChangeListener. Colors are kept as ARGB ints
 * in currentTextColor and currentBorderColor: the color grids replace only the RGB channels, and
 * the alpha seek bars replace only the alpha channel, so the two controls combine into one color.
 * The constructor inflates the layout and fills both color grids. Click and seek-bar subscriptions
 * are made on each attach to a window, while the initial selection state is applied only on the
 * first attach.
 */
package com.evneren.gugu.modules.short_video.editor.caption

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.sydelia.video.editor.R

import com.evneren.gugu.data.model.short_video.editor.entry.CaptionStyleData
import com.evneren.lib.core.common.AppLogger

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.short_video_editor_caption_include_font_style.view.*

import colorpicker.ColorClickListener
import colorpicker.ColorItemStyle
import colorpicker.ColorPickCallback
import colorpicker.ColorSelectListener

import com.evneren.lib.recyclerview.MultiTypeAdapter

import com.evneren.lib.app.component.rx.RxHelper

/**
 * Takes the starting style from initStyleData and sends later edits to listener, which receives
 * changes one property at a time rather than a full CaptionStyleData.
 */
class FontStyleView(
    context: Context,
    private val initStyleData: CaptionStyleData,
    private val listener: StyleChangeListener
) : LinearLayout(context) {

    companion object {

        /**
         * Parsed once into ARGB ints that are all fully opaque; the list order gives the item
         * indexes that both color grids use for selection.
         */
        private val CAPTION_COLORS = arrayOf(
            "#ffffffff", "#ff000000", "#ffd0021b", "#ff4169e1", "#ff05d109", "#ff02c9ff", "#ff9013fe",
            "#ff8b6508", "#ffff0080", "#ff02F78E", "#ff00FFFF", "#ffFFD709", "#ff4876FF", "#ff19FF2F", "#ffDA70D6",
            "#ffFF6347", "#ff5B45AE", "#ff8B1C62", "#ff8B7500", "#ff228B22", "#ffC0FF3E", "#ff00BFFF", "#ffABABAB",
            "#ff6495ED", "#ff0000E3", "#ffE066FF", "#ffF08080"
        ).map { Color.parseColor(it) }

        /**
         * The three spacing values are both sent to setSpacing and matched exactly in
         * changeCurrentSpacing to highlight one of the three spacing buttons.
         */
        const val SPACING_NORMAL = 100f // 普通间距
        const val SPACING_MEDIUM = 150f // 中间距
        const val SPACING_LARGE = 200f // 大间距

    }

    interface StyleChangeListener {

        fun setBold(bold: Boolean)

        fun setItalic(italic: Boolean)

        fun setTextColor(color: Int)

        fun setBorderColor(color: Int)

        fun setShadow(shadow: Boolean)

        fun setSpacing(spacing: Float)

        fun setBorderEnabled(enabled: Boolean)

        fun setBorderWidth(width: Int)

    }

    // 界面是否已经赋值
    private var hasInitData = false

    /**
     * Declared before the init block, so it already holds the initial color when
     * initLabelColorsLayout reads it during construction.
     */
    private var currentTextColor = initStyleData.textColor

    /**
     * Tracks the border color, including its alpha, across the border color grid and the border
     * alpha seek bar.
     */
    private var currentBorderColor = initStyleData.borderColor


    init {
        // Inflation must come first because the layout setup below reads child views such as
        // rv_label_color through synthetic accessors.
        View.inflate(context, R.layout.short_video_editor_caption_include_font_style, this)

        orientation = VERTICAL

        initLabelColorsLayout()
        initBorderColorsLayout()
    }

    /**
     * Applied only once per instance: it opens the label tab and copies the initial spacing, bold,
     * italic and shadow state into the selected flags.
     */
    private fun bindData() {
        // 默认选择标签属性
        findViewById<TextView>(R.id.tv_label_attribute).isSelected = true
        findViewById<LinearLayout>(R.id.ll_label_attribute).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_border_attribute).isSelected = false
        findViewById<LinearLayout>(R.id.ll_border_attribute).visibility = View.GONE

        changeCurrentSpacing(initStyleData.spacing)

        findViewById<TextView>(R.id.tv_font_bold).isSelected = initStyleData.isBold
        findViewById<TextView>(R.id.tv_font_italic).isSelected = initStyleData.isItalic
        findViewById<TextView>(R.id.tv_font_shadow).isSelected = initStyleData.isShadow
    }

    /**
     * Each click or seek-bar subscription updates the listener and the matching selected state on
     * the main thread.
     */
    private fun bindListener() {
        com.jakewharton.rxbinding2.view.RxView.clicks(tv_label_attribute)
            .compose(RxHelper.bindView(this))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {

                // The two tab handlers mirror each other, so exactly one of the label and border
                // panels stays visible.
                tv_label_attribute.isSelected = true
                ll_label_attribute.visibility = View.VISIBLE

                tv_border_attribute.isSelected = false
                ll_border_attribute.visibility = View.GONE
            }

        com.jakewharton.rxbinding2.view.RxView.clicks(tv_border_attribute)
            .compose(RxHelper.bindView(this))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {

                tv_label_attribute.isSelected = false
                ll_label_attribute.visibility = View.GONE

                tv_border_attribute.isSelected = true
                ll_border_attribute.visibility = View.VISIBLE
            }

        com.jakewharton.rxbinding2.view.RxView.clicks(tv_spacing_normal)
            .compose(RxHelper.bindView(this))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                listener.setSpacing(SPACING_NORMAL)
                changeCurrentSpacing(SPACING_NORMAL)
            }, AppLogger::d)

        com.jakewharton.rxbinding2.view.RxView.clicks(tv_spacing_medium)
            .compose(RxHelper.bindView(this))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                listener.setSpacing(SPACING_MEDIUM)
                changeCurrentSpacing(SPACING_MEDIUM)
            }

        com.jakewharton.rxbinding2.view.RxView.clicks(tv_spacing_large)
            .compose(RxHelper.bindView(this))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                listener.setSpacing(SPACING_LARGE)
                changeCurrentSpacing(SPACING_LARGE)
            }

        com.jakewharton.rxbinding2.view.RxView.clicks(tv_font_bold)
            .compose(RxHelper.bindView(this))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                // The new state is the inverse of the button's current selected flag; the listener
                // is notified before the flag is flipped, and italic and shadow follow the same
                // pattern.
                val isBold = !tv_font_bold.isSelected
                listener.setBold(isBold)
                tv_font_bold.isSelected = isBold
            }

        com.jakewharton.rxbinding2.view.RxView.clicks(tv_font_italic)
            .compose(RxHelper.bindView(this))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                val isItalic = !tv_font_italic.isSelected
                listener.setItalic(isItalic)
                tv_font_italic.isSelected = isItalic
            }

        com.jakewharton.rxbinding2.view.RxView.clicks(tv_font_shadow)
            .compose(RxHelper.bindView(this))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                val isShadow = !tv_font_shadow.isSelected
                listener.setShadow(isShadow)
                tv_font_shadow.isSelected = isShadow
            }

        // skipInitialValue drops the value the seek bar reports when subscribed, so only a user's
        // drag sends a color. throttleLast passes on only the latest value in each 100 ms window.
        // Progress is read as a percentage: a progress of 50 gives 0xff * 0.5 = 127.5, truncated
        // to an alpha of 127, while the RGB channels are kept.
        com.jakewharton.rxbinding2.widget.RxSeekBar.changes(seekbar_label_alpha)
            .skipInitialValue()
            .compose(RxHelper.bindView(this))
            .throttleLast(100, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { value ->
                currentTextColor = Color.argb(
                    (0xff * (value * 0.01)).toInt(),
                    currentTextColor shr 16 and 0xff,
                    currentTextColor shr 8 and 0xff,
                    currentTextColor shr 0 and 0xff
                )
                // The combined color is sent after each throttled change, not only when the drag
                // ends.
                listener.setTextColor(currentTextColor)
            }

        // The raw progress value is passed through unchanged as the border width.
        com.jakewharton.rxbinding2.widget.RxSeekBar.changes(seekbar_border_width)
            .skipInitialValue()
            .compose(RxHelper.bindView(this))
            .throttleLast(100, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { value ->
                listener.setBorderWidth(value)
            }

        // Uses the same percent-to-alpha conversion as the label seek bar, applied to
        // currentBorderColor.
        com.jakewharton.rxbinding2.widget.RxSeekBar.changes(seekbar_border_alpha)
            .skipInitialValue()
            .compose(RxHelper.bindView(this))
            .throttleLast(100, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { value ->
                currentBorderColor = Color.argb(
                    (0xff * (value * 0.01)).toInt(),
                    currentBorderColor shr 16 and 0xff,
                    currentBorderColor shr 8 and 0xff,
                    currentBorderColor shr 0 and 0xff
                )
                listener.setBorderColor(currentBorderColor)
            }

    }

    /**
     * 改变当前间距
     */
    private fun changeCurrentSpacing(spacing: Float) {
        tv_spacing_normal.isSelected = false
        tv_spacing_medium.isSelected = false
        tv_spacing_large.isSelected = false

        // The match is exact float equality, so a spacing other than the three constants leaves
        // all spacing buttons unselected.
        when (spacing) {
            SPACING_NORMAL -> tv_spacing_normal.isSelected = true
            SPACING_MEDIUM -> tv_spacing_medium.isSelected = true
            SPACING_LARGE -> tv_spacing_large.isSelected = true
        }
    }

    /**
     * 初始化边框颜色选择
     */
    private fun initBorderColorsLayout() {
        val borderColorsAdapter = MultiTypeAdapter.create(context)
        // The initial checked index is the first grid color whose RGB matches the border color,
        // with alpha ignored; with no match it is -1, so nothing is checked.
        var currentSelect = if (initStyleData.hasBorder) {
            CAPTION_COLORS.firstOrNull {
                it shr 16 and 0xff == currentBorderColor shr 16 and 0xff
                        && it shr 8 and 0xff == currentBorderColor shr 8 and 0xff
                        && it shr 0 and 0xff == currentBorderColor shr 0 and 0xff
            }.run {
                if (this == null) {
                    -1
                } else {
                    CAPTION_COLORS.indexOf(this)
                }
            }
        } else {
            // When the initial style has no border, the item at index 0 is shown as checked.
            0
        }

        val callback = object : ColorPickCallback {
            override fun onColorPicked(element: Int, color: Int) {
                // A picked color of 0 only turns the border off and leaves currentBorderColor as
                // it is; any other color turns the border on and keeps the current alpha.
                if (color == 0) {
                    listener.setBorderEnabled(false)
                } else {
                    listener.setBorderEnabled(true)
                    // Example: with a current border of 0x80000000, picking 0xffd0021b gives
                    // 0x80d0021b.
                    currentBorderColor = Color.argb(
                        currentBorderColor shr 24 and 0xff,
                        color shr 16 and 0xff,
                        color shr 8 and 0xff,
                        color shr 0 and 0xff
                    )
                    listener.setBorderColor(currentBorderColor)
                }

                // The checked index is updated for both branches, so the picked item is
                // highlighted even when the border is turned off.
                currentSelect = element

                borderColorsAdapter.notifyDataSetChanged()
            }

            // The adapter asks this for each item, so after notifyDataSetChanged only the item at
            // currentSelect is drawn as checked.
            override fun isChecked(element: Int): Boolean = currentSelect == element
        }
        // The border grid registers both a click binder and a select binder that share one
        // callback; the label grid registers only the select binder.
        borderColorsAdapter.register(ColorClickListener(callback))
        borderColorsAdapter.register(ColorSelectListener(callback))
        rv_border_color.adapter = borderColorsAdapter

        // Any existing items are removed before the color list is added, so the grid holds the
        // colors exactly once.
        borderColorsAdapter.items.clear()

        borderColorsAdapter.items.addAll(CAPTION_COLORS)
        borderColorsAdapter.notifyDataSetChanged()
    }


    /**
     * 标签颜色选择布局
     */
    private fun initLabelColorsLayout() {

        val labelColorsAdapter = MultiTypeAdapter.create(context)
        // Matches on RGB only: a starting text color of 0x80ffffff checks index 0 (#ffffffff), and
        // a color that is not in the grid gives -1.
        var currentSelect =
            CAPTION_COLORS.firstOrNull { it shr 16 and 0xff == currentTextColor shr 16 and 0xff
                && it shr 8 and 0xff == currentTextColor shr 8 and 0xff
                && it shr 0 and 0xff == currentTextColor shr 0 and 0xff }.run {
            if (this == null) {
                -1
            } else {
                CAPTION_COLORS.indexOf(this)
            }
        }

        val callback = object : ColorPickCallback {
            override fun onColorPicked(element: Int, color: Int) {
                // Only RGB comes from the picked color; the alpha set by seekbar_label_alpha is
                // preserved.
                currentTextColor = Color.argb(
                    currentTextColor shr 24 and 0xff,
                    color shr 16 and 0xff,
                    color shr 8 and 0xff,
                    color shr 0 and 0xff
                )
                listener.setTextColor(currentTextColor)

                // Stored before the refresh so that isChecked reports the new item during the
                // rebind.
                currentSelect = element

                labelColorsAdapter.notifyDataSetChanged()
            }

            override fun isChecked(element: Int): Boolean = currentSelect == element
        }
        labelColorsAdapter.register(ColorSelectListener(callback))
        rv_label_color.adapter = labelColorsAdapter

        // Fills the grid with all CAPTION_COLORS in order, so item indexes match the indexes
        // computed above.
        labelColorsAdapter.items.setItems(CAPTION_COLORS)
        labelColorsAdapter.notifyDataSetChanged()

        rv_label_color.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })

    }

    /**
     * Subscriptions are made on every attach, while hasInitData ensures that a later re-attach
     * does not reset the tab, spacing and toggle state the user has already changed.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindListener()
        if (!hasInitData) {
            bindData()
            hasInitData = true
        }
    }
}

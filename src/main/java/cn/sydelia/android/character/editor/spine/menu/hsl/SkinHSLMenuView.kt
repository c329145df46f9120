/*
 * A ConstraintLayout panel with three centred seek bars for hue, saturation and lightness, a
 * preset colour list, and back, OK and reset buttons. Every change from the bars, a preset, reset
 * or the currentHSL setter is pushed onto hslSubject as an HSL paired with a flag. After a 200 ms
 * debounce, onHslStateChanged moves the bars when the flag is false, toggles reset, previews
 * through SpineEditor and reports to onSelectedPaletteColor. The flag is fromUser for bar changes
 * and false otherwise, so the bars are repositioned only for values that did not come from a drag.
 */
package cn.sydelia.android.character.editor.spine.menu.hsl

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.data.HSLPreset
import cn.sydelia.android.creation.core.palette.HSL
import com.jakewharton.rxbinding2.view.RxView
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.component.rx.RxHelper
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import editor.SpineEditor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import app.util.ResourceUtils

class SkinHSLMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Views keyed by id, filled lazily by findCachedView so repeated lookups skip findViewById.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * There is no equality check, so assigning the same value still sends a new pair and a new
     * preview.
     */
    var currentHSL: HSL? = null
        set(g) {
            field = g
            // Pushed with false so onHslStateChanged moves the seek bars to the new value. A null
            // value is sent as HSL.createZero().
            hslSubject.onNext((field ?: HSL.createZero()) to false)
        }

    var presetColors: List<HSLPreset> = listOf()
        set(value) {
            field = value
            // Replaces all adapter items with the new list.
            presetAdapter.contents.setItems(value)
        }

    var onSelectedPaletteColor: ((HSL) -> Unit)? = null
    var onCloseClickedListener: (() -> Unit)? = null
    var onOkClickedListener: (() -> Unit)? = null
    /**
     * The Boolean is true only when a user dragged a bar; false means the bars must be moved to
     * match.
     */
    private val hslSubject: PublishSubject<Pair<HSL, Boolean>> = PublishSubject.create()
    private val presetAdapter: MultiTypeAdapter = MultiTypeAdapter.create(context)

    /**
     * Assigned at the end of init, after the layout is inflated.
     */
    val presetView: RecyclerView
    val huesView: SeekBar

    init {
        // Must run before any findCachedView call, because the child views do not exist until
        // then.
        inflate(context, R.layout.spine_character_view_skin_hsl_menu, this)
        // Being clickable makes the panel consume touches so they do not reach views beneath it.
        isClickable = true
        isFocusable = true
        findCachedView<ImageView>(R.id.iv_back).run {
            // throttleFirst lets through only the first click in each 500 ms window, which drops
            // double taps.
            RxView.clicks(this)
                    .throttleFirst(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .compose(RxHelper.bindView(this@SkinHSLMenuView))
                    .doOnNext(::onBackClicked)
                    .subscribe()
        }

        findCachedView<ImageView>(R.id.iv_ok).run {
            RxView.clicks(this)
                    .throttleFirst(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .compose(RxHelper.bindView(this@SkinHSLMenuView))
                    .doOnNext(::onOkClicked)
                    .subscribe()
        }

        findCachedView<ImageView>(R.id.iv_rest).run {
            RxView.clicks(this)
                    .throttleFirst(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .compose(RxHelper.bindView(this@SkinHSLMenuView))
                    .doOnNext(::onResetClicked)
                    .subscribe()
        }
        val onSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                seekBar?.run {
                    // The midpoint is zero. With max 100 and progress 75, hue is (75 - 50) / 100 =
                    // 0.25, so hue spans about -0.5 to 0.5, while saturation and lightness use a
                    // factor of 2, giving 2 * 25 / 100 = 0.5 and spanning about -1 to 1.
                    val hue = (findCachedView<SeekBar>(R.id.sb_hues).progress - findCachedView<SeekBar>(R.id.sb_hues).max / 2).toFloat() / findCachedView<SeekBar>(R.id.sb_hues).max
                    val saturation = 2f * (findCachedView<SeekBar>(R.id.sb_saturation).progress - findCachedView<SeekBar>(R.id.sb_saturation).max / 2) / findCachedView<SeekBar>(R.id.sb_saturation).max
                    val lightness = 2f * (findCachedView<SeekBar>(R.id.sb_lightness).progress - findCachedView<SeekBar>(R.id.sb_lightness).max / 2) / findCachedView<SeekBar>(R.id.sb_lightness).max
                    val hsl = HSL(hue, saturation, lightness)
                    LogUtils.i("hsl = ${hsl.hues} ${hsl.saturation} ${hsl.lightness}")
                    updateProgressTips(this, progress, fromUser)
                    // Progress set from onHslStateChanged also lands here, with fromUser false.
                    hslSubject.onNext(hsl to fromUser)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // The tip is visible only while a bar is being dragged.
                findCachedView<TextView>(R.id.tv_progress_tips).visibility = View.VISIBLE
                if (seekBar != null) {
                    updateProgressTips(seekBar, seekBar.progress, true)
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                findCachedView<TextView>(R.id.tv_progress_tips).visibility = View.INVISIBLE
            }
        }
        findCachedView<SeekBar>(R.id.sb_hues).setOnSeekBarChangeListener(onSeekBarChangeListener)
        findCachedView<SeekBar>(R.id.sb_saturation).setOnSeekBarChangeListener(onSeekBarChangeListener)
        findCachedView<SeekBar>(R.id.sb_lightness).setOnSeekBarChangeListener(onSeekBarChangeListener)
        // One request builder is shared by every preset binding.
        val requestBuilder = ImageLoader.with(this)
        presetAdapter.register(object : ItemViewDelegate<HSLPreset>() {
            override fun getItemViewType(item: HSLPreset): Int = R.layout.spine_character_item_skin_platte_preset_color

            override fun bind(helper: ViewHelper, item: HSLPreset, position: Int) {
                val thumbView = helper.getView<ImageView>(R.id.iv_thumb)
                // Requests a 24 by 24 thumbnail, with the same drawable as placeholder and error
                // image.
                requestBuilder.setModel(ImageUrlProvider.DEFAULT.getThumbnailUri(item.image, 24, 24))
                        .setNoTransition()
                        .setScaleType(ImageView.ScaleType.FIT_CENTER)
                        .setPlaceholderResId(R.drawable.img_moren_sucai)
                        .setErrorResId(R.drawable.img_moren_sucai)
                        .into(thumbView)
            }

            override fun notifyItemEvent(data: HSLPreset, position: Int) {
                // The preset is applied to the editor at once, then pushed with false so the bars
                // move to its values.
                SpineEditor.getInstance().applyPreset(data)
                hslSubject.onNext(data.toHsl() to false)
            }
        })
        findCachedView<RecyclerView>(R.id.rv_preset_colors).adapter = presetAdapter

        // Only the last value after a 200 ms pause reaches onHslStateChanged, on the main thread,
        // so a fast drag triggers one preview once it settles.
        hslSubject.debounce(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .compose(RxHelper.bindView(this@SkinHSLMenuView))
                .doOnNext(::onHslStateChanged)
                .subscribe()

        presetView = findCachedView(R.id.rv_preset_colors)
        huesView = findCachedView(R.id.sb_hues)
    }

    private fun onBackClicked(any: Any) {
        // Reports currentHSL, or zero when it is null, rather than the last bar value, then
        // closes.
        onSelectedPaletteColor?.invoke(currentHSL ?: HSL.createZero())
        onCloseClickedListener?.invoke()
    }

    private fun onOkClicked(any: Any) {
        // The listener runs before the editor commits.
        onOkClickedListener?.invoke()
        SpineEditor.getInstance().commitHsl()
    }

    private fun onResetClicked(any: Any) {
        // Takes the same debounced path as every other change, so the bars return to centre.
        hslSubject.onNext(HSL.createZero() to false)
    }

    private fun onHslStateChanged(state: Pair<HSL, Boolean>) {
        val hsl = state.first
        val tag = state.second
        // This inverts the mapping in onProgressChanged: with max 100, hue 0.25 gives 25 + 50 =
        // 75, and saturation 0.5 gives 0.5 * 100 / 2 + 50 = 75.
        if (!tag) {
            // The seek bars are centred: their midpoint stands for a zero offset.
            findCachedView<SeekBar>(R.id.sb_hues).progress = (hsl.hues * findCachedView<SeekBar>(R.id.sb_hues).max + findCachedView<SeekBar>(R.id.sb_hues).max / 2).toInt()
            findCachedView<SeekBar>(R.id.sb_saturation).progress = (hsl.saturation * findCachedView<SeekBar>(R.id.sb_saturation).max / 2f + findCachedView<SeekBar>(R.id.sb_saturation).max / 2).toInt()
            findCachedView<SeekBar>(R.id.sb_lightness).progress = (hsl.lightness * findCachedView<SeekBar>(R.id.sb_lightness).max / 2f + findCachedView<SeekBar>(R.id.sb_lightness).max / 2).toInt()
        }
        // Reset is disabled while the value is HSL.createZero().
        findCachedView<ImageView>(R.id.iv_rest).isEnabled = !hsl.isNone
        // The flag is passed on, so the editor can tell a drag from other changes.
        SpineEditor.getInstance().previewHsl(hsl, tag)
        onSelectedPaletteColor?.invoke(hsl)
    }

    private fun updateProgressTips(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        // The offset from centre is shown: with max 100, progress 62 shows "+12", progress 40
        // shows "-10", and progress 50 shows "0".
        val _progress = (progress - seekBar.max / 2)
        val tips = findCachedView<TextView>(R.id.tv_progress_tips)
        tips.text = if (_progress > 0) String.format("+%s", _progress) else "$_progress"
        // Places the tip just above the bar and centres it on the thumb, using fixed dimension
        // offsets.
        tips.y = seekBar.y - tips.height + ResourceUtils.getDimensionPixelOffset(R.dimen.cm_px_16)
        tips.x = seekBar.thumb.bounds.left + seekBar.thumb.bounds.width() / 2 - ResourceUtils.getDimensionPixelOffset(R.dimen.cm_px_18).toFloat()
    }

    /**
     * Only found views are cached, so an id with no view is searched again on each call.
     */
    fun <T : View?> findCachedView(id: Int): T {
        var cache = viewCache[id]
        if (cache == null) {
            cache = findViewById<T>(id)
            if (cache != null)
                viewCache[id] = cache
        }
        return cache as T
    }
}

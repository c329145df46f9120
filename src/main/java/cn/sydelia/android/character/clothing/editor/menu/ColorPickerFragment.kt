/*
 * Shows a palette picker and a hue seek bar for the clothing color, and turns each drag into color
 * edits sent to the shared editor view model as Begin, Progress and End steps. The reset label
 * clears the color and returns both widgets to their defaults. Undo and redo of color operations,
 * read from the view model's edit stream, are copied back into the widgets. The binding is created
 * in onCreateView, and onViewCreated then wires listeners and subscriptions, so every callback
 * reaches the views only through that binding.
 */
package cn.sydelia.android.character.clothing.editor.menu

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding2.ClothingPaletteMenuFragmentBinding
import app.editor.ops.ChangeColor
import app.editor.ops.EditOp
import app.provider.ProviderRegistry
import cn.sydelia.android.character.clothing.editor.ClothingEditorViewModel
import cn.sydelia.android.character.clothing.editor.EditorStep
import cn.sydelia.android.character.clothing.editor.menu.view.ColorSeekBarView
import cn.sydelia.android.creation.core.palette.RGBA
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.core.common.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers

class ColorPickerFragment : LazyFragment() {

    /**
     * Every use goes through safe calls, so callbacks that run while this is null change nothing.
     */
    private var binding: ClothingPaletteMenuFragmentBinding? = null

    /**
     * Scoped to the host activity, so any fragment of that activity asking for this type gets the
     * same instance and the same edit stream.
     */
    private val viewModel by viewModels<ClothingEditorViewModel>({ requireActivity() })

    private fun onInitialColor(rgba: RGBA) {
        applyColor(rgba)
    }

    private fun onClearClick(view: View) {
        if (ClickUtils.isFastClick()) return
        // Reset acts only while the label is selected, which happens after a color change or when
        // a stored color exists; unselecting it makes a second click do nothing.
        if (view.isSelected) {
            view.isSelected = false
            // A null color sent as a Begin and End pair records the reset as one finished step.
            viewModel.actionHandler.dispatch(null, EditorStep.Begin)
            viewModel.actionHandler.dispatch(null, EditorStep.End)
            ProviderRegistry.getSpineClothingEditor().onColorResetClick()
            binding?.colorPick?.resetColor()
            binding?.colorSeekBar?.centerThumb()
        }
    }

    /**
     * The value is a packed ARGB int: 0xFF8040C0 gives red 128/255≈0.502, green 64/255≈0.251, blue
     * 192/255≈0.753 and alpha 1.0.
     */
    private fun onColorChanged(value: Int, action: Int) {
        binding?.tvReset?.isSelected = true
        // 1 begins the change, 2 continues it, anything else ends it
        val currentStep = when (action) {
            1 -> EditorStep.Begin
            2 -> EditorStep.Progress
            else -> {
                ProviderRegistry.getSpineClothingEditor().onColorToningClick()
                EditorStep.End
            }
        }
        viewModel.actionHandler.dispatch(
            RGBA(
                red = ((value shr 16) and 255) / 255f,
                green = ((value shr 8) and 255) / 255f,
                blue = (value and 255) / 255f,
                alpha = ((value shr 24) and 255) / 255f
            ),
            currentStep
        )
    }

    private fun onPaletteEvent(op: EditOp) {
        // Only ChangeColor operations replayed by undo or redo update the widgets; every other
        // operation is ignored.
        if (op is ChangeColor && (op.isRedoValue() || op.isUndoValue())) {
            op.newColor.let {
                if (it is RGBA) {
                    applyColor(it)
                } else {
                    // Any color that is not RGBA, such as the null a reset records, puts both
                    // widgets back to their defaults.
                    binding?.colorPick?.resetColor()
                    binding?.colorSeekBar?.centerThumb()
                }
            }
        }
    }

    /**
     * Channels from 0 to 1 are scaled to 0..255 and truncated, and alpha is not used; pure red (1,
     * 0, 0) gives hue 0, saturation 1 and value 1.
     */
    private fun applyColor(rgba: RGBA): FloatArray {
        val hsv = FloatArray(3)
        Color.RGBToHSV(
            (rgba.red * 255).toInt(),
            (rgba.green * 255).toInt(),
            (rgba.blue * 255).toInt(), hsv
        )
        LogUtils.i("devuser", "hub:${hsv[0]}") //rgb转hsv 返回的h是360的值
        binding?.colorPick?.setHsv(hsv[0], hsv[1], hsv[2])
        binding?.colorSeekBar?.setHue(hsv[0])
        return hsv
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ClothingPaletteMenuFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A color already stored in the model is applied 300 ms later through the seek bar's
        // message queue, not at once.
        viewModel.currentModel?.getEditorData()?.color?.let { rgba ->
            if (rgba is RGBA) {
                binding?.tvReset?.isSelected = true
                binding?.colorSeekBar?.postDelayed({
                    onInitialColor(rgba)
                }, 300)
            }
        }
        // The seek bar only forwards its hue to the picker; edits are sent from the picker's own
        // change listener.
        binding?.colorSeekBar?.setHubListener(object : ColorSeekBarView.OnHueChangeListener {
            override fun onHueChanged(deg: Float, color: Int) {
                binding?.colorPick?.setHue(deg, color)
            }
        })
        binding?.tvReset?.setOnClickListener {  onClearClick(it) }
        binding?.colorPick?.setOnColorChangeListener { color, action ->
            onColorChanged(color, action)
        }
        // Handled on the main thread because it touches views; bindToLifecycle ends the
        // subscription with the fragment's lifecycle.
        viewModel.streams.editOperation().observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).doOnNext {
            onPaletteEvent(it)
        }.subscribe()
    }
}

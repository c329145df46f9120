package captionanim

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evneren.gugu.data.model.short_video.editor.entry.CaptionAnimationInfo
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The caption animations being edited (in, out and loop animations of one caption) and the longest time they may
 * take (the caption's scene length, in seconds). Each update of the list is sent to the animation panel.
 */
class CaptionViewModel(initial: MutableList<CaptionAnimationInfo> = mutableListOf()) : ViewModel() {

    class Factory(private val initial: MutableList<CaptionAnimationInfo>) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = CaptionViewModel(initial) as T
    }

    inner class Animations(private val items: MutableList<CaptionAnimationInfo>) : AbstractList<CaptionAnimationInfo>() {
        override val size: Int get() = items.size

        override fun get(index: Int): CaptionAnimationInfo = items[index]

        fun update(list: List<CaptionAnimationInfo>) {
            items.clear()
            items.addAll(list)
            selected.onNext(items.toList())
        }
    }

    inner class Output {
        fun selectedAnimations(): Observable<List<CaptionAnimationInfo>> = selected
    }

    private val selected = BehaviorSubject.create<List<CaptionAnimationInfo>>()
    private val output = Output()
    private var maxDuration = 0f

    val animations = Animations(initial)

    fun output() = output

    fun maxDuration() = maxDuration

    fun setMaxDuration(seconds: Float) {
        maxDuration = seconds
    }
}

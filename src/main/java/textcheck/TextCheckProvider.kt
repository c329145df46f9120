package textcheck

import com.valtevex.avacut.common.utils.TextFilterManager
import io.reactivex.Observable

/**
 * Checks user text with the backend's text filter.
 */
class TextCheckProvider private constructor() {

    companion object {
        @JvmStatic
        val instance: TextCheckProvider by lazy { TextCheckProvider() }
    }

    /**
     * (text, filter type) -> the text itself when it passes, else the filtered text.
     */
    fun checker(): (String, Int) -> Observable<String> = { text, type ->
        TextFilterManager.filterText(text, type).map { if (it.pass) text else it.text ?: "" }
    }
}

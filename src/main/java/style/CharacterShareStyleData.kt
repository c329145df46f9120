package style

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import cn.sydelia.android.character.select.data.CharacterInfo

/**
 * One share-card style in the style list: its thumbnail, its name (also the name tracked for the style), and the
 * factory that builds the card page for a character.
 */
data class CharacterShareStyleData(
    @DrawableRes val iconRes: Int,
    val name: String,
    val pageFactory: (CharacterInfo) -> Fragment,
)

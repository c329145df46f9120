package cn.sydelia.android.character.editor.spine

import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitDetail
import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitInfo
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The editor's purchase count: paid parts of the selected suit are paid with the suit, and the suit is
 * dropped once none of its parts is still worn.
 */
@RunWith(RobolectricTestRunner::class)
class SpinePartSuitManagerTest {
    private val gson = Gson()

    private fun part(type: Int, pkg: String, reject: String = "[]") = gson.fromJson(
        """{"block_id":"$pkg-$type","block_key":$type,"package_id":"$pkg","package_type":2,"has_buy":0,"key_reject":$reject}""",
        SpineCharacterPartResInfo::class.java
    )

    private val suitInfo = gson.fromJson("""{"suit_id":"s1","suit_type":2,"has_buy":0,"price":100}""", SpineCharacterSuitInfo::class.java)
    private val suitDetail = SpineCharacterSuitDetail("s1", null, listOf(part(1, "a"), part(2, "b")))

    @Test
    fun paidPartsOfTheSelectedSuitAreCountedOnceWithTheSuit() {
        val manager = SpinePartSuitManager()
        manager.selectSuit(suitInfo, suitDetail)
        val extra = part(3, "c")
        manager.addPart(extra)

        assertEquals(listOf(extra), manager.getUnpurchasedPayParts())
        assertEquals(2, manager.getPendingPayCount())
    }

    @Test
    fun theSuitIsDroppedWhenNoneOfItsPartsIsLeft() {
        val manager = SpinePartSuitManager()
        val events = mutableListOf<Pair<Any?, Boolean>>()
        manager.setListener { suit, cleared -> events.add(suit to cleared) }
        manager.selectSuit(suitInfo, suitDetail)
        manager.addPart(part(1, "x"))
        assertSame(suitInfo, manager.getPurchasableSuit()?.first)

        // a part that rejects type 2 takes the suit's last part off too
        manager.addPart(part(4, "y", "[2]"))

        assertNull(manager.getPurchasableSuit())
        assertEquals(null to false, events.last())
        assertEquals(listOf("x", "y"), manager.getSelectedParts().map { it.packageId })
    }
}

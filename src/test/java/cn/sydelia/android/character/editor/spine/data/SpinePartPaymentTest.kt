package cn.sydelia.android.character.editor.spine.data

import com.google.gson.Gson
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Buying locked parts and suits: a part or suit as the backend lists it stays locked until the
 * backend says it is bought; only free package/suit types are open.
 */
@RunWith(RobolectricTestRunner::class)
class SpinePartPaymentTest {
    private val gson = Gson()

    @Test
    fun aPaidPartNeedsPaymentUntilBought() {
        val locked = gson.fromJson("""{"block_id":"7","package_type":2,"has_buy":0,"price":30}""", SpineCharacterPartResInfo::class.java)
        assertTrue(locked.needPay())
        val bought = gson.fromJson("""{"block_id":"7","package_type":2,"has_buy":1,"price":30}""", SpineCharacterPartResInfo::class.java)
        assertFalse(bought.needPay())
    }

    @Test
    fun aSuitIsPurchasableOnlyWhenNotBoughtAndNotFree() {
        val suit = gson.fromJson("""{"suit_id":"s1","suit_type":2,"has_buy":0,"price":100}""", SpineCharacterSuitInfo::class.java)
        assertTrue(suit.isPurchasable)
        suit.hasBuy = 1
        assertFalse(suit.isPurchasable)
        val freeSuit = gson.fromJson("""{"suit_id":"s2","suit_type":1,"has_buy":0}""", SpineCharacterSuitInfo::class.java)
        assertFalse(freeSuit.isPurchasable)
    }
}

package cn.sydelia.android.character.editor.spine.menu.shared_suit

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import app.character.stub.QrCodeHelper
import app.permission.ContextProxy
import app.provider.ProviderRegistry
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.SpineEditorView
import com.evneren.lib.app.component.account.AccountProvider
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** The shared-suit card shows the share code and a QR code that reads back as that code. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: it replaces the editor supporter and QR maker App's CharacterModule registers once per sandbox.
@Config(instrumentedPackages = ["cn.sydelia.android.character.editor.spine.menu.shared_suit"])
class SharedSuitCardActivityTest {

    private fun <T> quiet(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ ->
        when (m.returnType) { String::class.java -> "token"; java.lang.Boolean.TYPE -> false; else -> null }
    })

    @Test
    fun cardShowsTheCodeAsQr() {
        AccountProvider.AccountState.registerFactory { quiet(AccountProvider::class.java) }
        // As CharacterModule registers them: the QR maker, and the editor supporter (a tracker here).
        ProviderRegistry.setQrCodeUtil(QrCodeHelper())
        ProviderRegistry.setSpineEditor(quiet(SpineEditorView::class.java))

        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        SharedSuitCardActivity.open(ContextProxy(host), "thumb.png", "Mia", "Ann", "a.png", "SUIT42")
        val card = Robolectric.buildActivity(SharedSuitCardActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("SUIT42", card.findViewById<TextView>(R.id.tv_shared_code).text.toString())
        val qr = (card.findViewById<ImageView>(R.id.iv_shared_qr_code).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(qr.width * qr.height)
        qr.getPixels(pixels, 0, qr.width, 0, 0, qr.width, qr.height)
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels))))
        assertEquals("SUIT42", read.text)
    }
}

package app.dialogs

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.valtevex.avacut.account.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The way in to publishing: the "create" choice sends a signed-out user to sign-in instead of the publish screen, and closes. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: the tap goes through ClickUtils.isFastClick, whose last-click time is static; shared with other
// screens' tests (on the same reset clock) it would drop their next click.
@Config(instrumentedPackages = ["app.dialogs"])
class CreateChoiceDialogTest {
    @Test
    fun aSignedOutUserIsSentToSignInInsteadOfPublishing() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        CreateChoiceDialog.show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("javaClass") as CreateChoiceDialog
        dialog.binding!!.postImage.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("javaClass") == null)
    }
}

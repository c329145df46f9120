package cn.sydelia.android.character.spdiy.data

import backend.BackendServer
import backend.LocalApi
import backend.SpdiyRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Applying a suit in the SP-DIY editor reloads the worn hair, face, expression and clothes in all their directions. */
@RunWith(RobolectricTestRunner::class)
// Own sandbox: SpCharacterRepository keeps the API object of the first server it meets.
@Config(instrumentedPackages = ["cn.sydelia.android.character.spdiy.data", "cn.sydelia.android.character.api"])
class SpCharacterPartsTest {
    private val server = BackendServer()

    @After
    fun tearDown() {
        server.stop()
        SpdiyRoutes.parts.remove("pk1")
    }

    @Test
    fun theWornPartsLoadWithTheirSideViews() {
        LocalApi.installScreens(server, RuntimeEnvironment.getApplication())
        val side = mapOf("width" to 90, "height" to 100, "x" to 0, "y" to 0)
        SpdiyRoutes.parts["pk1"] = listOf("1" to "h7", "2" to "f7", "3" to "p7", "4" to "c7", "4" to "c8").map { (category, res) ->
            mapOf("category" to category, "resID" to res, "packageID" to "pk1", "dataRightSide" to side, "turnRightSide" to "spdiy/$res-side.png")
        }
        val character = SpCharacter()
        val parts = character.loadAllSpCharacterParts("h7", "f7", "p7", "c7").blockingFirst()
        assertEquals(listOf("h7", "f7", "p7", "c7"), parts.map { it.resID })
        assertTrue(character.getSupport90DegreesStatus().blockingFirst().isSupport())
    }
}

package com.valtevex.avakuma.web3.data.db

import app.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

/** The claim records the wallet and the NFT backpack rest on (an NFT sent to a wallet and waiting for its transaction), kept by Room. */
@RunWith(RobolectricTestRunner::class)
class NftTransitionDaoTest {
    @Before
    fun setUp() {
        AppContext.application = RuntimeEnvironment.getApplication()
    }

    // Room refuses queries on the main thread, as the app runs them on io.
    private fun offMain(block: () -> Unit) {
        Executors.newSingleThreadExecutor().submit(block).get()
    }

    @Test
    fun claimRecordsAreStoredFoundUpdatedAndDeleted() = offMain {
        val dao = NftTransitionDb.getDatabase().transitionDao
        val info = NftTransitionInfo(userId = "u1", hash = "0xabc", walletAddress = "0xW", data = "suit7", dataType = "suit")
        val id = dao.insertTransition(info)
        assertTrue(id > 0)
        // queryByFilter(userId, dataType, dataHash) binds the hash to _data and the type to _type.
        val found = dao.queryByFilter("u1", "suit", "suit7")
        assertEquals(1, found.size)
        val row = found[0] as NftTransitionInfo
        assertEquals("0xabc", row.hash)
        assertEquals(1, dao.findAllByUserId("0xW").size)

        row.hash = "0xdef"
        dao.updateTransition(row)
        assertEquals("0xdef", (dao.findAllByUserId("0xW")[0] as NftTransitionInfo).hash)

        dao.deleteTransition(row)
        assertEquals(0, dao.findAllByUserId("0xW").size)
    }
}

package uts.sdk.modules.exbdSdk

import com.obvonia.ssbd.SelfBagDropCore
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.SecurityConsentActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.bagdrop.BagDropServer

/** The session core and its server link against the bag-drop stand-in. */
@RunWith(RobolectricTestRunner::class)
class ExbdSessionCoreTest : BagDropSession() {
    @Test
    fun aFailedReconnectIsRetriedOnceAndTheSessionResumesOnOneSocket() {
        server.settings.config["serverConnFailureWaitInterval"] = "100"
        runBlocking { startEXBDByJs("ENG", bcbpList, "SBD01") }
        assertTrue(host.pump(10000) { host.top is SecurityConsentActivity })
        val port = server.port
        server.stop()
        // the close is retried once (count 1); that attempt fails (count 2), then the server is back
        assertTrue(host.pump(10000) { SelfBagDropCore.getInstance().wsgReconnectCount >= 2 })
        server = BagDropServer.start(port)
        assertTrue(host.pump(10000) { server.count("ReconnectSession") >= 1 })
        host.pump(3000)
        assertEquals(1, server.count("ReconnectSession"))
        assertEquals(1, server.connections.size)
    }
}

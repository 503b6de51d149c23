package uts.sdk.modules.exbdSdk

import com.obvonia.ssbd.SelfBagDropCore
import example.Host
import org.junit.After
import org.junit.Before
import stubs.bagdrop.BagDropServer

/** What the bag-drop tests share: a server stand-in per test, the setting pointing at it, and the host app. */
abstract class BagDropSession {
    protected val bcbp = "M1CHAN/TAI MAN        EABC123 HKGLHRCX 0251 123Y031A0001 100"
    protected val bcbpList = """{"BCBPList":[{"BCBP":"$bcbp"}]}"""
    protected lateinit var server: BagDropServer
    protected lateinit var host: Host

    @Before
    fun startServer() {
        server = BagDropServer.start(0)
        System.setProperty("ssbd.server.url", server.url())
        host = Host()
    }

    @After
    fun endSession() {
        // A session still open is ended, so that its socket does not reconnect into the next test.
        if (!SelfBagDropCore.shutDownFlag) SelfBagDropCore.getInstance()?.terminateSession()
        host.pump(300)
        server.stop()
        System.clearProperty("ssbd.server.url")
    }
}

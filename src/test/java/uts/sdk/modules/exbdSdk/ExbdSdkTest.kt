/*
 * Tests the session entry point startEXBDByJs: its two pairing routes, the contents of the pairing
 * requests, and how the returned Deferred settles when the server is unreachable, the
 * boarding-pass list is malformed or pairing is refused. Each test starts a session, pumps the
 * host until a screen or the result appears, then checks the server's recorded requests or the
 * EXBDResult's success, code and message.
 */
package uts.sdk.modules.exbdSdk

import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.obvonia.ssbd.R
import com.obvonia.ssbd.common.config.LanguageManager
import com.obvonia.ssbd.ui.PairingFlow.BagAttachedActivity
import com.obvonia.ssbd.ui.PairingFlow.LoadingActivity
import com.obvonia.ssbd.ui.PairingFlow.PairingActivity
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.SecurityConsentActivity
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ExbdSdkTest : BagDropSession() {
    /**
     * runBlocking returns as soon as the session is launched; the Deferred completes only when the
     * session ends.
     */
    private fun start(language: String, list: String, pairInfo: String): Deferred<EXBDResult> =
        runBlocking { startEXBDByJs(language, list, pairInfo) }

    /**
     * Fails the test unless the Deferred completes within 10000 ms of pumping, then reads its
     * value without suspending.
     */
    private fun settled(result: Deferred<EXBDResult>): EXBDResult {
        assertTrue("promise settled", host.pump(10000) { result.isCompleted })
        return result.getCompleted()
    }

    @Test
    fun startsAtPairingAndAScannedQrPairsWithTheSelectedBoardingPass() {
        val result = start("ENG", bcbpList, "")
        assertTrue(host.pump(10000) { host.top is PairingActivity })
        (host.top as PairingActivity).handleResult(Result("SBD01", null, null, BarcodeFormat.QR_CODE))
        assertTrue(host.pump(10000) { host.top is BagAttachedActivity })

        // Requests are already recorded by this point, so no wait is given; ScanQRCode carries
        // both the scanned text and the BCBP taken from bcbpList.
        val pairing = server.awaitRequest("ScanQRCode", 0)
        assertEquals("SBD01", pairing.get("QrCode").asString)
        assertEquals(bcbp, pairing.get("BCBP").asString)
        assertEquals(bcbp, server.awaitRequest("GetPassengerInfo", 0).get("BCBP").asString)
        // Reaching BagAttachedActivity does not end the session, so the promise is still open.
        assertFalse("the promise waits for the session's end", result.isCompleted)
    }

    @Test
    fun unreachableServerResolvesTheCoreTimeout() {
        // Binding port 0 picks a free port and use{} closes the socket at once, so nothing listens
        // there; the URL property must be set before start for the session to use it.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("ssbd.server.url", "ws://127.0.0.1:$port/FRSMobileGateway/SBD")
        val result = settled(start("ENG", bcbpList, ""))
        assertFalse(result.success)
        assertEquals(-1, result.code)
        assertEquals("socket connection timeout", result.message)
    }

    @Test
    fun malformedBoardingPassListEndsTheSessionWithAFailure() {
        // A truncated JSON list ends the session at once with code -1, without opening a screen,
        // and a CancelSession is still sent.
        val result = settled(start("ENG", "{\"BCBPList\":", ""))
        assertFalse(result.success)
        assertEquals(-1, result.code)
        assertEquals("bcbpList is null", result.message)
        assertTrue("no screen opened", host.top === host.hostActivity)
        assertTrue(server.awaitRequest("CancelSession", 2000) != null)
    }

    @Test
    fun pairInfoPairsFromTheLoadingScreen() {
        // pairInfo may be a whole link; the ScanQRCode request below shows that only "SBD01" from
        // its query is sent as QrCode, together with "CHT" as Lang.
        start("CHT", bcbpList, "https://localhost/pair?pairInfo=SBD01")
        assertTrue(host.pump(10000) { host.top is LoadingActivity })
        assertTrue(host.pump(10000) { host.top is SecurityConsentActivity })
        val pairing = server.awaitRequest("ScanQRCode", 0)
        assertEquals("SBD01", pairing.get("QrCode").asString)
        assertEquals("CHT", pairing.get("Lang").asString)
        assertEquals(bcbp, pairing.get("BCBP").asString)
        // The session's language reaches the screens' texts.
        assertEquals("安全建議與規定", host.top.findViewById<TextView>(R.id.lblSafetyAdviceHeading)?.text.toString())
    }

    @Test
    fun refusedPairingShowsTheScreensAlertAndResolvesAFailure() {
        // A fail code of -3 on ScanQRCode makes the server refuse the pairing.
        server.settings.failCodes["ScanQRCode"] = -3
        val result = start("ENG", bcbpList, "")
        assertTrue(host.pump(10000) { host.top is PairingActivity })
        (host.top as PairingActivity).handleResult(Result("SBD01", null, null, BarcodeFormat.QR_CODE))
        // The wait ends once the latest dialog shows non-empty message text.
        assertTrue(host.pump(10000) { !ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text.isNullOrEmpty() })

        val alert = ShadowDialog.getLatestDialog()
        assertEquals(LanguageManager.err_pg_sbd_unit_error, alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        alert.findViewById<TextView>(R.id.positive_button)!!.performClick()
        val failure = settled(result)
        assertFalse(failure.success)
        // Closing the alert settles the promise with the generic failure message, not the alert
        // text.
        assertEquals("EXBD process failed", failure.message)
    }
}

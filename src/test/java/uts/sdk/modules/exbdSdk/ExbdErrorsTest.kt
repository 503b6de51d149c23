/*
 * Each test starts a session against the bag-drop server that BagDropSession runs and steers it to
 * one screen. It then makes the server fail a function, stay silent, push a message or go away.
 * Finally it checks the alert text, the EXBDResult the promise settles with and the CancelSession
 * request the server received. host.pump runs the main looper until a condition holds or its limit
 * passes; host.skip moves time forward for the app's timers.
 */
package uts.sdk.modules.exbdSdk

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.obvonia.ssbd.R
import com.obvonia.ssbd.SelfBagDropCore
import com.obvonia.ssbd.common.config.LanguageManager
import com.obvonia.ssbd.service.WebSocketService
import com.obvonia.ssbd.ui.PairingFlow.BagAttachedActivity
import com.obvonia.ssbd.ui.PairingFlow.PairingActivity
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.ScanBagTagActivity
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.SecurityConsentActivity
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.SelfBagDropProcessActivity
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The session's error paths against the bag-drop stand-in: quitting, server errors, expiry, silence and lost connections. */
@RunWith(RobolectricTestRunner::class)
class ExbdErrorsTest : BagDropSession() {
    private lateinit var result: Deferred<EXBDResult>

    /** Starts a session and waits for [screen]: pairInfo pairs through the loading screen (on to consent), a QR scan from the pairing screen (on to bag tag printing). */
    private fun startAt(screen: Class<*>, pairInfo: String = "", scan: Boolean = true) {
        // startEXBDByJs returns its Deferred without waiting for the session, so runBlocking ends
        // at once; the Deferred completes only when the session ends.
        result = runBlocking { startEXBDByJs("ENG", bcbpList, pairInfo) }
        if (pairInfo.isEmpty()) {
            // With no pairInfo the session waits on the pairing screen, and the QR result SBD01 is
            // handed straight to handleResult in place of a camera scan. scan = false stops before
            // that, for tests that act on the pairing screen itself.
            assertTrue(host.pump(10000) { host.top is PairingActivity })
            if (scan) (host.top as PairingActivity).handleResult(Result("SBD01", null, null, BarcodeFormat.QR_CODE))
        }
        assertTrue(host.pump(10000) { screen.isInstance(host.top) })
    }

    /** Hands the core a server message as the WebSocket service does when one comes in. */
    private fun deliver(message: String) = host.app.sendBroadcast(Intent(WebSocketService.WEB_SOCKET_RESULT)
        .setPackage(host.app.packageName).putExtra("message", message))

    /**
     * A successful ScanTags reply that carries no UniqueId. The last two tests deliver it unasked
     * and check that the flow still moves on.
     */
    private val scanTagsWithoutId = """{"Function":"ScanTags","Code":0,"Remarks":""}"""

    private fun alertText() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Waits for the alert with [message], presses its OK and returns the settled promise. */
    private fun pressOk(message: String): EXBDResult {
        assertTrue("alert: $message", host.pump(10000) { alertText() == message })
        // The cancel must wait for the user's OK: no CancelSession may reach the server while the
        // alert is up.
        assertEquals("nothing cancelled before OK", 0, server.count("CancelSession"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button)!!.performClick()
        assertTrue("promise settled", host.pump(10000) { result.isCompleted })
        return result.getCompleted()
    }

    /**
     * Waits up to 3 s for the CancelSession and checks its type, its code and that it names the
     * current session; the request is returned so callers can check its Remarks.
     */
    private fun cancelled(type: String, code: Int): JsonObject {
        val cancel = server.awaitRequest("CancelSession", 3000)!!
        assertEquals(type, cancel.get("CancelType").asString)
        assertEquals(code, cancel.get("CancelCode").asInt)
        assertEquals(SelfBagDropCore.getInstance().sessionId, cancel.get("SessionId").asString)
        return cancel
    }

    /**
     * These tests expect this one message whatever the cause; the cause shows only in the alert
     * text and the cancel code.
     */
    private fun assertFailure(r: EXBDResult) {
        assertFalse(r.success)
        assertEquals("EXBD process failed", r.message)
    }

    @Test
    fun quitFromTheCloseIconCancelsNormallyAndResolvesThroughSuccess() {
        startAt(SecurityConsentActivity::class.java, "SBD01")
        host.top.findViewById<View>(R.id.img_close)!!.performClick()
        // Quitting is not an error: the promise succeeds with the empty claim-tag array "[]", and
        // the cancel is NORMAL with code 0.
        val r = pressOk(LanguageManager.btn_cm_back)
        assertTrue(r.success)
        assertEquals("[]", r.data)
        assertEquals("manual quit self bag drop modular app", cancelled("NORMAL", 0).get("Remarks").asString)
    }

    @Test
    fun serverErrorOnAScreenShowsItsAlertAndCancelsWithItsCode() {
        // failCodes makes the server answer VerifyPassport with -2. The verify-failed alert is
        // shown, yet the cancel carries -5001, not -2.
        server.settings.failCodes["VerifyPassport"] = -2
        startAt(BagAttachedActivity::class.java)
        assertFailure(pressOk(LanguageManager.err_sp_verify_passport_fail))
        cancelled("ERROR", -5001)
    }

    @Test
    fun expiredSessionShowsTheExpiryAlertThenCancels() {
        // GetBeltBaggageWeight is asked on the consent screen. Its -4 is handled as an expired
        // session, and the cancel carries -1 with a remark naming the screen.
        server.settings.failCodes["GetBeltBaggageWeight"] = -4
        startAt(SecurityConsentActivity::class.java, "SBD01")
        assertFailure(pressOk(LanguageManager.err_cm_session_expired))
        assertEquals("Session expired in security consent", cancelled("ERROR", -1).get("Remarks").asString)
    }

    @Test
    fun sessionErrorMinus14ShowsTheNoAllowanceAlert() {
        startAt(SecurityConsentActivity::class.java, "SBD01")
        // An unrequested SessionError with code -14; unlike the -4 case, this code is passed on
        // unchanged as the cancel code.
        server.push("SessionError", -14)
        assertFailure(pressOk(LanguageManager.err_pg_no_allownce_error))
        cancelled("ERROR", -14)
    }

    @Test
    fun noReplyWithinTheTimerShowsTheNoResponseAlert() {
        // silent makes the server take ScanQRCode without replying, so only the app's own timer
        // can end the wait.
        server.settings.silent.add("ScanQRCode")
        startAt(PairingActivity::class.java)
        assertTrue(server.awaitRequest("ScanQRCode", 5000) != null)
        // Skipping 15 s and then 5 s brackets the timer: the alert may appear only after the
        // second step.
        host.skip(15000)
        assertTrue("no alert before the 20 s timer", alertText().isNullOrEmpty())
        host.skip(5000)
        assertFailure(pressOk(LanguageManager.err_cm_no_response_from_server))
        // A failure during pairing settles the promise without a CancelSession; the 500 ms wait
        // gives a late one time to show up.
        assertNull("pairing sends no cancel", server.awaitRequest("CancelSession", 500))
    }

    @Test
    fun authFailOnPairingShowsTheCannotContactAlert() {
        startAt(PairingActivity::class.java, scan = false)
        server.push("AuthFail", -1)
        assertFailure(pressOk(LanguageManager.err_cm_cannot_contact_server))
        assertNull("pairing sends no cancel", server.awaitRequest("CancelSession", 500))
    }

    @Test
    fun droppedConnectionReconnectsAndTheSessionResumes() {
        startAt(SecurityConsentActivity::class.java, "SBD01")
        // Waits until the consent screen has asked for the belt weight twice and the status once,
        // the baseline for the counts after reconnecting.
        assertTrue(host.pump(5000) { server.count("GetBeltBaggageWeight") == 2 && server.count("GetBeltStatus") == 1 })
        server.dropConnections()
        // the app runs on meanwhile: the old socket's last replies are handled while the service reconnects
        assertTrue(host.pump(10000) { server.count("ReconnectSession") == 1 })
        val resume = server.awaitRequest("ReconnectSession", 0)
        assertEquals(SelfBagDropCore.getInstance().sessionId, resume?.get("SessionId")?.asString)
        // belt weight and status are asked again, and the screen carries on over the new socket
        assertTrue(host.pump(5000) { server.count("GetBeltBaggageWeight") == 3 && server.count("GetBeltStatus") == 2 })
        host.top.findViewById<CheckBox>(R.id.btnAgreementCheckBox1)!!.isChecked = true
        host.top.findViewById<CheckBox>(R.id.btnAgreementCheckBox2)!!.isChecked = true
        host.top.findViewById<View>(R.id.btnConfirm)!!.performClick()
        // Consent is confirmed over the new socket. VerifyPassport goes out once, and the dropped
        // connection raised no alert.
        assertTrue(host.pump(10000) { host.top is BagAttachedActivity && server.count("VerifyPassport") == 1 })
        assertTrue(alertText() == null)
    }

    @Test
    fun serverGoneForGoodEndsTheSessionWithTheCannotContactAlert() {
        server.settings.config["serverConnFailureRetryCount"] = "2"
        server.settings.config["serverConnFailureWaitInterval"] = "100"
        startAt(SecurityConsentActivity::class.java, "SBD01")
        server.stop()
        assertFailure(pressOk(LanguageManager.err_cm_cannot_contact_server))
    }

    @Test
    fun aFlightInfoPushDoesNotDropThePendingVerificationsReply() {
        // With the tag already printed, a verified passport leads straight to
        // SelfBagDropProcessActivity. VerifyPassport is kept silent so that its reply can be
        // delivered by hand.
        server.settings.bagTagPrinted = true
        server.settings.silent.add("VerifyPassport")
        startAt(SecurityConsentActivity::class.java, "SBD01")
        assertTrue(host.pump(5000) { SelfBagDropCore.getInstance().currentWeight > 0 })
        host.top.findViewById<CheckBox>(R.id.btnAgreementCheckBox1)!!.isChecked = true
        host.top.findViewById<CheckBox>(R.id.btnAgreementCheckBox2)!!.isChecked = true
        host.top.findViewById<View>(R.id.btnConfirm)!!.performClick()
        val id = server.awaitRequest("VerifyPassport", 5000)!!.get("UniqueId").asString
        server.pushPassengerInfo()
        host.pump(1000)
        // the verification's reply comes in late, after the push
        deliver("""{"Function":"VerifyPassport","Code":0,"Remarks":"","UniqueId":"$id"}""")
        assertTrue(host.pump(5000) { host.top is SelfBagDropProcessActivity })
    }

    @Test
    fun aScanTagsReplyWithoutIdLeavesThePairingVerificationWorking() {
        // Terminal T2 with a printed tag routes a finished pairing to the tag-scan screen, which
        // is what the last assert waits for.
        server.settings.bagTagPrinted = true
        server.settings.terminal = "T2"
        startAt(PairingActivity::class.java, scan = false)
        deliver(scanTagsWithoutId)
        host.pump(300)
        (host.top as PairingActivity).handleResult(Result("SBD01", null, null, BarcodeFormat.QR_CODE))
        assertTrue(host.pump(10000) { host.top is ScanBagTagActivity })
    }

    @Test
    fun aScanTagsReplyWithoutIdLeavesTheAttachedTagsConfirmWorking() {
        startAt(BagAttachedActivity::class.java)
        deliver(scanTagsWithoutId)
        assertTrue(host.pump(10000) { host.top.findViewById<TextView>(R.id.btnStart)!!.text.contains("(") })
        host.pump(1000)
        host.skip(9000)
        host.top.findViewById<View>(R.id.btnStart)!!.performClick()
        assertTrue(host.pump(10000) { host.top is ScanBagTagActivity })
    }
}

/*
 * Drives the passport-verification step of a bag-drop session under Robolectric. Each test starts
 * a session through startEXBDByJs, pairs it, opens the passport screen and hands a simulated chip
 * to the app as a discovered NFC tag through ShadowIsoDepChip. The inherited server's settings
 * (needPresentTD, bagTagPrinted, terminal, failCodes, config) decide which replies the app gets,
 * so they are set before paired() runs. Results are read from three places: host.top for the
 * screen reached, the latest dialog for alerts and sheets, and the server's recorded
 * VerifyPassport and CancelSession requests.
 */
package uts.sdk.modules.exbdSdk

import android.nfc.NfcAdapter
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.obvonia.ssbd.R
import com.obvonia.ssbd.SelfBagDropCore
import com.obvonia.ssbd.common.config.LanguageManager
import com.obvonia.ssbd.ui.PairingFlow.BagAttachedActivity
import com.obvonia.ssbd.ui.PairingFlow.PairingActivity
import com.obvonia.ssbd.ui.PairingFlow.ScanPassportActivity
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.ScanBagTagActivity
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.SelfBagDropProcessActivity
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNfcAdapter
import stubs.chip.PassportChip
import stubs.chip.ShadowIsoDepChip

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowIsoDepChip::class])
class ExbdPassportTest : BagDropSession() {
    /**
     * A complete TD3 MRZ for a holder other than server.settings.mrz, so presenting it gives a
     * document-mismatch failure rather than an unreadable chip.
     */
    private val otherMrz = "P<GBRSMITH<<JOHN<<<<<<<<<<<<<<<<<<<<<<<<<<<<1234567897GBR8001014M3001019<<<<<<<<<<<<<<08"

    @Before
    fun needPassport() {
        // Set before every test, ahead of any pairing, so each pairing reply already asks for a
        // travel document and paired() can wait for ScanPassportActivity.
        server.settings.needPresentTD = true
    }

    /** Starts a session and pairs it, by QR unless [pairInfo] is given; [beforeScan] runs on the pairing screen. */
    private fun paired(pairInfo: String = "", beforeScan: () -> Unit = {}): Deferred<EXBDResult> {
        // runBlocking waits only for the session to be launched; the returned Deferred stays open
        // until the session ends, and tests wait on it with host.pump.
        val result = runBlocking { startEXBDByJs("ENG", bcbpList, pairInfo) }
        // An empty pairInfo pairs by scanning a QR code on PairingActivity; a non-empty one such
        // as "SBD01" pairs without that screen, so beforeScan is not called on that route.
        if (pairInfo.isEmpty()) {
            // assertTrue around host.pump fails the test if PairingActivity is not on top within
            // 10000 ms.
            assertTrue(host.pump(10000) { host.top is PairingActivity })
            // Runs while PairingActivity is on top and before the QR result is handled, so NFC
            // adapter changes made here are already in place when the passport screen checks the
            // adapter.
            beforeScan()
            (host.top as PairingActivity).handleResult(Result("SBD01", null, null, BarcodeFormat.QR_CODE))
        }
        // Both pairing routes must end on ScanPassportActivity before the caller touches btnStart.
        assertTrue(host.pump(10000) { host.top is ScanPassportActivity })
        return result
    }

    /**
     * Builds a chip from the MRZ and dispatches it as a presented tag; the test fails if dispatch
     * returns false.
     */
    private fun present(mrz: String) = assertTrue(ShadowIsoDepChip.dispatch(ShadowIsoDepChip.presentedTag(PassportChip(mrz))))

    /**
     * Gives the message text of the latest dialog only while it is showing, otherwise null; the
     * retry bottom sheet has no android.R.id.message, so a null here tells the sheet apart from
     * the final alert.
     */
    private fun alertText(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun thePassengersChipIsVerifiedAndTheFlowMovesOn() {
        // Both settings are made before pairing so the pairing and verification replies carry
        // them.
        server.settings.bagTagPrinted = true
        server.settings.terminal = "T2"
        paired()
        val screen = host.top
        assertEquals(LanguageManager.lbl_sp_scan_passport_tip, screen.findViewById<TextView>(R.id.lblScanPP_title)!!.text.toString())
        assertEquals(LanguageManager.btn_sp_scan_passport_start_read, screen.findViewById<TextView>(R.id.btnStart)!!.text.toString())
        // The Lottie composition loads asynchronously, so the test pumps until it is set rather
        // than checking it at once.
        assertTrue("the animation plays", host.pump(5000) { screen.findViewById<LottieAnimationView>(R.id.lv_scan_passport)!!.composition != null })

        screen.findViewById<View>(R.id.btnStart)!!.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // Start only opens the bottom sheet with its cancel label; no request is sent yet.
        assertTrue(sheet is BottomSheetDialog && sheet.isShowing && sheet.findViewById<View>(R.id.lblCancel) != null)
        // No VerifyPassport may have been sent before a chip is read.
        assertEquals(0, server.count("VerifyPassport"))
        present(server.settings.mrz)

        // skipConsentFlag (the default scheme) and a printed tag: VerifyPassport, answered at T2 with ScanTags,
        // and HandleRouting goes to the tag scan.
        assertTrue(host.pump(10000) { host.top is ScanBagTagActivity })
        // The request has already arrived by this point, hence a zero wait; it must carry the
        // session id currently held by the core.
        assertEquals(SelfBagDropCore.getInstance().sessionId, server.awaitRequest("VerifyPassport", 0).get("SessionId").asString)
        // Routing to the tag scan leaves exactly one pending tag, with the value the server
        // replied with.
        assertEquals("0160123456", SelfBagDropCore.getInstance().pendingTags.single().value)
    }

    @Test
    fun pairedByLinkTheBagIsWeighedBeforeTheVerifiedPassportIsChecked() {
        // Pairing by link skips the QR screen and goes straight to the passport screen.
        paired("SBD01")
        host.top.findViewById<View>(R.id.btnStart)!!.performClick()
        present(server.settings.mrz)
        // outside T2, BagAttachedActivity refuses the verified passenger while the belt weight is unknown
        assertTrue(host.pump(10000) { host.top is BagAttachedActivity && host.top.findViewById<TextView>(R.id.btnStart)!!.text.contains("(") })
        // The refusal shows in the button, not in an alert dialog.
        assertNull(alertText())
    }

    @Test
    fun pairedByLinkWithTheTagPrintedTheWeighingScreenNamesThePassenger() {
        server.settings.bagTagPrinted = true
        paired("SBD01")
        host.top.findViewById<View>(R.id.btnStart)!!.performClick()
        present(server.settings.mrz)
        // With the tag printed and pairing by link, the verified passenger goes to the process
        // screen instead of BagAttachedActivity.
        assertTrue(host.pump(10000) { host.top is SelfBagDropProcessActivity })
        // The name shown is the one held for the passenger in this session's pairing data.
        assertEquals("CHAN TAI MAN", host.top.findViewById<TextView>(R.id.txtPassengerName)!!.text.toString())
    }

    @Test
    fun anotherPassportFailsUntilTheRetriesRunOutAndTheAlertEndsTheSession() {
        // A retry count of "1" allows one retry: the first mismatch shows the fail sheet, and the
        // second ends the step with the alert.
        server.settings.config["scanPassportRetryCount"] = "1"
        val result = paired()
        host.top.findViewById<View>(R.id.btnStart)!!.performClick()
        present(otherMrz)
        // The fail sheet is recognised by its lblDescription view, which the plain alert does not
        // have.
        assertTrue(host.pump(10000) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.lblDescription) != null })
        // the sheet names the passenger of the pairing reply, not the chip's holder
        assertEquals(LanguageManager.err_sp_td_not_match.replace("%%NAME%%", "ERIKSSON/ANNA MARIA"),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.lblDescription)!!.text.toString())
        // alertText is still null because only the bottom sheet is up, so one retry remains.
        assertNull("one retry left", alertText())

        present(otherMrz)
        assertTrue(host.pump(10000) { alertText() != null })
        assertEquals(LanguageManager.err_sp_scan_passport_fail, alertText())
        // Pressing the alert's positive button ends the session: the Deferred settles with success
        // false and the server receives CancelSession with type ERROR and code -5005.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button)!!.performClick()
        assertTrue(host.pump(10000) { result.isCompleted })
        assertFalse(result.getCompleted().success)
        val cancel = server.awaitRequest("CancelSession", 2000)
        assertEquals("ERROR", cancel.get("CancelType").asString)
        assertEquals(-5005, cancel.get("CancelCode").asInt)
    }

    @Test
    fun aChipReadableWithoutAccessControlMustStillPassBacWithThePassengersMrz() {
        paired()
        host.top.findViewById<View>(R.id.btnStart)!!.performClick()
        // openAccess marks the chip as readable without access control; the test expects the app
        // to run BAC with the paired passenger's MRZ anyway, so this other holder's chip still
        // fails.
        assertTrue(ShadowIsoDepChip.dispatch(ShadowIsoDepChip.presentedTag(PassportChip(otherMrz).apply { openAccess = true })))
        // The wait ends on either outcome, leaving the screen or the fail sheet appearing, so the
        // next assertion can tell which one happened.
        assertTrue(host.pump(10000) { host.top !is ScanPassportActivity || ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.lblDescription) != null })
        assertTrue("the fail sheet, on the passport screen", host.top is ScanPassportActivity)
    }

    @Test
    fun aRefusedVerificationIsNotRoutedOnByTheBeltWeight() {
        server.settings.bagTagPrinted = true
        // A fail code of -2 for VerifyPassport makes the server refuse the verification.
        server.settings.failCodes["VerifyPassport"] = -2
        paired()
        host.top.findViewById<View>(R.id.btnStart)!!.performClick()
        present(server.settings.mrz)
        assertTrue(host.pump(10000) { alertText() == LanguageManager.err_sp_verify_passport_fail })
        // the belt weight asked with the verification comes back after the refusal
        assertFalse(host.pump(2000) { host.top !is ScanPassportActivity })
    }

    @Test
    fun nfcSwitchedOffOffersTheNfcSettings() {
        // NFC is switched off while pairing, before the passport screen checks the adapter.
        paired { shadowOf(NfcAdapter.getDefaultAdapter(host.app)).setEnabled(false) }
        assertEquals(host.app.getString(R.string.lbl_sp_scan_passport_nfc_title), alertText())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button)!!.performClick()
        // nextStartedActivity gives the intent recorded by the shadow application when the
        // positive button was pressed.
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(host.app).nextStartedActivity.action)
    }

    @Test
    fun withoutNfcTheAlertEndsTheSession() {
        // With no NFC hardware, the alert's only way out ends the session with CancelSession code
        // -5001 and an unsuccessful result.
        val result = paired { ShadowNfcAdapter.setNfcHardwareExists(false) }
        assertEquals(host.app.getString(R.string.err_sp_not_support_nfc_fail), alertText())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button)!!.performClick()
        assertTrue(host.pump(10000) { result.isCompleted })
        assertFalse(result.getCompleted().success)
        assertEquals(-5001, server.awaitRequest("CancelSession", 2000).get("CancelCode").asInt)
    }
}

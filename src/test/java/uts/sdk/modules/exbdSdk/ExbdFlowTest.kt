/*
 * Walks bag-drop sessions screen by screen. A session starts through startEXBDByJs, each screen is
 * awaited with at, and buttons are clicked directly. The server's settings (terminal, printed tag,
 * weight, heavy tag, fail codes) decide which screens appear. A success ends with the promise's
 * data parsed as the claim-tag array; a failure ends with a CancelSession of type ERROR. Native
 * graphics mode lets the saved claim-tag PNG decode as a real bitmap.
 */
package uts.sdk.modules.exbdSdk

import android.app.Activity
import android.app.Dialog
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.obvonia.ssbd.R
import com.obvonia.ssbd.common.config.LanguageManager
import com.obvonia.ssbd.ui.BagManipulationFlow.BagAddSecondActivity
import com.obvonia.ssbd.ui.PairingFlow.BagAttachedActivity
import com.obvonia.ssbd.ui.PairingFlow.PairingActivity
import com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow.ShowClaimTagActivity
import com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow.ShowResultActivity
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.ScanBagTagActivity
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.SecurityConsentActivity
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.SelfBagDropProcessActivity
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class ExbdFlowTest : BagDropSession() {
    /**
     * Pumps for up to 15 s until the screen is on top; a failure message names the screen that is
     * shown instead.
     */
    private fun <T : Activity> at(screen: Class<T>): T {
        assertTrue("at ${screen.simpleName}, not ${host.top.javaClass.simpleName}", host.pump(15000) { screen.isInstance(host.top) })
        return screen.cast(host.top)
    }

    private fun text(id: Int) = host.top.findViewById<TextView>(id)!!.text.toString()
    private fun button(id: Int) = host.top.findViewById<Button>(id)!!

    /** The alert on show: checks its text and, unless told not to, presses its OK. */
    private fun alert(message: String, press: Boolean = true) {
        // A dialog counts as an alert only while it is showing and has a message view, so an older
        // or dismissed dialog is waited past.
        val shown = { d: Dialog? -> d?.isShowing == true && d.findViewById<TextView>(android.R.id.message) != null }
        assertTrue("an alert", host.pump(10000) { shown(ShadowDialog.getLatestDialog()) })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(message, dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        if (press) dialog.findViewById<Button>(R.id.positive_button)!!.performClick()
    }

    /** Starts a session (paired by QR unless pairInfo is given). */
    private fun start(pairInfo: String = ""): Deferred<EXBDResult> {
        // The Deferred comes back at once; the session runs on in the activities and completes it
        // when it ends.
        val result = runBlocking { startEXBDByJs("ENG", bcbpList, pairInfo) }
        if (pairInfo.isEmpty()) at(PairingActivity::class.java).handleResult(Result("SBD01", null, null, BarcodeFormat.QR_CODE))
        return result
    }

    /**
     * On a tag screen: waits for the printed tag, lets the 10 s countdown run and presses CONTINUE. Its first second
     * runs in real time, so that the replies to what the screen asked for land on it, as they do in the 10 s.
     */
    private fun attach(screen: Class<out Activity>) {
        at(screen)
        // The bracket in the button text is the countdown; the button stays disabled while it
        // runs.
        assertTrue(host.pump(10000) { text(R.id.btnStart).contains("(") })
        assertFalse(button(R.id.btnStart).isEnabled)
        host.pump(1000)
        host.skip(9000)
        button(R.id.btnStart).performClick()
    }

    /**
     * Bag tags are fed as CODE_128 results straight into the scan screen's handler.
     */
    private fun scan(tag: String) =
        at(ScanBagTagActivity::class.java).handleResult(Result(tag, null, null, BarcodeFormat.CODE_128))

    /** From the weighing screen: CONFIRM BAG DROP, the belt takes the bag, the result screen. */
    private fun drop() {
        at(SelfBagDropProcessActivity::class.java)
        // Checked before the click, so a disabled button fails here rather than as a missing
        // result screen.
        assertTrue(button(R.id.btnConfirm).isEnabled)
        button(R.id.btnConfirm).performClick()
        at(ShowResultActivity::class.java)
    }

    /** A session whose tag was printed at pairing: at T1 it opens at the weighing screen. */
    private fun weigh(weight: Double): Deferred<EXBDResult> {
        server.settings.bagTagPrinted = true
        // The belt's reported weight in kg. The tests use 18.5 to pass, 40 to go over the bag
        // maximum and 55 to go over the allowed weight.
        server.settings.weight = weight
        return start()
    }

    /** The promise resolves a failure after the session was cancelled with this code. */
    private fun failed(result: Deferred<EXBDResult>, code: Int) {
        assertTrue(host.pump(10000) { result.isCompleted })
        assertFalse(result.getCompleted().success)
        // The promise settles first; the cancel request is then awaited for up to 5 s.
        val cancel = server.awaitRequest("CancelSession", 5000)!!
        assertEquals("ERROR", cancel.get("CancelType").asString)
        assertEquals(code, cancel.get("CancelCode").asInt)
    }

    private fun claimTags(result: Deferred<EXBDResult>): JsonArray {
        assertTrue(host.pump(10000) { result.isCompleted })
        assertTrue(result.getCompleted().success)
        // data is the claim-tag JSON array the session produced; it arrives as a String and is
        // parsed here.
        return JsonParser.parseString(result.getCompleted().data as String).asJsonArray
    }

    @Test
    fun oneBagFromPairingToTheSavedClaimTag() {
        val result = start()
        attach(BagAttachedActivity::class.java)
        // The tag number matches the one the server printed, and the same number later comes back
        // as the claim tag.
        scan("0160123456")
        at(SelfBagDropProcessActivity::class.java)
        // Two views concatenated for one comparison: 18.5 kg on the belt out of 32.0 kg available.
        assertEquals("18.5kg / 32.0kg", text(R.id.txtCurrentWeight) + text(R.id.txtAvailableWeight))
        drop()
        assertEquals("Baggage 1 checked - 18.5kg", text(R.id.textCurrentWeight) + text(R.id.textCurrentWeightValue))
        // Confirming the drop starts the belt: the server received BeltAction START.
        assertEquals("START", server.awaitRequest("BeltAction", 0)!!.get("Action").asString)
        button(R.id.btnNoMoreBagAndContinue).performClick()

        val claim = at(ShowClaimTagActivity::class.java)
        assertEquals(1, claim.findViewById<ViewPager>(R.id.claim_tag_pager)!!.adapter!!.count)
        assertEquals("0160123456", text(R.id.txtBarcode))
        // the album: MediaStore's inserts, each written to its own stream
        val album = ByteArrayOutputStream()
        val mediaStore = shadowOf(host.app.contentResolver)
        // Robolectric's content resolver hands back this URI for the first insert; registering a
        // stream for it captures the PNG the app writes.
        mediaStore.registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), album)
        button(R.id.saveAlbum).performClick()
        val insert = mediaStore.insertStatements.single()
        assertTrue(insert.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches(Regex("ClaimTag-\\d+\\.png")))
        assertEquals("DCIM", insert.contentValues.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        // A positive decoded width shows that the stream received a complete image, not just an
        // entry in MediaStore.
        assertTrue(BitmapFactory.decodeByteArray(album.toByteArray(), 0, album.size()).width > 0)
        alert(LanguageManager.lbl_sc_claim_tag_saved)

        val tag = claimTags(result).single().asJsonObject
        assertEquals(listOf("0160123456", "0160123456"), listOf(tag.get("claimTag").asString, tag.get("bagTag").asString))
        // Delta 0: the weight must come back exactly as the belt reported it.
        assertEquals(18.5, tag.get("bagWeight").asDouble, 0.0)
        assertEquals(1, tag.get("checkInSeq").asInt)
        assertTrue(tag.get("bagTagPrintTime").asString.isNotEmpty())
    }

    @Test
    fun consentThenASecondBagGiveTwoClaimTags() {
        val result = start("SBD01")
        val consent = at(SecurityConsentActivity::class.java)
        // One ticked box is not enough; confirm stays disabled until both are ticked.
        consent.findViewById<CheckBox>(R.id.btnAgreementCheckBox1)!!.performClick()
        assertFalse(button(R.id.btnConfirm).isEnabled)
        consent.findViewById<CheckBox>(R.id.btnAgreementCheckBox2)!!.performClick()
        button(R.id.btnConfirm).performClick()
        // before any bag, the return icon asks to quit; cancelled, the screen stays
        at(BagAttachedActivity::class.java).findViewById<View>(R.id.img_return)!!.performClick()
        // press = false leaves the quit alert open so that its negative button can be pressed.
        alert(LanguageManager.btn_cm_back, press = false)
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.negative_button)!!.performClick()
        // paired from the loading screen, the session names no terminal: no tag scan follows
        attach(BagAttachedActivity::class.java)
        drop()
        // A second bag runs the tag countdown again, on BagAddSecondActivity, before a second
        // drop.
        button(R.id.btnAddOneMoreBag).performClick()
        attach(BagAddSecondActivity::class.java)
        drop()
        assertEquals("Baggage 2 checked - ", text(R.id.textCurrentWeight))
        button(R.id.btnNoMoreBagAndContinue).performClick()

        val claim = at(ShowClaimTagActivity::class.java)
        assertEquals(2, claim.findViewById<ViewPager>(R.id.claim_tag_pager)!!.adapter!!.count)
        // With two tags, the pager's dot indicator is shown.
        assertEquals(View.VISIBLE, claim.findViewById<View>(R.id.claim_tag_pager_dot)!!.visibility)
        button(R.id.backToMain).performClick()
        alert(LanguageManager.btn_cm_back)
        // The second bag gets the next tag number, ...57 after ...56, and checkInSeq counts 1 then
        // 2.
        assertEquals(listOf("0160123456", "0160123457"), claimTags(result).map { it.asJsonObject.get("bagTag").asString })
        assertEquals(listOf(1, 2), claimTags(result).map { it.asJsonObject.get("checkInSeq").asInt })
    }

    @Test
    fun theHeavyTagIsScannedAfterTheBagTag() {
        server.settings.terminal = "T2"
        // T2 with a required heavy tag: after the bag tag, the same scan screen asks for a heavy
        // tag and changes its top tip.
        server.settings.heavyTagRequired = true
        weigh(25.0)
        scan("0160123456")
        alert(LanguageManager.lbl_sb_scan_heavy_tag_msg)
        assertEquals(LanguageManager.lbl_sb_scan_heavy_top_tip, text(R.id.lblScanTag))
        scan("0160900001")
        at(SelfBagDropProcessActivity::class.java)
    }

    @Test
    fun aTagThatDoesNotMatchTwiceEndsTheSession() {
        val result = start()
        attach(BagAttachedActivity::class.java)
        // A tag the server did not print. The first miss allows a retry; the second ends the
        // session with -5006.
        scan("0160999999")
        alert(LanguageManager.err_sb_scan_bag_tag_not_match_retry)
        scan("0160999999")
        alert(LanguageManager.err_sb_scan_bag_tag_not_match)
        failed(result, -5006)
    }

    @Test
    fun overTheBagsMaximumConfirmIsHiddenAndTheHeightSensorBlocksIt() {
        // At 40 kg confirm is hidden outright. The height-sensor push then shows it again but
        // disabled, under an alert left open.
        weigh(40.0)
        at(SelfBagDropProcessActivity::class.java)
        assertEquals(View.GONE, button(R.id.btnConfirm).visibility)
        server.settings.heightSensor = true
        server.pushBelt()
        alert(LanguageManager.err_sbd_over_height, press = false)
        assertEquals(View.VISIBLE, button(R.id.btnConfirm).visibility)
        assertFalse(button(R.id.btnConfirm).isEnabled)
    }

    @Test
    fun overTheAllowedWeightAlertsAndEndsTheSession() {
        val result = weigh(55.0)
        at(SelfBagDropProcessActivity::class.java)
        // Confirm is already disabled before the over-weight alert; pressing the alert's OK leads
        // to a cancel with -5001.
        assertFalse(button(R.id.btnConfirm).isEnabled)
        alert(LanguageManager.err_sbd_over_allow_weight)
        failed(result, -5001)
    }

    @Test
    fun aBeltFailureOnDispatchCancelsTheSession() {
        // The belt refuses to move the bag, and the server's -2 becomes the cancel code.
        server.settings.failCodes["BeltAction"] = -2
        val result = weigh(18.5)
        at(SelfBagDropProcessActivity::class.java).findViewById<Button>(R.id.btnConfirm)!!.performClick()
        alert(LanguageManager.err_bm_bag_move_fail_from_server)
        failed(result, -2)
    }

    @Test
    fun aRefusedNewBagEndsTheSession() {
        // The -10 from NewBag is passed through unchanged as the cancel code.
        server.settings.failCodes["NewBag"] = -10
        val result = weigh(18.5)
        drop()
        button(R.id.btnAddOneMoreBag).performClick()
        alert(LanguageManager.err_sr_new_bag_fail)
        failed(result, -10)
    }
}

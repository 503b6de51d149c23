/*
 * Robolectric tests that drive travel-document retrieval on a fresh Host: they start
 * RetrieveTravelDocumentActivity for a result, step through the intro, MRZ and chip screens, and
 * check the ScanResult that comes back through the promise. The screens are moved on by clicking
 * their views. The MRZ recogniser's callback is called directly instead of reading camera frames.
 * Each flow must start with startBehindTheCheck, which waits for the intro fragment, then
 * openMrzScreen, then handMrz. screen() and view() always read the fragment currently in the
 * container, so each pump waits for the expected fragment before views are looked up.
 */
package uts.sdk.modules.sbdCheckinSdk

import android.Manifest
import android.content.Intent
import android.hardware.Camera
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.zenlabex.sbd.Domain.PassportDetail
import com.zenlabex.sbd.R
import com.zenlabex.sbd.RetrieveTravelDocument.IntroScanFragment
import com.zenlabex.sbd.RetrieveTravelDocument.ReadTDChipFragment
import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocument
import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocumentActivity
import com.zenlabex.sbd.RetrieveTravelDocument.ScanMrz_nec_fragment
import com.zenlabex.sbd.config.LanguageManager
import example.Host
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.toDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import net.sf.scuba.data.Gender
import org.jmrtd.PassportService
import org.jmrtd.lds.icao.MRZInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import stubs.chip.PassportChip
import stubs.chip.ShadowIsoDepChip
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowIsoDepChip::class])
class TravelDocumentTest {
    /**
     * A new Host is built before every test; ScanCallbackManager's instance and
     * RetrieveTravelDocumentActivity.passportDetail outlive it and are overwritten by each
     * startBehindTheCheck.
     */
    private lateinit var host: Host

    @Before
    fun setUp() {
        host = Host()
    }

    /**
     * A TD3 MRZ with fixed names, document number K12345678 and birth date 800101; nationality
     * also serves as issuing state. The names match the surname and givenName extras sent to the
     * activity.
     */
    private fun mrz(nationality: String, personalNumber: String, expiry: String) = MRZInfo.createTD3MRZInfo(
        "P", nationality, "CHAN", "TAI MAN", "K12345678", nationality, "800101", Gender.MALE, expiry, personalNumber).toString()

    /**
     * ScanResult.data holds a UTSJSONObject whose "code" and nested "data" entries the tests read.
     */
    private fun data(result: ScanResult) = (result.data as UTSJSONObject).toMap()

    /** What init does for an allowed app ID, with the promise and result route of Index.kt. */
    private fun startBehindTheCheck(): Deferred<ScanResult> {
        // The same PassportDetail is registered with the callback manager and set as the
        // activity's static passportDetail below.
        val detail = PassportDetail()
        // The promise settles only when the callback manager calls this resolve or reject;
        // finish() waits for that.
        val promise = UTSPromise<ScanResult> { resolve, reject ->
            ScanCallbackManager.getInstance().setScanPromise(ScanPromiseCallback(resolve, reject), detail)
        }
        // Only request code 2834 reaches handleScanResult, so this route fires only if it equals
        // RetrieveTravelDocument.REQUEST_CODE used below.
        UTSAndroid.onAppActivityResult { requestCode, resultCode, _ -> if (requestCode == 2834) handleScanResult(resultCode) }
        RetrieveTravelDocumentActivity.passportDetail = detail
        val intent = Intent(host.hostActivity, RetrieveTravelDocumentActivity::class.java)
            .putExtra("APPIDValidate", RetrieveTravelDocument.NORMAL).putExtra("appId", "app").putExtra("hashedAPIKey", "key")
            .putExtra("timestamp", getTimestamp()).putExtra("language", "ENG").putExtra("surname", "CHAN")
            .putExtra("givenName", "TAI MAN").putExtra("isGroup", false).putExtra("packageName", host.app.packageName).putExtra("HRP2", false)
        ActivityCompat.startActivityForResult(host.hostActivity, intent, RetrieveTravelDocument.REQUEST_CODE, null)
        // Every test begins from the intro fragment; pumping stops as soon as it is shown or the
        // 2000 budget runs out.
        host.pump(2000) { screen() is IntroScanFragment }
        // As a Deferred, the result can be polled with isCompleted and getCompleted, without
        // suspending.
        return promise.toDeferred()
    }

    /**
     * Gives null when the top activity is not a FragmentActivity or the container is empty.
     */
    private fun screen() = (host.top as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.fragmentRetrieveTravelDocument)
    /**
     * The !! turns a missing fragment or view into a NullPointerException right where the test
     * looks it up.
     */
    private fun <T : View> view(id: Int): T = screen()!!.requireView().findViewById<T>(id)!!

    private fun openMrzScreen() {
        view<View>(R.id.startBtn).performClick()
        host.pump(2000) { screen() is ScanMrz_nec_fragment }
    }

    /** The MRZ screen hands on what its recogniser reads twice in a row. */
    private fun handMrz(mrz: String) {
        // The lines are split on newlines after trimming, so a trailing newline does not add an
        // empty line.
        repeat(2) { (screen() as ScanMrz_nec_fragment).onSuccessMrzString(mrz.trim().split("\n")) }
        host.skip(1000)
    }

    /**
     * Both private fields are read by name through reflection, so renaming them breaks these
     * helpers.
     */
    private fun cameraSource() = ReflectionHelpers.getField<Any>(screen(), "cameraSource")
    private fun camera() = shadowOf(ReflectionHelpers.getField<Camera>(cameraSource(), "camera"))

    private fun finish(result: Deferred<ScanResult>): ScanResult {
        host.pump(20000) { result.isCompleted }
        // getCompleted throws IllegalStateException if the 20000 budget ran out, so a stalled flow
        // fails the test instead of hanging it.
        return result.getCompleted()
    }

    @Test
    fun refusesThePlaceholderAppId() {
        val result = runBlocking { retrieveTravelDocumentDGByJs("ENG", "CHAN", "TAI MAN") }
        host.pump(5000) { result.isCompleted }
        val scan = result.getCompleted()
        assertEquals(false, scan.success)
        assertNull(scan.remarks)
        assertEquals(RetrieveTravelDocument.GENERAL_ERROR, (data(scan)["code"] as Number).toInt())
    }

    @Test
    fun readsOnePassportThroughIntroMrzAndChip() {
        // Only the tests that look at the camera grant CAMERA; the others hand MRZ lines in
        // directly.
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA)
        val result = startBehindTheCheck()
        assertEquals(LanguageManager.scanIntroHeader, view<TextView>(R.id.scan_header_text).text.toString())
        assertNotNull(view<ImageView>(R.id.progress_bar_1).drawable)
        // The animation's composition loads asynchronously, so the test waits for it instead of
        // asserting it at once.
        host.pump(2000) { view<LottieAnimationView>(R.id.scanMRZAnimationView).composition != null }

        openMrzScreen()
        assertEquals(LanguageManager.verification, view<TextView>(R.id.title).text.toString())
        assertTrue(camera().isPreviewing)

        // Empty optional data and expiry 300101 (YYMMDD, January 2030), in contrast to the CHN
        // case below.
        val passport = mrz("GBR", "", "300101")
        handMrz(passport)
        host.pump(2000) { screen() is ReadTDChipFragment }
        view<View>(R.id.readChipBtn).performClick()
        // The chip is built from the very MRZ text handed to the scanner.
        val chip = PassportChip(passport)
        assertTrue(ShadowIsoDepChip.dispatch(ShadowIsoDepChip.presentedTag(chip)))

        val scan = finish(result)
        val fields = (data(scan)["data"] as UTSJSONObject).toMap()
        // Each expected field is the standard Base64 of the chip's raw file, so DG1, DG2 and SOD
        // must come back byte for byte.
        val base64 = Base64.getEncoder()
        assertEquals(true, scan.success)
        assertEquals("K12345678", fields["documentNumber"])
        assertEquals("P", fields["documentType"])
        assertEquals("300101", fields["expiryDate"])
        assertEquals("GBR", fields["nationality"])
        assertEquals("GBR", fields["issuingState"])
        assertEquals(base64.encodeToString(chip.file(PassportService.EF_DG1)), fields["DG1"])
        assertEquals(base64.encodeToString(chip.file(PassportService.EF_DG2)), fields["DG2"])
        assertEquals(base64.encodeToString(chip.file(PassportService.EF_SOD)), fields["SOD"])
    }

    @Test
    fun aCameraFrameWithoutTheNativeOcrLibraryLeavesTheCameraRunning() {
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA)
        startBehindTheCheck()
        openMrzScreen()
        // The frame is the first buffer handed to the camera; seeing that same object queued twice
        // means it was handed back after the frame was handled.
        val frame = camera().addedCallbackBuffers[0]
        camera().invokePreviewCallback(frame)
        host.pump(2000) { camera().addedCallbackBuffers.count { it === frame } == 2 }
        val thread = ReflectionHelpers.getField<Thread>(cameraSource(), "processingThread")
        // A 200 ms join that leaves the thread alive shows that handling the frame did not end the
        // processing thread.
        thread.join(200)
        assertTrue(thread.isAlive)
    }

    @Test
    fun oldHksarPassportIsNotEligibleAndSucceedsWithoutChipData() {
        val result = startBehindTheCheck()
        // HKID A123456(3) in the optional data marks a CHN passport as HKSAR; issued before the 2019 cut-off
        openMrzScreen()
        handMrz(mrz("CHN", "A1234563", "270101"))
        // No chip screen comes between the MRZ and the result here.
        val scan = finish(result)
        val fields = (data(scan)["data"] as UTSJSONObject).toMap()
        assertEquals(true, scan.success)
        assertEquals(RetrieveTravelDocument.TD_NOT_ELIGIBLE, (data(scan)["code"] as Number).toInt())
        assertEquals("K12345678", fields["documentNumber"])
        assertEquals("HKG", fields["issuingState"])
        // No DG1 shows that no chip data was attached.
        assertNull(fields["DG1"])
    }

    @Test
    fun quittingEndsWithCancel() {
        val result = startBehindTheCheck()
        // Closing from the intro screen, before any scan.
        view<View>(R.id.closeBtn).performClick()
        val scan = finish(result)
        assertEquals(false, scan.success)
        assertEquals(RetrieveTravelDocument.CANCEL, (data(scan)["code"] as Number).toInt())
    }

    @Test
    fun closingTheMrzScreenRightAfterAScanEndsWithCancel() {
        val result = startBehindTheCheck()
        openMrzScreen()
        // Unlike handMrz, nothing lets time pass before the close click, so the close lands before
        // any delayed move to the chip screen.
        repeat(2) { (screen() as ScanMrz_nec_fragment).onSuccessMrzString(mrz("GBR", "", "300101").split("\n")) }
        view<View>(R.id.closeBtn).performClick()
        host.skip(1000)
        assertEquals(RetrieveTravelDocument.CANCEL, (data(finish(result))["code"] as Number).toInt())
    }

    @Test
    fun chipNotReadWithinAMinuteOffersToSkip() {
        val result = startBehindTheCheck()
        openMrzScreen()
        handMrz(mrz("GBR", "", "300101"))
        host.pump(2000) { screen() is ReadTDChipFragment }
        // Skips the full minute without any chip being presented.
        host.skip(60000)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(LanguageManager.timeout, dialog.findViewById<TextView>(R.id.uo_dialog_title)!!.text.toString())
        // The first dialog button is the one that ends the flow with TIMEOUT.
        dialog.findViewById<View>(R.id.uo_dialog_button_1)!!.performClick()
        val scan = finish(result)
        assertEquals(RetrieveTravelDocument.TIMEOUT, (data(scan)["code"] as Number).toInt())
    }
}

/*
 * Drives the group travel-document flow of RetrieveTravelDocumentActivity for two listed
 * passengers. startGroup does what init does for an allowed app ID with a passenger list: it
 * routes a UTSPromise through ScanCallbackManager and an activity-result hook, so the promise
 * settles when the activity returns. Each passenger is read by scanAndRead, which passes MRZ lines
 * to the MRZ screen and presents a matching chip, and answer() presses a button on the dialog
 * shown between passengers. finish() returns the ScanResult, whose data holds one entry per
 * passenger with name, code and passport details, while the gateway server records the
 * NameChecking calls.
 */
package uts.sdk.modules.sbdCheckinSdk

import android.Manifest
import android.content.Intent
import android.graphics.Matrix
import android.graphics.Rect
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.camera.core.CameraState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.google.mlkit.vision.text.Text
import com.zenlabex.sbd.Camera.CameraXFragment
import com.zenlabex.sbd.Domain.PassengerDetailsList
import com.zenlabex.sbd.Domain.PassengerName
import com.zenlabex.sbd.Domain.TDType
import com.zenlabex.sbd.R
import com.zenlabex.sbd.RetrieveTravelDocument.IntroScanFragment
import com.zenlabex.sbd.RetrieveTravelDocument.ReadTDChipFragment
import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocument
import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocumentActivity
import com.zenlabex.sbd.RetrieveTravelDocument.ScanMrz_nec_fragment
import com.zenlabex.sbd.config.LanguageManager
import example.Host
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.toDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import net.sf.scuba.data.Gender
import org.jmrtd.PassportService
import org.jmrtd.lds.icao.MRZInfo
import org.junit.After
import org.junit.Assert.assertEquals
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
import stubs.gateway.GatewayServer
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowIsoDepChip::class])
class GroupTravelDocumentTest {
    private lateinit var host: Host
    private lateinit var gateway: GatewayServer
    /**
     * JSON passenger list used only by the placeholder test; its unique codes P1 and P2 match
     * passengerNameList in startGroup.
     */
    private val names = "[{\"uniqueCode\":\"P1\",\"surname\":\"CHAN\",\"givenName\":\"TAI MAN\"}," +
        "{\"uniqueCode\":\"P2\",\"surname\":\"WONG\",\"givenName\":\"MEI\"}]"

    @Before
    fun setUp() {
        host = Host()
        gateway = GatewayServer.start(0)
        System.setProperty("sbd.gateway.url", gateway.baseUrl())
        Settings.Secure.putString(host.app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // Camera permission is granted up front, because the HRP2 test opens a camera preview.
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() {
        System.clearProperty("sbd.gateway.url")
        gateway.stop()
    }

    /**
     * Every generated MRZ shares nationality, birth date 800101 and expiry 300101; only the name
     * and document number vary.
     */
    private fun mrz(surname: String, givenName: String, docNo: String) = MRZInfo.createTD3MRZInfo(
        "P", "GBR", surname, givenName, docNo, "GBR", "800101", Gender.MALE, "300101", "").toString()

    /**
     * Casts result.data to UTSJSONObject, so a different payload type throws ClassCastException.
     */
    private fun data(result: ScanResult) = (result.data as UTSJSONObject).toMap()

    /** What init does for an allowed app ID with a passenger list, with the promise and result route of Index.kt. */
    private fun startGroup(hrp2: Boolean = false): Deferred<ScanResult> {
        // The same list goes to the callback manager and to the activity's static field, so what
        // the activity adds is what the promise resolves with.
        val list = UTSArray<PassengerDetailsList>()
        val promise = UTSPromise<ScanResult> { resolve, reject ->
            ScanCallbackManager.getInstance().setGroupScanPromise(ScanPromiseCallback(resolve, reject), list)
        }
        // The hook is registered before the activity starts so its result is not missed; only
        // request code 2834 is passed on to handleGroupScanResult.
        UTSAndroid.onAppActivityResult { requestCode, resultCode, _ ->
            if (requestCode == 2834) ScanCallbackManager.getInstance().handleGroupScanResult(resultCode)
        }
        RetrieveTravelDocumentActivity.passportDetailArrayList = list
        // Listed order is P1 then P2; the result lists read passengers in reading order, then the
        // unread ones.
        RetrieveTravelDocumentActivity.passengerNameList = arrayListOf(PassengerName("CHAN", "TAI MAN", "P1"), PassengerName("WONG", "MEI", "P2"))
        val intent = Intent(host.hostActivity, RetrieveTravelDocumentActivity::class.java)
            .putExtra("APPIDValidate", RetrieveTravelDocument.NORMAL).putExtra("appId", "app").putExtra("hashedAPIKey", sha256Hash("key"))
            .putExtra("timestamp", getTimestamp()).putExtra("language", "ENG").putExtra("surname", "").putExtra("givenName", "")
            .putExtra("isGroup", true).putExtra("packageName", host.app.packageName).putExtra("HRP2", hrp2)
        ActivityCompat.startActivityForResult(host.hostActivity, intent, RetrieveTravelDocument.REQUEST_CODE, null)
        // The pump result is not checked; if the intro screen never appears, view() on the next
        // line throws.
        host.pump(2000) { screen() is IntroScanFragment }
        view<View>(R.id.startBtn).performClick()
        return promise.toDeferred()
    }

    private fun screen() = (host.top as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.fragmentRetrieveTravelDocument)
    /**
     * Throws NullPointerException when there is no screen or the view is missing.
     */
    private fun <T : View> view(id: Int): T = screen()!!.requireView().findViewById<T>(id)!!

    /** Scans a passport's MRZ (handed on as the MRZ screen does) and presents its chip; returns the chip. */
    private fun scanAndRead(mrz: String): PassportChip {
        host.pump(2000) { screen() is ScanMrz_nec_fragment }
        // trim drops the trailing newline, so split gives the two MRZ lines; the same lines are
        // passed twice.
        repeat(2) { (screen() as ScanMrz_nec_fragment).onSuccessMrzString(mrz.trim().split("\n")) }
        // Moves the clock on 1000 ms before waiting for the chip screen.
        host.skip(1000)
        host.pump(2000) { screen() is ReadTDChipFragment }
        view<View>(R.id.readChipBtn).performClick()
        // The chip is built from the MRZ just scanned, so the screen's access keys match it; the
        // caller keeps it to compare data groups.
        val chip = PassportChip(mrz)
        assertTrue(ShadowIsoDepChip.dispatch(ShadowIsoDepChip.presentedTag(chip)))
        return chip
    }

    /** Waits for the dialog titled [title] and presses its button [button]. */
    private fun answer(title: String, button: Int) {
        // Waits up to 20000 ms for a showing dialog whose uo_dialog_title equals title; on timeout
        // it presses the button on whatever dialog is latest.
        host.pump(20000) { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<TextView>(R.id.uo_dialog_title)?.text?.toString() == title } == true }
        ShadowDialog.getLatestDialog().findViewById<View>(button)!!.performClick()
    }

    private fun finish(result: Deferred<ScanResult>): ScanResult {
        host.pump(20000) { result.isCompleted }
        return result.getCompleted()
    }

    @Suppress("UNCHECKED_CAST")
    private fun entries(scan: ScanResult) = (data(scan)["data"] as List<UTSJSONObject>).map { it.toMap() }
    private fun name(entry: Map<String, Any?>) = (entry["passengerName"] as UTSJSONObject).toMap()
    private fun passport(entry: Map<String, Any?>) = (entry["passportDetails"] as UTSJSONObject).toMap()

    @Test
    fun refusesThePlaceholderAppId() {
        // Called without startGroup's setup, the group entry point refuses the placeholder app ID
        // with GENERAL_ERROR and success false.
        val result = runBlocking { retrieveTravelDocumentDGGroupByJs("ENG", names) }
        host.pump(5000) { result.isCompleted }
        val scan = result.getCompleted()
        assertEquals(false, scan.success)
        assertEquals(RetrieveTravelDocument.GENERAL_ERROR, (data(scan)["code"] as Number).toInt())
    }

    @Test
    fun readsTwoPassengersInTurn() {
        val result = startGroup()
        val wong = scanAndRead(mrz("WONG", "MEI", "W7654321"))
        // On the next-passenger dialog, uo_dialog_button_1 goes on to the next passenger.
        answer(LanguageManager.nextPax, R.id.uo_dialog_button_1)
        val chan = scanAndRead(mrz("CHAN", "TAI MAN", "K12345678"))

        val scan = finish(result)
        assertEquals(true, scan.success)
        assertEquals(RetrieveTravelDocument.NORMAL, (data(scan)["code"] as Number).toInt())
        val base64 = Base64.getEncoder()
        // Passengers read in the order WONG, CHAN give the entries in that order, although the
        // list names CHAN first.
        val (first, second) = entries(scan)
        assertEquals(mapOf("surname" to "WONG", "givenName" to "MEI", "uniqueCode" to "P2"), name(first))
        assertEquals(0, (first["code"] as Number).toInt())
        assertEquals("W7654321", passport(first)["documentNumber"])
        assertEquals(base64.encodeToString(wong.file(PassportService.EF_DG1)), passport(first)["DG1"])
        assertEquals(mapOf("surname" to "CHAN", "givenName" to "TAI MAN", "uniqueCode" to "P1"), name(second))
        assertEquals("K12345678", passport(second)["documentNumber"])
        assertEquals(base64.encodeToString(chan.file(PassportService.EF_SOD)), passport(second)["SOD"])
        // One NameChecking call is made per passport read, two in all.
        assertEquals(2, gateway.received().count { it.function == "NameChecking" })
    }

    @Test
    fun aDocumentOfNoPassengerIsScannedAgainAndTheUnreadGetTheEndingCode() {
        val result = startGroup()
        scanAndRead(mrz("LEE", "SIU MING", "L1111111"))
        // A document whose name is on neither passenger list brings the name-check dialog, whose
        // button returns to scanning; that document does not appear in the result.
        answer(LanguageManager.nameCheckFail, R.id.uo_dialog_button)
        scanAndRead(mrz("CHAN", "TAI MAN", "K12345678"))
        // uo_dialog_button_2 ends the group with WONG unread, so that entry gets code CANCEL and
        // no passportDetails.
        answer(LanguageManager.nextPax, R.id.uo_dialog_button_2)

        val scan = finish(result)
        assertEquals(true, scan.success)
        val (chan, wong) = entries(scan)
        assertEquals("K12345678", passport(chan)["documentNumber"])
        assertEquals("WONG", name(wong)["surname"])
        assertEquals(RetrieveTravelDocument.CANCEL, (wong["code"] as Number).toInt())
        assertNull(wong["passportDetails"])
    }

    @Test
    fun hrp2OpensTheCameraXScreenWhosePermitReachesTheChipScreen() {
        // With HRP2 set, the group flow opens CameraXFragment instead of the MRZ screen.
        startGroup(hrp2 = true)
        host.pump(2000) { screen() is CameraXFragment }
        assertTrue(view<PreviewView>(R.id.previewView).isShown)
        // CameraX starts on the Camera2 service's back camera (Host); the text is handed on once that camera is open
        val cameraX = ProcessCameraProvider.getInstance(host.app)
        // Text is only handed on once the single camera reports OPEN, so the test waits for that
        // state.
        assertTrue(host.pump(10000) { cameraX.isDone && cameraX.get().availableCameraInfos.single().cameraState.value?.type == CameraState.Type.OPEN })

        // Builds an OCR line with empty bounds, an identity matrix, language "und" and zero
        // confidence and angle; only its text matters here.
        fun line(text: String) = Text.Line(text, Rect(), emptyList<Any>(), "und", Matrix(), emptyList<Any>(), 0f, 0f)
        val block = Text.TextBlock("", Rect(), emptyList<Any>(), "und", Matrix(),
            listOf(line("CHAN TAI MAN"), line("1980.01.01"), line("2018.01.01 - 2028.01.01"), line("H12345678 01")))
        // processTextResult is private, hence the reflective call with a Text of one block holding
        // the four lines.
        ReflectionHelpers.callInstanceMethod<Unit>(screen(), "processTextResult",
            ReflectionHelpers.ClassParameter.from(Text::class.java, Text("", listOf(block))))
        host.pump(2000) { screen() is ReadTDChipFragment }

        val activity = host.top as RetrieveTravelDocumentActivity
        // The lines are read as a Home Return Permit: "H12345678 01" gives docNo H12345678,
        // "1980.01.01" gives birth date 800101, and the second date of "2018.01.01 - 2028.01.01"
        // gives expiry 280101.
        assertEquals(TDType.HomeReturnPermit, activity.documnetType)
        assertEquals("H12345678", screen()!!.requireArguments().getString("docNo"))
        assertEquals("800101", ReflectionHelpers.getField<String>(activity, "dateOfBirth"))
        assertEquals("280101", ReflectionHelpers.getField<String>(activity, "expiryDate"))
    }
}

/*
 * Tests the travel-document gateway calls against a local GatewayServer: createSemiTokenByJs, its
 * group form, input and connection errors, and the screens' content fetched through the gateway.
 * setUp starts the server on a free port and points sbd.gateway.url at it, then builds DG1, DG2
 * and SOD from a chip made from a generated TD3 MRZ and Base64-encodes them as the calls take
 * them. tearDown clears the property and stops the server, so no test sees another test's server.
 * Every call returns a Deferred that settle() pumps the host for.
 */
package uts.sdk.modules.sbdCheckinSdk

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.zenlabex.sbd.R
import com.zenlabex.sbd.Domain.PassportDetail
import com.zenlabex.sbd.Domain.TDType
import com.zenlabex.sbd.RetrieveTravelDocument.IntroScanFragment
import com.zenlabex.sbd.RetrieveTravelDocument.ReadTDChipFragment
import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocument
import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocumentActivity
import com.zenlabex.sbd.RetrieveTravelDocument.ScanMrz_nec_fragment
import example.Host
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import net.sf.scuba.data.Gender
import org.jmrtd.PassportService
import org.jmrtd.lds.icao.MRZInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import stubs.chip.PassportChip
import stubs.gateway.GatewayServer
import java.util.Base64

/** The travel-document gateway calls against the gateway stand-in (setting sbd.gateway.url). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GatewayTest {
    /**
     * The name field is space-padded; the group test swaps "CHAN/TAI MAN  " for "WONG/MEI      ",
     * both 14 characters, so the other fields keep their positions.
     */
    private val bcbp = "M1CHAN/TAI MAN        EABC123 HKGLHRCX 0251 123Y031A0001 100"
    private lateinit var host: Host
    private lateinit var gateway: GatewayServer
    private lateinit var dg1: String
    private lateinit var dg2: String
    private lateinit var sod: String

    @Before
    fun setUp() {
        host = Host()
        gateway = GatewayServer.start(0)
        // The URL must be set before any gateway call, since the calls read it to reach this
        // server.
        System.setProperty("sbd.gateway.url", gateway.baseUrl())
        val chip = PassportChip(MRZInfo.createTD3MRZInfo("P", "GBR", "CHAN", "TAI MAN", "K12345678", "GBR", "800101",
            Gender.MALE, "300101", "").toString())
        val base64 = Base64.getEncoder()
        dg1 = base64.encodeToString(chip.file(PassportService.EF_DG1))
        dg2 = base64.encodeToString(chip.file(PassportService.EF_DG2))
        sod = base64.encodeToString(chip.file(PassportService.EF_SOD))
    }

    @After
    fun tearDown() {
        System.clearProperty("sbd.gateway.url")
        gateway.stop()
    }

    /**
     * Allows up to 15000 ms for the gateway round trip before failing.
     */
    private fun <T> settle(result: Deferred<T>): T {
        assertTrue(host.pump(15000) { result.isCompleted })
        return result.getCompleted()
    }

    /**
     * Turns each four-string array into one JSON object {BCBP, DG1, DG2, SOD}, in that index
     * order, and joins them into a JSON array for the group call.
     */
    private fun group(vararg entries: Array<String>) = settle(runBlocking {
        createSemiTokenGroupByJs(entries.joinToString(",", "[", "]") {
            "{\"BCBP\":\"${it[0]}\",\"DG1\":\"${it[1]}\",\"DG2\":\"${it[2]}\",\"SOD\":\"${it[3]}\"}" })
    })

    @Test
    fun createSemiTokenResolvesTheGatewaysToken() {
        val token = settle(runBlocking { createSemiTokenByJs(bcbp, dg1, dg2, sod) })
        assertEquals(0, token.code.toInt())
        // The token's remarks equal sha256Hash of BCBP, DG1 and SOD concatenated in that order;
        // DG2 is not part of it.
        assertEquals(sha256Hash(bcbp + dg1 + sod), token.remarks)
        val request = gateway.awaitRequest("CreateSemiToken", 0)!!.body
        // DG2 goes in the request body together with a Model field.
        assertEquals(dg2, request["DG2"].asString)
        assertTrue(request.has("Model"))
    }

    @Test
    fun createSemiTokenGroupGivesOneResultPerBoardingPass() {
        val second = bcbp.replace("CHAN/TAI MAN  ", "WONG/MEI      ")
        val result = group(arrayOf(bcbp, dg1, dg2, sod), arrayOf(second, dg1, dg2, sod))
        assertEquals(0, result.code.toInt())
        // Results are keyed by BCBP, so the two entries must have different boarding passes or one
        // would hide the other.
        val items = result.tokenResultList!!.associateBy { it.BCBP }
        assertEquals(setOf(bcbp, second), items.keys)
        assertEquals(sha256Hash(second + dg1 + sod), items[second]!!.remark)
        assertTrue(items.values.all { it.code.toInt() == 0 })
    }

    @Test
    fun emptyDg1IsRefusedWithoutARequest() {
        // An empty DG1 is refused locally with INVALID_INPUT, and the gateway receives nothing at
        // all.
        val token = settle(runBlocking { createSemiTokenByJs(bcbp, "", dg2, sod) })
        assertEquals(RetrieveTravelDocument.INVALID_INPUT, token.code.toInt())
        assertEquals("INVALID_INPUT", token.remarks)
        assertTrue(gateway.received().isEmpty())
    }

    @Test
    fun gatewayDownGivesConnectionError() {
        // The server is stopped before the call, so the connection fails and the code is
        // CONNECTION_ERROR, with the exception name in remarks.
        gateway.stop()
        val token = settle(runBlocking { createSemiTokenByJs(bcbp, dg1, dg2, sod) })
        assertEquals(RetrieveTravelDocument.CONNECTION_ERROR, token.code.toInt())
        assertTrue(token.remarks, token.remarks.contains("ConnectException"))
    }

    @Test
    fun aGroupEntryTheGatewayRefusesKeepsItsOwnCode() {
        // The second entry has a different booking reference and "%%", which is not Base64, as
        // DG1; the group still returns 0 overall while that entry alone gets INVALID_INPUT.
        val result = group(arrayOf(bcbp, dg1, dg2, sod), arrayOf(bcbp.replace("EABC123", "EXYZ789"), "%%", dg2, sod))
        assertEquals(0, result.code.toInt())
        val codes = result.tokenResultList!!.associate { it.BCBP to it.code.toInt() }
        assertEquals(mapOf(bcbp to 0, bcbp.replace("EABC123", "EXYZ789") to RetrieveTravelDocument.INVALID_INPUT), codes)
    }

    /**
     * The fragment in the document container of the top activity, or null while the top activity
     * is not a FragmentActivity.
     */
    private fun screen() = (host.top as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.fragmentRetrieveTravelDocument)

    /** Animation, texts, event logs and licence of the screens, as init starts them for an allowed app ID. */
    @Test
    fun theScreensTakeTheirContentFromTheGateway() {
        // One timestamp is used for both the extra and the hashed key, sha256Hash(API_KEY +
        // timestamp), so the two match.
        val timestamp = getTimestamp()
        // The activity's static passportDetail is set before it starts.
        RetrieveTravelDocumentActivity.passportDetail = PassportDetail()
        ActivityCompat.startActivityForResult(host.hostActivity, Intent(host.hostActivity, RetrieveTravelDocumentActivity::class.java)
            .putExtra("APPIDValidate", RetrieveTravelDocument.NORMAL).putExtra("appId", APP_ID)
            .putExtra("hashedAPIKey", sha256Hash(API_KEY + timestamp)).putExtra("timestamp", timestamp).putExtra("language", "ENG")
            .putExtra("surname", "CHAN").putExtra("givenName", "TAI MAN").putExtra("isGroup", false)
            .putExtra("packageName", host.app.packageName).putExtra("HRP2", false), RetrieveTravelDocument.REQUEST_CODE, null)
        // the gateway's animation is 200 x 200, the layout's own 100 x 100
        fun animation(id: Int) = screen()?.view?.findViewById<LottieAnimationView>(id)?.composition?.bounds?.width()
        // A width of 200 means the gateway's animation has replaced the layout's 100-wide one.
        assertTrue(host.pump(5000) { screen() is IntroScanFragment && animation(R.id.scanMRZAnimationView) == 200 })
        assertNotNull(gateway.awaitRequest("GetLicenseToken", 5000))
        // Gives the licence reply time to arrive before start is pressed.
        host.pump(500)

        screen()!!.requireView().findViewById<View>(R.id.startBtn)!!.performClick()
        val html = { screen()?.view?.findViewById<TextView>(R.id.htmlView)?.text.toString() }
        assertTrue(host.pump(5000) { screen() is ScanMrz_nec_fragment && html().contains("Privacy Notice") })
        // The screen's license field stays empty after the refusal, and the refusal is logged to
        // the gateway through UploadLogMessage.
        assertEquals("", ReflectionHelpers.getField<String>(screen(), "license"))
        assertEquals("Android license rejected", gateway.awaitRequest("UploadLogMessage", 5000)!!.body["Message"].asString)

        (host.top as RetrieveTravelDocumentActivity).setMRZ("K12345678", "800101", "300101", "", false, TDType.Passport, "GBR")
        // The chip screen also shows the gateway's 200-wide animation.
        assertTrue(host.pump(5000) { screen() is ReadTDChipFragment && animation(R.id.readChipAnimationView) == 200 })
        val events = { gateway.received().filter { it.function == "UploadEventLog" }.map { it.body["EventType"].asInt } }
        // Sorting makes the check independent of upload order; the failure message shows the event
        // types actually received.
        assertTrue(events().toString(), host.pump(5000) { events().sorted() == listOf(9, 22) })
    }
}

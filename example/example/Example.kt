// The example host: runs one module call under Robolectric as the JavaScript side would, then prints its result.
//   mvn -q test -Dtest=Example -Dcall=NAME -Dargs='[JSON arguments]' [-Dpng=screen.png] [-Dwait=SECONDS]
//       [-Dqr=TEXT] [-Dchip=MRZ|server] [-Dtag=TEXT]
package example

import android.util.Log
import android.view.View
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.obvonia.ssbd.R
import com.obvonia.ssbd.SelfBagDropCore
import com.obvonia.ssbd.ui.PairingFlow.PairingActivity
import com.obvonia.ssbd.ui.PairingFlow.ScanPassportActivity
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.ScanBagTagActivity
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.util.Base64
import net.sf.scuba.data.Gender
import org.jmrtd.PassportService
import org.jmrtd.lds.icao.MRZInfo
import stubs.chip.PassportChip
import stubs.chip.ShadowIsoDepChip
import stubs.gateway.GatewayServer
import uts.sdk.modules.GrowingIOTrack.TrackConfigurationJSONObject
import uts.sdk.modules.GrowingIOTrack.cleanLoginuserIdByJs
import uts.sdk.modules.GrowingIOTrack.getDeviceIdByJs
import uts.sdk.modules.GrowingIOTrack.setDataCollectionEnabledByJs
import uts.sdk.modules.GrowingIOTrack.setLocationByJs
import uts.sdk.modules.GrowingIOTrack.setLoginUserAttributesByJs
import uts.sdk.modules.GrowingIOTrack.setLoginUserIdByJs
import uts.sdk.modules.GrowingIOTrack.startWithConfigurationByJs
import uts.sdk.modules.GrowingIOTrack.trackCustomEventByJs
import uts.sdk.modules.GrowingIOTrack.trackPageByJs
import uts.sdk.modules.hkairAntomPay.appAntomPayInit
import uts.sdk.modules.hkairAntomPay.appAntomPayInitByJs
import uts.sdk.modules.hkairAntomPay.initParams
import uts.sdk.modules.hkairAntomPay.initParamsJSONObject
import uts.sdk.modules.sbdCheckinSdk.createSemiTokenByJs
import uts.sdk.modules.sbdCheckinSdk.createSemiTokenGroupByJs
import uts.sdk.modules.sbdCheckinSdk.getTimestampByJs
import uts.sdk.modules.sbdCheckinSdk.handleScanResultByJs
import uts.sdk.modules.sbdCheckinSdk.retrieveTravelDocumentDGByJs
import uts.sdk.modules.sbdCheckinSdk.retrieveTravelDocumentDGGroupByJs
import uts.sdk.modules.sbdCheckinSdk.sha256HashByJs
import uts.sdk.modules.exbdSdk.startEXBDByJs

/**
 * Native graphics mode makes Robolectric draw views into real bitmap pixels, which the -Dpng
 * screenshot at the end depends on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = [ShadowIsoDepChip::class]) // a phone-sized screen; a passport chip over NFC
class Example {
    /**
     * run is the single test; every option arrives as a system property, so each Maven invocation
     * performs one named call.
     */
    @Test
    fun run() {
        // Sending Robolectric's log output to stdout puts the modules' log lines in the same
        // stream as the printed screen and result lines.
        ShadowLog.stream = System.out
        // Without -Dcall the test prints usage and returns, so it passes having done nothing;
        // return println(...) compiles because println returns Unit, which is run's type.
        val call = System.getProperty("call") ?: return println("usage: -Dcall=NAME -Dargs='[...]' (see README)")
        // -Dsbd.gateway.url=standin: the gateway stand-in runs in this process
        if (System.getProperty("sbd.gateway.url") == "standin") System.setProperty("sbd.gateway.url", GatewayServer.start(0).baseUrl())
        // chip:DG1, chip:DG2, chip:SOD in the arguments: that file of the chip stand-in's sample passport, base64
        val chip by lazy { PassportChip(MRZInfo.createTD3MRZInfo("P", "GBR", "CHAN", "TAI MAN", "K12345678", "GBR", "800101", Gender.MALE, "300101", "").toString()) }
        // Maps each placeholder name to the chip file id that PassportChip.file is asked for.
        val files = mapOf("DG1" to PassportService.EF_DG1, "DG2" to PassportService.EF_DG2, "SOD" to PassportService.EF_SOD)
        // Each chip:DG1, chip:DG2 or chip:SOD token in the raw text is swapped for base64 before
        // parsing, so it must sit inside quotes, e.g. ["chip:DG1"] becomes a one-string array. The
        // lazy chip is built only when a token occurs, and the !! cannot fail because the regex
        // matches only the map's three keys.
        val args = (System.getProperty("args") ?: "[]").replace(Regex("chip:(DG1|DG2|SOD)")) { Base64.getEncoder().encodeToString(chip.file(files[it.groupValues[1]]!!)) }
        // Each branch below casts elements to the type its call expects, so a wrong JSON type
        // fails with ClassCastException before the call runs; getOrNull gives null for an optional
        // argument that was left out.
        @Suppress("UNCHECKED_CAST")
        val a = JSON.parse(args) as UTSArray<Any?>
        // Host sets up the host activity, cameras, NFC and providers, so it must exist before any
        // module call in the when below.
        val host = Host()
        // -Dwait is in seconds, default 10, turned into milliseconds for pump; e.g. -Dwait=30
        // gives 30000, and a non-numeric value throws NumberFormatException.
        val wait = (System.getProperty("wait") ?: "10").toLong() * 1000
        // The analytics calls act on a started tracker, as an app would start it first.
        val tracker = TrackConfigurationJSONObject().apply { accountId = "example"; urlScheme = "example" }
        // Asynchronous calls yield a Deferred and calls with no result yield null; synchronous
        // values are wrapped in an already completed CompletableDeferred so the printing below
        // treats them alike. runBlocking only waits for the Deferred to be returned, and its
        // completion is awaited by pumping. The else branch's return leaves run before any
        // pumping.
        val result: Deferred<*>? = when (call) {
            "startWithConfigurationByJs" -> { startWithConfigurationByJs(Host.typed(TrackConfigurationJSONObject(), a[0] as UTSJSONObject)); null }
            "setDataCollectionEnabledByJs" -> { startWithConfigurationByJs(tracker); setDataCollectionEnabledByJs(a[0] as Boolean); null }
            "setLoginUserIdByJs" -> { startWithConfigurationByJs(tracker); setLoginUserIdByJs(a[0] as String, a.getOrNull(1) as String?); null }
            "cleanLoginuserIdByJs" -> { startWithConfigurationByJs(tracker); cleanLoginuserIdByJs(); null }
            "setLocationByJs" -> { startWithConfigurationByJs(tracker); setLocationByJs(a[0] as Number, a[1] as Number); null }
            "trackCustomEventByJs" -> { startWithConfigurationByJs(tracker); trackCustomEventByJs(a[0] as String, a.getOrNull(1) as UTSJSONObject?); null }
            "setLoginUserAttributesByJs" -> { startWithConfigurationByJs(tracker); setLoginUserAttributesByJs(a[0] as UTSJSONObject); null }
            "trackPageByJs" -> { startWithConfigurationByJs(tracker); trackPageByJs(a[0] as String, a.getOrNull(1) as UTSJSONObject?); null }
            "getDeviceIdByJs" -> { startWithConfigurationByJs(tracker); runBlocking { getDeviceIdByJs() } }
            "startEXBDByJs" -> runBlocking { startEXBDByJs(a[0] as String, a[1] as String, a.getOrNull(2) as String? ?: "") }
            "appAntomPayInit" -> { appAntomPayInit(initParams(a[0] as String, a[1] as String) { println("callback: $it") }); null }
            "appAntomPayInitByJs" -> { appAntomPayInitByJs(Host.typed(initParamsJSONObject(), a[0] as UTSJSONObject).apply {
                // This object plays the JavaScript callback function: each invocation prints only
                // its first argument.
                callback = object : UTSCallback() { override fun invoke(vararg args: Any?): Any? = println("callback: " + args[0]) } }); null }
            "retrieveTravelDocumentDGByJs" -> runBlocking { retrieveTravelDocumentDGByJs(a[0] as String, a[1] as String, a[2] as String) }
            "retrieveTravelDocumentDGGroupByJs" -> runBlocking { retrieveTravelDocumentDGGroupByJs(a[0] as String, a[1] as String) }
            // The JavaScript side hands a result code to the passport read it has pending.
            "handleScanResultByJs" -> runBlocking { retrieveTravelDocumentDGByJs("ENG", "CHAN", "TAI MAN") }.also { handleScanResultByJs(a[0] as Number) }
            "sha256HashByJs" -> CompletableDeferred(sha256HashByJs(a[0] as String))
            "getTimestampByJs" -> CompletableDeferred(getTimestampByJs())
            "createSemiTokenByJs" -> runBlocking { createSemiTokenByJs(a[0] as String, a[1] as String, a[2] as String, a[3] as String) }
            "createSemiTokenGroupByJs" -> runBlocking { createSemiTokenGroupByJs(a[0] as String) }
            else -> return println("unknown call: $call")
        }
        // A call without a Deferred still gets 200 ms of real time, so posted looper work and any
        // started activity run before the final screen line.
        if (result == null) {
            host.pump(200)
        } else {
            // Prints each screen as it comes up; -Dqr hands a scanned QR text to the pairing screen, -Dtag a scanned
            // bag-tag text to the tag scanning screen, as their cameras would; -Dchip presses START SCANNING on the
            // passport screen and holds a chip with that MRZ (server: the paired MRZ) to the phone.
            var qr = System.getProperty("qr")
            // This chip shadows the lazy chip above and holds MRZ text or "server". qr, chip and
            // tag are each set to null after use, so each is handed over once, to the first
            // matching screen.
            var chip = System.getProperty("chip")
            var tag = System.getProperty("tag")
            // Compared by identity, so a new instance of the same activity class is printed again.
            var shown: Any? = null
            // The lambda runs after every looper step; pump returns early once it yields true,
            // otherwise it runs until wait elapses.
            host.pump(wait) {
                if (host.top !== shown) { shown = host.top; println("screen: " + host.top.javaClass.name) }
                val pairing = host.top as? PairingActivity
                // The ZXing Result carries only the text and the QR_CODE format, with no raw bytes
                // or result points, as a camera scan would hand it over.
                if (qr != null && pairing != null) { pairing.handleResult(Result(qr, null, null, BarcodeFormat.QR_CODE)); qr = null }
                val passport = host.top as? ScanPassportActivity
                if (chip != null && passport != null) {
                    // The !! makes a passport layout without R.id.btnStart throw
                    // NullPointerException, ending the run.
                    passport.findViewById<View>(R.id.btnStart)!!.performClick()
                    // With -Dchip=server the MRZ is the one the core holds from pairing, so the
                    // presented chip matches the paired passport; any other value is used as MRZ
                    // text as given.
                    val mrz = if (chip == "server") SelfBagDropCore.getInstance().mrz else chip
                    // Prints what dispatch returns for the tag built around a chip with that MRZ.
                    println("chip presented: " + ShadowIsoDepChip.dispatch(ShadowIsoDepChip.presentedTag(PassportChip(mrz))))
                    chip = null
                }
                val tagScreen = host.top as? ScanBagTagActivity
                // The bag-tag text is given the CODE_128 format, as a barcode scan would report
                // it.
                if (tag != null && tagScreen != null) { tagScreen.handleResult(Result(tag, null, null, BarcodeFormat.CODE_128)); tag = null }
                // True as soon as the module's Deferred has completed, whether with a value or an
                // exception, which stops the pump.
                result.isCompleted
            }
            // getCompleted and getCompletionExceptionOrNull are experimental coroutine APIs, hence
            // the suppression; both are reached only after isCompleted, since getCompleted throws
            // on an unfinished Deferred. A failure prints its message, a success its value.
            @Suppress("EXPERIMENTAL_API_USAGE")
            println("result: " + if (!result.isCompleted) "(pending)" else result.getCompletionExceptionOrNull()?.let { "rejected: ${it.message}" } ?: result.getCompleted())
        }
        // The screen left on show after pumping, which is the host activity once every launched
        // screen has finished.
        println("screen: " + host.top.javaClass.name)
        // The screenshot is taken only with -Dpng, of the same top activity just printed.
        System.getProperty("png")?.let { host.screenshot(File(it)); Log.i("Example", "wrote $it") }
    }
}

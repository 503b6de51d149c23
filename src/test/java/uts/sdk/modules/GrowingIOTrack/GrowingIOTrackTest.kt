/*
 * Calls the tracking module's script-facing functions as a script would and checks them through
 * the messages Robolectric's ShadowLog captured under the module's log tag. getDeviceIdByJs hands
 * back a Deferred through runBlocking, and the host's pump then runs the looper until that
 * Deferred completes.
 */
package uts.sdk.modules.GrowingIOTrack

import example.Host
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSJSONObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class GrowingIOTrackTest {
    private fun logs() = ShadowLog.getLogsForTag("GrowingIO").map { it.msg }

    private fun options(json: String) = Host.typed(TrackConfigurationJSONObject(), JSON.parse(json) as UTSJSONObject)

    @Test
    fun startsTracksAndGivesTheSameDeviceId() {
        val host = Host()
        // cellularDataLimit is given as 1.9 and the start log must show 1, so the fraction is
        // dropped, not rounded up.
        startWithConfigurationByJs(options("""{"accountId":"acc","urlScheme":"gio","cellularDataLimit":1.9}"""))
        trackCustomEventByJs("checkin", JSON.parse("""{"gate":"A1","n":1}""") as UTSJSONObject)
        trackPageByJs("home", JSON.parse("""{"from":"push"}""") as UTSJSONObject)
        val first = runBlocking { getDeviceIdByJs() }
        host.pump(2000) { first.isCompleted }
        val second = runBlocking { getDeviceIdByJs() }
        host.pump(2000) { second.isCompleted }

        val logs = logs()
        assertTrue(logs.toString(), logs.any { it.startsWith("started accountId=acc urlScheme=gio") && "cellularDataLimit=1 " in it })
        // The logged event holds only gate=A1, so the numeric attribute n is left out of it.
        assertTrue(logs.contains("trackCustomEvent checkin {gate=A1}"))
        assertTrue(logs.contains("event PAGE path=home {from=push}"))
        assertTrue(first.getCompleted().isNotEmpty())
        assertEquals(first.getCompleted(), second.getCompleted())
    }

    @Test
    fun startIsRefusedWithoutAccountIdOrUrlScheme() {
        val host = Host()
        // Each call lacks one of the two required options, and neither may log a start.
        startWithConfigurationByJs(options("""{"urlScheme":"gio"}"""))
        startWithConfigurationByJs(options("""{"accountId":"acc"}"""))
        host.pump(200)
        assertFalse(logs().any { it.startsWith("started") })
    }
}

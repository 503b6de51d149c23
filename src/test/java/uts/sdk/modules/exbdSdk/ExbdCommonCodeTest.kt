/*
 * Each check builds its input in place, as JSON text, an MRZ string or a loopback HTTP server from
 * the JDK, and calls the code directly, with no bag-drop session running. Only the HTTP test
 * waits: it polls, idling the main looper so that a callback posted there can run.
 */
package uts.sdk.modules.exbdSdk

import android.os.Looper
import com.google.gson.Gson
import com.obvonia.ssbd.common.config.SchemeManager
import com.obvonia.ssbd.common.httpClient.RestFulHttpClient
import com.obvonia.ssbd.common.httpClient.RestFulResult
import com.obvonia.ssbd.common.model.GetFlightInfoResp
import com.obvonia.ssbd.common.model.ScanTagsResp
import com.obvonia.ssbd.common.mrz.MRZ
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** The bag drop's common code on plain input: server replies, MRZ, the HTTP client and the server addresses. */
@RunWith(RobolectricTestRunner::class)
class ExbdCommonCodeTest {
    /**
     * One flight leg in the server's FlightInfo JSON. The times are fixed; only the airports, date
     * and flight number vary.
     */
    private fun leg(from: String, to: String, date: String, flight: String) =
        """{"DepartureAirportCode":"$from","ArrivalAirportCode":"$to","DepartureDate":"$date","DepartureTime":"10:00:00","FlightNumber":"$flight","ArrivalAirportName":"$to","ArrivalTime":"12:00:00"}"""

    @Test
    fun legsListedLatestFirstAreFlownFromTheEarliest() {
        val data = Gson().fromJson("""{"FlightInfo":[${leg("LHR", "JFK", "2027-05-05", "BA117")},${leg("HKG", "LHR", "2027-05-03", "CX251")}]}""",
            GetFlightInfoResp.FlightResultDataResp::class.java)
        // The legs arrive latest first: LHR-JFK on 05-05, then HKG-LHR on 05-03. The concrete
        // flight takes the earliest leg's date and number (CX251), the first origin and the final
        // destination, and joins the airports into HKG - LHR - JFK.
        val flight = data.concreteFlight(data)
        assertEquals(listOf("HKG", "JFK", "2027-05-03", "CX251", "HKG - LHR - JFK"),
            listOf(flight.departureAirportCode, flight.arrivalAirportCode, flight.departureDate, flight.flightNumber, flight.transitFlight))
    }

    @Test
    fun anUnreadableVerifyReplyGivesAFailedScanTags() {
        // A body of just { cannot be parsed, and the code of the resulting ScanTagsResp must not
        // be 0.
        assertNotEquals(0, ScanTagsResp("{", true, false).code)
    }

    @Test
    fun aTd1CardIsNoHongKongPassport() {
        // The same TD1 card text as in MrzHelperTest, here parsed by this module's own MRZ class.
        val card = MRZ.Parse("I<UTOD231458907<<<<<<<<<<<<<<<7408122F1204159UTO<<<<<<<<<<<6ERIKSSON<<ANNA<MARIA<<<<<<<<<<").mrz
        assertFalse(card.isHKPassport())
    }

    @Test
    fun aJsonRequestWithACharsetIsSentWithItsBody() {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        var body = ""
        http.createContext("/") { ex ->
            body = ex.requestBody.readBytes().decodeToString()
            ex.sendResponseHeaders(200, 2)
            ex.responseBody.use { it.write("{}".toByteArray()) }
        }
        http.start()
        try {
            var response: Map<String, Any>? = null
            // The content type carries a charset suffix; the server must still receive the data
            // map serialised as the JSON body {"a":1}.
            val request = mapOf("url" to "http://127.0.0.1:${http.address.port}/x", "method" to "POST",
                "contentType" to "application/json; charset=utf-8", "data" to mapOf("a" to 1))
            RestFulHttpClient(RestFulResult { r, _, _ -> response = r }, null, "t", null).execute(request)
            val end = System.currentTimeMillis() + 10000
            while (response == null && System.currentTimeMillis() < end) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(200, response?.get("statusCode"))
            assertEquals("""{"a":1}""", body)
        } finally {
            http.stop(0)
        }
    }

    @Test
    fun theBagDropServerIsReachedOverTls() {
        // The argument is passed as it stands; only the scheme of the returned address is checked.
        val url = SchemeManager.getInstance().getConnectionString("c0031ad510745b28993e5cd9bb83ee830dec0329a3195a5f75eb1f963baa818d")
        assertTrue(url, url.startsWith("wss://"))
    }
}

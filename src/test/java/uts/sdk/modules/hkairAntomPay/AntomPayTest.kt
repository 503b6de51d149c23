/*
 * Tests appAntomPayInit and the AMSSecuritySDK helpers. A registered scene returns a 64-character
 * token that stays the same when the scene is initialised again with a region gateway, an
 * unregistered scene fails with one callback, and a failing SDK set-up returns false instead of
 * throwing. init collects callbacks into a list, so each test can require exactly one of them with
 * single().
 */
package uts.sdk.modules.hkairAntomPay

import com.alipay.alipaysecuritysdk.face.APSecuritySdk
import com.alipay.ams.securitysdk.sdk.AMSSecuritySDK
import example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import security.apdid.PayConfigRegistry
import security.bean.SecurityParamBean

@RunWith(RobolectricTestRunner::class)
class AntomPayTest {
    // The module file reads the app context when it first loads, so the host hands it over first.
    @Before
    fun host() {
        Host()
    }

    /**
     * The list is read right after appAntomPayInit returns, so the tests expect the callback to
     * have arrived by then.
     */
    private fun init(scene: String, region: String): List<callbackRes> {
        val results = ArrayList<callbackRes>()
        appAntomPayInit(initParams(scene, region) { results.add(it) })
        return results
    }

    @Test
    fun initialisedSceneGetsTheSameTokenAlsoWithARegionGateway() {
        val first = init("Acquirer", "").single()
        assertEquals(true, first.success)
        assertEquals(64, first.tokenResult.toString().length)
        val region = "https://127.0.0.1/mgw.htm"
        val second = init("Acquirer", region).single()
        assertEquals(true, second.success)
        // A second init with a region returns the same token string as the first.
        assertEquals(first.tokenResult.toString(), second.tokenResult.toString())
        // the SDK is set up with the region's gateway
        assertTrue(ReflectionHelpers.getField<Any>(APSecuritySdk.getInstance(), "configuration").toString().contains("gateway=$region,"))
    }

    @Test
    fun unregisteredSceneFailsOnceWithAMessage() {
        val res = init("Refund", "").single()
        assertEquals(false, res.success)
        // A failure carries an empty token and a message naming the scene.
        assertEquals("", res.tokenResult.toString())
        assertTrue(res.msg.contains("Refund"))
    }

    @Test
    fun registeredSceneNeverInitialisedGetsNoToken() {
        // Registers "Refund" without initialising the SDK for it; the finally block removes it
        // again, so later tests see the registry without it.
        PayConfigRegistry.nameConfigs["Refund"] = SecurityParamBean("Refund", "YOUR_BIZ_TOKEN", "https://127.0.0.1/mgw.htm")
        try {
            val results = ArrayList<String>()
            AMSSecuritySDK.initToken("Refund") { success, tokenResult, msg -> results.add("$success $tokenResult $msg") }
            // The double space comes from the empty tokenResult placed between success and the
            // message.
            assertEquals(listOf("false  no token: security SDK not initialised for Refund"), results)
        } finally {
            PayConfigRegistry.nameConfigs.remove("Refund")
        }
    }

    @Test
    fun sdkInitFailureIsCaught() {
        // A null context makes initSecurity return false rather than throw.
        assertFalse(AMSSecuritySDK.initSecurity(null, "Acquirer", ""))
    }
}

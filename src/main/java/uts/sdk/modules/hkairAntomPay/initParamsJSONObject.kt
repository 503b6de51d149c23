/*
 * JS-side init parameters; reading scene or region before they are assigned throws, while callback
 * may stay null.
 */
package uts.sdk.modules.hkairAntomPay

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class initParamsJSONObject : UTSJSONObject() {
    open lateinit var scene: String

    open lateinit var region: String

    open var callback: UTSCallback? = null
}

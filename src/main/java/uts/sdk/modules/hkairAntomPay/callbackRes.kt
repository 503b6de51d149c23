/*
 * Carries the outcome of a token request to callbacks; success may be null, while every
 * constructor call sets tokenResult and msg.
 */
package uts.sdk.modules.hkairAntomPay

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class callbackRes : UTSObject {
    var success: Boolean? = null
    @JsonNotNull
    var tokenResult: Any
    @JsonNotNull
    var msg: String
    constructor(success: Boolean? = null, tokenResult: Any, msg: String) : super() {
        this.success = success
        this.tokenResult = tokenResult
        this.msg = msg
    }
}

/*
 * Holds the scene and region passed to both security SDK calls, plus an optional callback that
 * receives the token result.
 */
package uts.sdk.modules.hkairAntomPay

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class initParams : UTSObject {
    @JsonNotNull
    var scene: String
    @JsonNotNull
    var region: String
    var callback: ((callbackRes) -> Unit)?
    constructor(scene: String, region: String, callback: ((callbackRes) -> Unit)? = null) : super() {
        this.scene = scene
        this.region = region
        this.callback = callback
    }
}

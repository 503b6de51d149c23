/*
 * Stores resolve and reject as mutable function properties, so a caller can settle with an
 * EXBDResult or any error value.
 */
package uts.sdk.modules.exbdSdk

import io.dcloud.uts.UTSObject

/**
 * EXBD Promise 回调
 */
open class EXBDPromiseCallback(
  resolve: (result: EXBDResult) -> Unit,
  reject: (error: Any) -> Unit
) : UTSObject() {
  
  var resolve: (result: EXBDResult) -> Unit = resolve
  
  var reject: (error: Any) -> Unit = reject
}

/*
 * Pairs resolve (given a ScanResult) and reject (given a UTSError) callbacks.
 */
package uts.sdk.modules.sbdCheckinSdk

import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSObject

open class ScanPromiseCallback (
	open var resolve : ((result: ScanResult) -> Unit),
	open var reject : ((error: UTSError) -> Unit)
) : UTSObject()

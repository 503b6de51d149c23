/*
 * Carries a scan outcome: success defaults to false, and the other five fields are nullable,
 * defaulting to null.
 */
package uts.sdk.modules.sbdCheckinSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class ScanResult (
	@JsonNotNull
	open var success: Boolean = false,

	open var code: Number? = null,

	open var remarks: String? = null,

	open var error: String? = null,

	open var data: Any? = null,

	open var passengerDetails: UTSArray<Any>? = null
) : UTSObject()

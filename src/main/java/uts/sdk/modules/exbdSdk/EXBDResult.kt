package uts.sdk.modules.exbdSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * success and code are always set. data holds the claim-tag JSON array of a finished session.
 */
open class EXBDResult (
	@JsonNotNull
	open var success: Boolean = false,

	@JsonNotNull
	open var code: Number = -1,

	open var message: String? = null,

	open var data: String? = null
) : UTSObject()

/*
 * Holds a code and remarks, both non-null with no defaults.
 */
package uts.sdk.modules.sbdCheckinSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class TokenResult (
	@JsonNotNull
	open var code: Number,

	@JsonNotNull
	open var remarks: String
) : UTSObject()

/*
 * One entry of a group semi-token result, keyed by its boarding pass BCBP.
 */
package uts.sdk.modules.sbdCheckinSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

class GroupTokenResultItem(
	@JsonNotNull var BCBP: String,
	@JsonNotNull var code: Number,
	@JsonNotNull var remark: String
) : UTSObject()

/*
 * Result of a group semi-token request; tokenResultList stays null when creation fails before the
 * SDK listener runs.
 */
package uts.sdk.modules.sbdCheckinSdk

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

class GroupTokenResult (
  @JsonNotNull var code: Number,
  @JsonNotNull var remarks: String,
  var tokenResultList: UTSArray<GroupTokenResultItem>? = null
): UTSObject()

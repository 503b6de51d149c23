/*
 * Holds the tracker start-up options as nullable, mutable fields that startWithConfiguration
 * reads, applying only those that are set.
 */
package uts.sdk.modules.GrowingIOTrack

import io.dcloud.uts.UTSObject

/**
 * Every field defaults to null; accountId and urlScheme must both be set, or start-up is skipped.
 */
open class TrackConfiguration (
  var accountId: String? = null,
  var dataSourceId: String? = null,
  var urlScheme: String? = null,
  var debugEnabled: Boolean? = null,
  var cellularDataLimit: Number? = null,
  var dataUploadInterval: Number? = null,
  var sessionInterval: Number? = null,
  var dataValidityPeriod: Number? = null,
  var dataCollectionEnabled: Boolean? = null,
  var dataCollectionServerHost: String? = null,
  var idMappingEnabled: Boolean? = null,
  var channel: String? = null,
  var androidIdEnabled: Boolean? = null,
  var imeiEnabled: Boolean? = null,
  var requireAppProcessesEnabled: Boolean? = null,
) : UTSObject()

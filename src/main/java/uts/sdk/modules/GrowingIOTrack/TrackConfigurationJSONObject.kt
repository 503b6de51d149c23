/*
 * Holds the options a script passes to startWithConfigurationByJs as open, nullable properties, so
 * any option the script leaves out stays null; GrowingIOTrackTest fills one through Host.typed
 * from parsed JSON.
 */
package uts.sdk.modules.GrowingIOTrack

import io.dcloud.uts.UTSJSONObject

/**
 * The JavaScript side's options object for startWithConfigurationByJs; the fields mirror TrackConfiguration.
 */
open class TrackConfigurationJSONObject : UTSJSONObject() {
  open var accountId: String? = null
  open var dataSourceId: String? = null
  open var urlScheme: String? = null
  open var debugEnabled: Boolean? = null
  /**
   * Typed as Number, so a script may pass a fraction such as 1.9; GrowingIOTrackTest expects the
   * start log to show cellularDataLimit=1.
   */
  open var cellularDataLimit: Number? = null
  open var dataUploadInterval: Number? = null
  open var sessionInterval: Number? = null
  open var dataValidityPeriod: Number? = null
  open var dataCollectionEnabled: Boolean? = null
  open var dataCollectionServerHost: String? = null
  open var idMappingEnabled: Boolean? = null
  open var channel: String? = null
  open var androidIdEnabled: Boolean? = null
  open var imeiEnabled: Boolean? = null
  open var requireAppProcessesEnabled: Boolean? = null
}

/*
 * Exposes GrowingIO tracking to the UTS layer through a set of lambdas, each wrapping one tracker
 * operation. Each lambda except getDeviceId returns at once; they queue their SDK call on the
 * "main" dispatcher, so the effect happens later. Object attributes are filtered down to string
 * values before reaching the SDK. The ByJs functions are the callable entry points: they forward
 * to the lambdas, adapting the configuration object or the promise result.
 */
package uts.sdk.modules.GrowingIOTrack

import com.growingio.android.sdk.track.GrowingTracker
import com.growingio.android.sdk.track.TrackMainThread
import com.growingio.android.sdk.track.events.PageEvent
import com.growingio.android.sdk.track.events.base.BaseEvent

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.toDeferred
import io.dcloud.uts.setTimeout
import io.dcloud.uts.console

import kotlinx.coroutines.Deferred

/**
 * Builds the SDK's own configuration from the nullable fields; accountId and urlScheme are
 * required, and if either is null an error is logged and nothing starts.
 */
val startWithConfiguration = fun(options: TrackConfiguration) {
  if (options.accountId == null || options.urlScheme == null) {
    console.error("accountId or urlScheme is null");
    return;
  }
  var configuration = com.growingio.android.sdk.track.TrackConfiguration(options.accountId!!, options.urlScheme!!);
  // Each optional setter runs only when its field is non-null, so unset fields keep whatever
  // default the SDK configuration already has.
  if (options.dataSourceId != null) {
    configuration.setDataSourceId(options.dataSourceId!!);
  }
  if (options.debugEnabled != null) {
    configuration.setDebugEnabled(options.debugEnabled!!);
  }
  if (options.cellularDataLimit != null) {
    // Numbers are narrowed with toInt, so a fractional value such as 15.7 is passed as 15.
    configuration.setCellularDataLimit(options.cellularDataLimit!!.toInt());
  }
  if (options.dataUploadInterval != null) {
    configuration.setDataUploadInterval(options.dataUploadInterval!!.toInt());
  }
  if (options.sessionInterval != null) {
    configuration.setSessionInterval(options.sessionInterval!!.toInt());
  }
  if (options.dataValidityPeriod != null) {
    configuration.setDataValidityPeriod(options.dataValidityPeriod!!.toInt());
  }
  if (options.dataCollectionEnabled != null) {
    configuration.setDataCollectionEnabled(options.dataCollectionEnabled!!);
  }
  if (options.dataCollectionServerHost != null) {
    configuration.setDataCollectionServerHost(options.dataCollectionServerHost!!);
  }
  if (options.idMappingEnabled != null) {
    configuration.setIdMappingEnabled(options.idMappingEnabled!!);
  }
  if (options.channel != null) {
    configuration.setChannel(options.channel!!);
  }
  if (options.androidIdEnabled != null) {
    configuration.setAndroidIdEnabled(options.androidIdEnabled!!);
  }
  if (options.imeiEnabled != null) {
    configuration.setImeiEnabled(options.imeiEnabled!!);
  }
  if (options.requireAppProcessesEnabled != null) {
    configuration.setRequireAppProcessesEnabled(options.requireAppProcessesEnabled!!);
  }
  // Start-up is queued on the main dispatcher, so this function returns before the tracker is
  // running.
  UTSAndroid.getDispatcher("main").async(fun(_){
    GrowingTracker.startWithConfiguration(UTSAndroid.getAppContext(), configuration);
  }
  );
}
val setDataCollectionEnabled = fun(enabled: Boolean) {
  UTSAndroid.getDispatcher("main").async(fun(_){
    GrowingTracker.get().setDataCollectionEnabled(enabled);
  }
  );
}
/**
 * A null userKey selects the one-argument overload instead of passing null to the two-argument
 * one.
 */
val setLoginUserId = fun(userId: String, userKey: String?) {
  UTSAndroid.getDispatcher("main").async(fun(_){
    if (userKey == null) {
      GrowingTracker.get().setLoginUserId(userId);
    } else {
      GrowingTracker.get().setLoginUserId(userId, userKey);
    }
  }
  );
}
val cleanLoginuserId = fun() {
  UTSAndroid.getDispatcher("main").async(fun(_){
    GrowingTracker.get().cleanLoginUserId()
  }
  );
}
val setLocation = fun(latitude: Number, longitude: Number) {
  UTSAndroid.getDispatcher("main").async(fun(_){
    GrowingTracker.get().setLocation(latitude.toDouble(), longitude.toDouble());
  }
  );
}
/**
 * Without attributes the plain overload is used; otherwise only string-valued entries are copied,
 * so {a: "x", b: 1} is sent as {a: "x"} and the non-string value is dropped without notice.
 */
val trackCustomEvent = fun(eventName: String, attributes: UTSJSONObject?) {
  UTSAndroid.getDispatcher("main").async(fun(_){
    if (attributes == null) {
      GrowingTracker.get().trackCustomEvent(eventName);
    } else {
      var attributes_local = HashMap<String/*string*/, String>();
      attributes.toMap().forEach(fun(value, key){
        if (UTSAndroid.`typeof`(value) == "string") {
          attributes_local.set(key.toString(), value as String);
        }
      }
      );
      GrowingTracker.get().trackCustomEvent(eventName, attributes_local);
    }
  }
  );
}
/**
 * Uses the same string-only filtering as trackCustomEvent; an object with no string values yields
 * an empty map, which is still sent.
 */
val setLoginUserAttributes = fun(attributes: UTSJSONObject) {
  UTSAndroid.getDispatcher("main").async(fun(_){
    var attributes_local = HashMap<String/*string*/, String>();
    attributes.toMap().forEach(fun(value, key){
      if (UTSAndroid.`typeof`(value) == "string") {
        attributes_local.set(key.toString(), value as String);
      }
    }
    );
    GrowingTracker.get().setLoginUserAttributes(attributes_local);
  }
  );
}
/**
 * The device id is read on the main dispatcher while a 1000 ms timer races to reject, and the
 * promise keeps whichever settles first; if the main thread is busy for over a second, callers get
 * the rejection.
 */
val getDeviceId = fun(): UTSPromise<String> {
  return UTSPromise<String>(fun(resolve, reject){
    UTSAndroid.getDispatcher("main").async(fun(_){
      val deviceId = GrowingTracker.get().getDeviceId();
      resolve(deviceId);
    }
    );
    setTimeout(fun(){
      reject("get device_id failed");
    }, 1000);
  }
  );
}
/**
 * Records a page view by building a PageEvent whose path is pageName and posting it straight to
 * the tracker's event thread rather than through GrowingTracker; attributes get the same
 * string-only filtering.
 */
val trackPage = fun(pageName: String, attributes: UTSJSONObject?) {
  UTSAndroid.getDispatcher("main").async(fun(_){
    val pageEventBuilder: BaseEvent.BaseBuilder<*>;
    if (attributes == null) {
      pageEventBuilder = PageEvent.Builder().setPath(pageName);
      TrackMainThread.trackMain().postEventToTrackMain(pageEventBuilder);
    } else {
      var attributes_local = HashMap<String/*string*/, String>();
      attributes.toMap().forEach(fun(value, key){
        if (UTSAndroid.`typeof`(value) == "string") {
          attributes_local.set(key.toString(), value as String);
        }
      }
      );
      pageEventBuilder = PageEvent.Builder().setPath(pageName).setAttributes(attributes_local);
      TrackMainThread.trackMain().postEventToTrackMain(pageEventBuilder);
    }
  }
  );
}
/**
 * Copies the options into a TrackConfiguration by position, so the argument order must match that
 * constructor's parameter order.
 */
fun startWithConfigurationByJs(options: TrackConfigurationJSONObject) {
  return startWithConfiguration(TrackConfiguration(options.accountId, options.dataSourceId, options.urlScheme, options.debugEnabled, options.cellularDataLimit, options.dataUploadInterval, options.sessionInterval, options.dataValidityPeriod, options.dataCollectionEnabled, options.dataCollectionServerHost, options.idMappingEnabled, options.channel, options.androidIdEnabled, options.imeiEnabled, options.requireAppProcessesEnabled));
}
/**
 * These ByJs functions pass their arguments unchanged to the matching lambdas.
 */
fun setDataCollectionEnabledByJs(enabled: Boolean) {
  return setDataCollectionEnabled(enabled);
}
fun setLoginUserIdByJs(userId: String, userKey: String?) {
  return setLoginUserId(userId, userKey);
}
fun cleanLoginuserIdByJs() {
  return cleanLoginuserId();
}
fun setLocationByJs(latitude: Number, longitude: Number) {
  return setLocation(latitude, longitude);
}
fun trackCustomEventByJs(eventName: String, attributes: UTSJSONObject?) {
  return trackCustomEvent(eventName, attributes);
}
fun setLoginUserAttributesByJs(attributes: UTSJSONObject) {
  return setLoginUserAttributes(attributes);
}
/**
 * Adapts the promise from getDeviceId into a Deferred, so the result or the timeout rejection
 * reaches the caller through it.
 */
suspend fun getDeviceIdByJs(): Deferred<String> {
  return getDeviceId().toDeferred();
}
fun trackPageByJs(pageName: String, attributes: UTSJSONObject?) {
  return trackPage(pageName, attributes);
}

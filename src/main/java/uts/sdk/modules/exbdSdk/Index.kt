package uts.sdk.modules.exbdSdk

import android.annotation.SuppressLint
import android.app.Activity
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity

import com.obvonia.ssbd.SelfBagDropCore
import com.obvonia.ssbd.common.util.Util

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.console
import io.dcloud.uts.toDeferred

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import kotlinx.coroutines.Deferred

// API Key
val API_KEY = "YOUR_API_KEY"
// App Id
val APP_ID = "YOUR_APP_ID"

/**
 * The promise of the session in progress. The handlers below take it and set it to null before
 * they settle it, so it settles once whichever thread reports first.
 */
var currentEXBDPromise: EXBDPromiseCallback? = null

@Synchronized
private fun takeEXBDPromise(): EXBDPromiseCallback? {
	val promise = currentEXBDPromise
	currentEXBDPromise = null
	return promise
}

/**
 * 开始自助行李托运
 * @param language "ENG", "CHT" 或 "CHS"
 * @param bcbpListJson 登机牌列表 (如 {"BCBPList":[{"BCBP":"M1..."}]})
 * @param pairInfo 配对信息；为空时扫描柜台二维码配对
 */
fun startEXBD(language: String, bcbpListJson: String, pairInfo: String): UTSPromise<EXBDResult> {
	// Like the sibling module, this never rejects: failures resolve with success = false.
	return UTSPromise { resolve, reject ->
		val currentActivity = UTSAndroid.getUniActivity() as? AppCompatActivity
		if (currentActivity == null) {
			resolve(EXBDResult(success = false, code = -1, message = "无法获取当前Activity"))
			return@UTSPromise
		}
		// A session still pending is ended before the new one takes its place.
		takeEXBDPromise()?.resolve?.invoke(EXBDResult(success = false, code = -1, message = "replaced by a new session"))
		currentEXBDPromise = EXBDPromiseCallback(resolve, reject)
		// The proxy is an activity, and the core builds on it, so both are made on the main thread.
		UTSAndroid.getDispatcher("main").async({ _ ->
			try {
				val proxy = EXBDActivityProxy(currentActivity, EXBDActivityWrapper(currentActivity))
				SelfBagDropCore(proxy, language, bcbpListJson, pairInfo, Util.sha256String(APP_ID))
					.startSelfBagDrop(EXBDCoreListener())
			} catch (e: Throwable) {
				console.error("UTS Android: 行李托运启动错误:", e)
				handleEXBDFailure(-1, e.toString())
			}
		})
	}
}

suspend fun startEXBDByJs(language: String, bcbpListJson: String, pairInfo: String): Deferred<EXBDResult> {
	return startEXBD(language, bcbpListJson, pairInfo).toDeferred()
}

/**
 * result is the claim-tag JSON array of the session.
 */
fun handleEXBDSuccess(result: String) {
	takeEXBDPromise()?.resolve?.invoke(EXBDResult(success = true, code = 0, message = "success", data = result))
}

fun handleEXBDFailure(code: Number, msg: String) {
	takeEXBDPromise()?.resolve?.invoke(EXBDResult(success = false, code = code, message = msg))
}

/**
 * The device's ANDROID_ID; "" when it cannot be read.
 */
@SuppressLint("HardwareIds")
fun getDeviceId(activity: Activity): String {
	return Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}

/**
 * The time now in Hong Kong as yyyyMMddHHmmssSSS.
 */
fun getHKTTimestamp(): String {
	val sdf = SimpleDateFormat("yyyyMMddHHmmssSSS")
	sdf.timeZone = TimeZone.getTimeZone("Asia/Hong_Kong")
	return sdf.format(Date(System.currentTimeMillis()))
}

/*
 * Exposes passport chip reading and semi-token creation, for one passenger or a group, to the
 * uni-app layer as promises; failures caught in these bodies resolve with code -1 instead of
 * rejecting. Each request is signed with the lowercase hex SHA-256 of API_KEY plus a millisecond
 * timestamp, which is sent with APP_ID and that timestamp. Scans park their promise in
 * ScanCallbackManager, hook activity results for RetrieveTravelDocument.REQUEST_CODE, then call
 * init, and the manager settles the promise when the result arrives. Semi-token calls resolve from
 * the SDK listener, and the ByJs functions expose the same calls as Deferred.
 */
package uts.sdk.modules.sbdCheckinSdk

import com.zenlabex.sbd.Domain.PassengerDetailsList
import com.zenlabex.sbd.Domain.PassengerName
import com.zenlabex.sbd.Domain.PassportDetail
import com.zenlabex.sbd.Domain.TokenList
import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocument
import com.zenlabex.sbd.SemiToken.SemiTokenHandler

import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.console
import io.dcloud.uts.toDeferred

import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.Deferred

// API Key
val API_KEY = "YOUR_API_KEY"
// App Id
val APP_ID = "YOUR_APP_ID"
/**
 * Nullable; when it is null, both scan functions send an empty package name to init.
 */
val context get() = UTSAndroid.getAppContext()
/**
 * Both values are read from the runtime on each use, so a host activity created after this file
 * loaded is the one the scan functions start from.
 */
val activity get() = UTSAndroid.getUniActivity()



/**
 * 读取护照芯片数据
 * @param language 国际代码 (如 "CN")
 * @param surname 姓（英文）
 * @param givenName 名（英文）
 */
fun retrieveTravelDocumentDG(language: String, surname: String, givenName: String): UTSPromise<ScanResult> {
	// This body never rejects. Failures resolve with success = false and code -1, so callers
	// must check the result rather than catch.
	return UTSPromise { resolve, reject ->
		try {			
			// 检查 activity 是否可用
			val currentActivity = activity
			// Checked before anything is stored in the manager or hooked, so this early exit
			// leaves no pending callback behind.
			if (currentActivity == null) {
				resolve(ScanResult(
					success = false,
					code = -1,
					remarks = "无法获取当前Activity",
					error = "无法获取当前Activity"
				))
				return@UTSPromise
			}

			// Timestamp and signature are computed once per call, so the timestamp given to init
			// is exactly the one hashed into the signature.
			val timestamp = getTimestamp()
			val signature = sha256Hash(API_KEY + timestamp)

			// This one instance goes both to the manager and to init.
			val passportDetail = PassportDetail()
			
			// 设置 ScanCallbackManager 中的 Promise 和结果对象
			val manager = ScanCallbackManager.getInstance()
			// Stored before init runs, so the promise is in place before any activity result can
			// come back.
			manager.setScanPromise(ScanPromiseCallback(resolve, reject), passportDetail)
			
			// 注册 ActivityResult 回调，只处理 requestCode 为 2834 的结果
			UTSAndroid.onAppActivityResult { requestCode, resultCode, data ->
				if (requestCode == RetrieveTravelDocument.REQUEST_CODE) {
					// Results with any other request code are ignored here; resultCode is passed
					// on unchanged.
					manager.handleScanResult(resultCode)
				}
			}
			
			val packageName = context?.getPackageName() ?: ""
			// Returning from init does not settle the promise; that is left to the manager once
			// the matching activity result arrives.
			RetrieveTravelDocument.init(
				passportDetail,
				APP_ID,
				signature,
				timestamp,
				currentActivity,
				language,
				surname,
				givenName,
				packageName
			)
		} catch (e: Throwable) {
			console.error("UTS Android: 护照扫描错误:", e)
			// Cleared before resolving, because this promise is now settled here instead of
			// through the manager.
			ScanCallbackManager.getInstance().clearCallback()
			resolve(ScanResult(
				success = false,
				code = -1,
				remarks = e.toString(),
				error = e.toString()
			))
		}
	}
}

/**
 * 处理单人扫描结果
 * 在 onActivityResult 中调用此方法
 * @param resultCode a RetrieveTravelDocument code: 0 (NORMAL) and -6 (TD_NOT_ELIGIBLE) succeed, any other fails
 */
fun handleScanResult(resultCode: Number) {
	val manager = ScanCallbackManager.getInstance()
	// Always the single-passenger handler; group scans reach handleGroupScanResult only through
	// their own activity hook.
	manager.handleScanResult(resultCode)
}

/**
 * SHA256Hash
 */
fun sha256Hash(source: String): String {
	try {
		val md = MessageDigest.getInstance("SHA-256")
		// Kotlin's toByteArray encodes as UTF-8 by default, so these are the UTF-8 bytes of the
		// text.
		val digest = md.digest(source.toByteArray())
		var hexString = ""
		
		for (b in digest) {
			// Masking maps signed bytes into 0..255 and padding keeps two digits: byte 10 gives
			// "a", padded to "0a", and byte -1 gives "ff", so the result is 64 lowercase hex
			// characters.
			val hex = (b.toInt() and 0xff).toString(16)
			hexString += hex.padStart(2, '0')
		}
		
		console.log("SHA256是:", hexString)
		return hexString
	} catch (e: Throwable) {
		console.error("SHA256错误:", e)
		// Each caller in this file then sends this empty string as the signature.
		return ""
	}
}

/**
 * 获取时间戳
 * 生成方式：yyyyMMddHHmmssSSS 格式
 */
fun getTimestamp(): String {
	try {
		// Year, month, day, hour, minute, second and millisecond with no separators, 17 digits, in
		// the device's default time zone.
		val sdf = SimpleDateFormat("yyyyMMddHHmmssSSS")
		val timestamp = sdf.format(Date(System.currentTimeMillis()))
		console.log("时间戳:", timestamp)
		return timestamp
	} catch (e: Throwable) {
		console.error("时间戳错误:", e)
		// Epoch milliseconds, a shorter and differently shaped value than the formatted one.
		return System.currentTimeMillis().toString()
	}
}

/**
 * 创建半令牌
 * @param BCBP 登机牌二维码扫描内容 (string)
 * @param DG1 护照二维码DG1参数 (string)
 * @param DG2 护照照片全部头像 (base64)
 * @param SOD 证书和签名 (base64)
 */
fun createSemiToken(BCBP: String, DG1: String, DG2: String, SOD: String): UTSPromise<TokenResult> {
	return UTSPromise { resolve, reject ->
		try {
			console.log("UTS Android: 开始创建半令牌")
			
			val timestamp = getTimestamp()
			val signature = sha256Hash(API_KEY + timestamp)
			val currentActivity = UTSAndroid.getUniActivity()
			
			if (currentActivity == null) {
				resolve(TokenResult(
					code = -1,
					remarks = "无法获取当前Activity"
				))
				return@UTSPromise
			}
			
			// There is no timeout: if the listener never fires, the promise stays pending.
			SemiTokenHandler(BCBP, DG1, DG2, SOD, APP_ID, signature, timestamp, currentActivity)
				.setListener { code, remarks ->
					console.log("UTS Android: 半令牌创建结果:", code, remarks)
					// The SDK's code passes through as is; a null remark becomes an empty string.
					resolve(TokenResult(
						code = code,
						remarks = remarks ?: ""
					))
				}
		} catch (e: Throwable) {
			console.error("UTS Android: 半令牌创建错误:", e)
			resolve(TokenResult(
				code = -1,
				remarks = e.toString()
			))
		}
	}
}

/**
 * 读取护照芯片数据 (多人拍照 - 团体值机)
 * @param language 国际代码 (如 "CN")
 * @param passengerNamesJSON 乘客姓名JSON (如 [{"uniqueCode":"xxx","surname":"XX","givenName":"XX"}])
 */
fun retrieveTravelDocumentDGGroup(language: String, passengerNamesJSON: String): UTSPromise<ScanResult> {
	return UTSPromise { resolve, reject ->
		try {
			val currentActivity = activity
			if (currentActivity == null) {
				resolve(ScanResult(
					success = false,
					code = -1,
					remarks = "无法获取当前 Activity",
					error = "无法获取当前 Activity"
				))
				return@UTSPromise
			}

			// 解析乘客姓名列表
			val passengerListJson = JSON.parse(passengerNamesJSON) as UTSArray<UTSJSONObject>
			val passengerNames = UTSArray<PassengerName>()
			for (i in 0 until passengerListJson.length.toInt()) {
				val item = passengerListJson[i]
				// Missing fields become empty strings, so every entry still yields a
				// PassengerName; arguments go surname, givenName, uniqueCode.
				passengerNames.push(PassengerName(item.getString("surname") ?: "", item.getString("givenName") ?: "", item.getString("uniqueCode") ?: ""))
			}

			// Starts empty; this same instance goes to the manager and to init.
			val passengerList = UTSArray<PassengerDetailsList>()
			val timestamp = getTimestamp()
			val signature = sha256Hash(API_KEY + timestamp)

			// 设置 Promise 回调
			val manager = ScanCallbackManager.getInstance()
			// Stored through the group setter, which is why the hook below calls
			// handleGroupScanResult rather than handleScanResult.
			manager.setGroupScanPromise(ScanPromiseCallback(resolve, reject), passengerList)
			
			// 注册 ActivityResult 回调，只处理 requestCode 为 2834 的结果
			UTSAndroid.onAppActivityResult { requestCode, resultCode, data ->
				if (requestCode == RetrieveTravelDocument.REQUEST_CODE) {
					manager.handleGroupScanResult(resultCode)
				}
			}

			val packageName = context?.getPackageName() ?: ""
			RetrieveTravelDocument.init(
				passengerList,
				APP_ID,
				signature,
				timestamp,
				currentActivity,
				language,
				passengerNames,
				packageName
			)
		} catch (e: Throwable) {
			console.error("UTS Android: 多人护照扫描错误:", e)
			ScanCallbackManager.getInstance().clearCallback()
			resolve(ScanResult(
				success = false,
				code = -1,
				remarks = e.toString(),
				error = e.toString()
			))
		}
	}
}

/**
 * 创建半令牌（多人 - 团体值机）
 * @param tokenListJSON Token数据列表JSON
 */
fun createSemiTokenGroup(tokenListJSON: String): UTSPromise<GroupTokenResult> {
	return UTSPromise { resolve, reject ->
		try {
			// 解析 token 列表
			val tokenListJson = JSON.parse(tokenListJSON) as UTSArray<UTSJSONObject>
			val tokenList = UTSArray<TokenList>()
			for (i in 0 until tokenListJson.length.toInt()) {
				val item = tokenListJson[i]
				// Missing keys become empty strings; arguments are BCBP, DG1, DG2, SOD in that
				// order.
				tokenList.push(TokenList(item.getString("BCBP") ?: "", item.getString("DG1") ?: "", item.getString("DG2") ?: "", item.getString("SOD") ?: ""))
			}

			val timestamp = getTimestamp()
			val signature = sha256Hash(API_KEY + timestamp)
			val currentActivity = UTSAndroid.getUniActivity()
			// Checked after parsing, so bad JSON is reported through the catch even when no
			// activity is available.
			if (currentActivity == null) {
				resolve(GroupTokenResult(code = -1, remarks = "无法获取当前Activity"))
				return@UTSPromise
			}

			SemiTokenHandler(tokenList, APP_ID, signature, timestamp, currentActivity)
				.setListener(SemiTokenHandler.CreateSemiTokenListListener { code, remarks, tokenResultList ->
					val resultArray = UTSArray<GroupTokenResultItem>()
					// Copies the SDK list in order, one GroupTokenResultItem per entry.
					for (i in 0 until tokenResultList.size) {
						// A null remark becomes "".
						val item = tokenResultList[i]
						resultArray.push(GroupTokenResultItem(BCBP = item.getBCBP(), code = item.getCode(), remark = item.getRemark() ?: ""))
					}
					resolve(GroupTokenResult(
						code = code,
						remarks = remarks ?: "",
						tokenResultList = resultArray
					))
				})
		} catch (e: Throwable) {
			// Unlike the other catch blocks nothing is logged here, and tokenResultList stays
			// null.
			resolve(GroupTokenResult(code = -1, remarks = e.toString()))
		}
	}
}

suspend fun retrieveTravelDocumentDGByJs(language: String, surname: String, givenName: String): Deferred<ScanResult> {
	// toDeferred lets coroutine callers await the same ScanResult the promise resolves with.
	return retrieveTravelDocumentDG(language, surname, givenName).toDeferred()
}

fun handleScanResultByJs(resultCode: Number) {
	// This and the next two wrappers forward their arguments and results unchanged.
	handleScanResult(resultCode)
}

fun sha256HashByJs(source: String): String {
	return sha256Hash(source)
}

fun getTimestampByJs(): String {
	return getTimestamp()
}

suspend fun createSemiTokenByJs(BCBP: String, DG1: String, DG2: String, SOD: String): Deferred<TokenResult> {
	return createSemiToken(BCBP, DG1, DG2, SOD).toDeferred()
}

suspend fun retrieveTravelDocumentDGGroupByJs(language: String, passengerNamesJSON: String): Deferred<ScanResult> {
	return retrieveTravelDocumentDGGroup(language, passengerNamesJSON).toDeferred()
}

suspend fun createSemiTokenGroupByJs(tokenListJSON: String): Deferred<GroupTokenResult> {
	return createSemiTokenGroup(tokenListJSON).toDeferred()
}

/*
 * Holds one pending promise for a single-passenger passport scan and one for a group scan, and
 * turns the numeric result code from a travel-document scan into a JSON-shaped ScanResult that
 * settles that promise. A caller first stores a promise and its passport data with setScanPromise
 * or setGroupScanPromise, then later calls handleScanResult or handleGroupScanResult with the
 * code. Both handlers read the stored fields, resolve the promise (or reject it if building the
 * result throws) and then clear all four fields. Because the fields are shared, either handler's
 * cleanup also discards the other mode's pending promise.
 */
package uts.sdk.modules.sbdCheckinSdk

import com.zenlabex.sbd.Domain.PassengerDetailsList
import com.zenlabex.sbd.Domain.PassportDetail
import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocument

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.console
import io.dcloud.uts.numberEquals

class ScanCallbackManager {
    /**
     * Single-scan promise and the passport it reports on; they are written together and consumed
     * together.
     */
    private var scanPromise: ScanPromiseCallback? = null
    private var passportDetail: PassportDetail? = null
    /**
     * Group-scan promise and the passenger list whose entries are reported one by one.
     */
    private var groupScanPromise: ScanPromiseCallback? = null
    private var passengerDetailsList: UTSArray<PassengerDetailsList>? = null
    
    companion object {
        private var instance: ScanCallbackManager? = null
        
        /**
         * Creates the shared instance on the first call and returns that same instance on every
         * later call.
         */
        fun getInstance(): ScanCallbackManager {
            if (instance == null) {
                instance = ScanCallbackManager()
            }
            return instance!!
        }
    }
    
    // 设置单人扫描回调
    fun setScanPromise(promise: ScanPromiseCallback, detail: PassportDetail) {
        // Overwrites any earlier single-scan promise and passport without settling the earlier
        // promise.
        scanPromise = promise
        passportDetail = detail
    }
    
    // 设置多人扫描回调
    fun setGroupScanPromise(promise: ScanPromiseCallback, list: UTSArray<PassengerDetailsList>) {
        // Like setScanPromise, this replaces earlier group state; the list is read only when
        // handleGroupScanResult runs.
        groupScanPromise = promise
        passengerDetailsList = list
    }
    
    // 处理单人扫描结果
    fun handleScanResult(resultCode: Number) {
        // Copies the fields into locals so the null checks below smart-cast and later steps see
        // fixed values.
        val promise = scanPromise
        val detail = passportDetail
        
        // Returns before the try block, so a call with no pending promise leaves all stored state
        // untouched.
        if (promise == null) {
            return
        }
        
        try {
            // Both NORMAL and TD_NOT_ELIGIBLE count as success; numberEquals compares by numeric
            // value, whatever the Number subtype.
            val isSuccess = numberEquals(resultCode, RetrieveTravelDocument.NORMAL) || numberEquals(resultCode, RetrieveTravelDocument.TD_NOT_ELIGIBLE)
            
            console.log("UTS Android Debug: resultCode =", resultCode, "isSuccess =", isSuccess)
            
            // A success code with no stored passport falls to the else branch, which reports
            // success true but data null.
            if (isSuccess && detail != null) {
                // 合并基础护照信息与芯片数据（仅 code 为 0 时包含芯片数据）
                val passportData = UTSJSONObject.assign<UTSJSONObject>(
                    object : UTSJSONObject() {
                        var documentNumber: String = detail.documentNumber ?: ""
                        var documentType: String = detail.documentType ?: ""
                        var expiryDate: String = detail.expiryDate ?: ""
                        var nationality: String = detail.nationality ?: ""
                        var issuingState: String = detail.issuingState ?: ""
                    },
                    if (numberEquals(resultCode, RetrieveTravelDocument.NORMAL)) {
                        object : UTSJSONObject() {
                            var DG1: String = detail.dG1 ?: ""
                            var DG2: String = detail.dG2 ?: ""
                            var SOD: String = detail.sod ?: ""
                        }
                    } else {
                        UTSJSONObject()
                    }
                )
                
                val result = ScanResult(
                    success = isSuccess,
                    data = object : UTSJSONObject() {
                        var code: Number = resultCode
                        var remarks: String = ""
                        var data: UTSJSONObject = passportData
                        var success: Boolean = isSuccess
                        var error = null
                    }
                )
                // The promise is resolved, not rejected, for both success and non-success codes;
                // callers must inspect success and code.
                promise.resolve(result)

            } else {
                val result = ScanResult(
                    success = isSuccess,
                    data = object : UTSJSONObject() {
                        var code: Number = resultCode
                        var remarks: String = ""
                        var data = null
                        var success: Boolean = isSuccess
                        var error = null
                    }
                )
                promise.resolve(result)
            }
        } catch (error: Throwable) {
            console.error("UTS Android: 处理扫描结果错误:", error)
            // The promise is rejected only when building the result throws; the error text comes
            // from the throwable's toString.
            promise.reject(UTSError(error.toString()))
        } finally {
            // Runs after resolve or reject and clears both the single and the group state.
            clearCallback()
        }
    }
    
    // 处理多人扫描结果
    fun handleGroupScanResult(resultCode: Number) {
        val promise = groupScanPromise
        val passengers = passengerDetailsList
        
        // Both the promise and the passenger list must be present; otherwise nothing is settled or
        // cleared.
        if (promise == null || passengers == null) {
            return
        }
        
        try {
            // At batch level only NORMAL counts as success. Individual passengers below may also
            // be TD_NOT_ELIGIBLE.
            val isSuccess = numberEquals(resultCode, RetrieveTravelDocument.NORMAL)
            
            console.log("UTS Android Debug: Group resultCode =", resultCode)
            
            if (isSuccess) {
                // 处理多人扫描结果
                val passengerResults = UTSArray<Any>()
                
                // Each passenger adds exactly one entry, in list order, so the output array is as
                // long as the input list.
                for (i in 0 until passengers.size) {
                    val passenger = passengers[i]
                    val passengerCode = passenger.code
                    val name = passenger.passengerName
                    val passport = passenger.passportDetail
                    
                    // 构建乘客姓名信息
                    val nameInfo: UTSJSONObject = object : UTSJSONObject() {
                        var surname: String = name?.surname ?: ""
                        var givenName: String = name?.givenName ?: ""
                        var uniqueCode: String = name?.uniqueCode ?: ""
                    }
                    
                    // 根据 code 判断结果信息
                    if ((passengerCode == RetrieveTravelDocument.NORMAL || passengerCode == RetrieveTravelDocument.TD_NOT_ELIGIBLE) && passport != null) {
                        // 扫描成功，附带护照信息
                        passengerResults.push(object : UTSJSONObject() {
                            var code: Int = passengerCode
                            var remark: String = passenger.remark ?: ""
                            var passengerName: UTSJSONObject = nameInfo
                            // Same merge as the single scan: the base fields are always present,
                            // and chip data is added only for NORMAL.
                            var passportDetails: UTSJSONObject = UTSJSONObject.assign(
                                object : UTSJSONObject() {
                                    var documentNumber: String = passport.documentNumber ?: ""
                                    var documentType: String = passport.documentType ?: ""
                                    var expiryDate: String = passport.expiryDate ?: ""
                                    var nationality: String = passport.nationality ?: ""
                                    var issuingState: String = passport.issuingState ?: ""
                                },
                                if (passengerCode == RetrieveTravelDocument.NORMAL) {
                                    object : UTSJSONObject() {
                                        var DG1: String = passport.dG1 ?: ""
                                        var DG2: String = passport.dG2 ?: ""
                                        var SOD: String = passport.sod ?: ""
                                    }
                                } else {
                                    // 返回空对象而不是 null
                                    UTSJSONObject()
                                }
                            )
                        })
                    } else {
                        // 失败或信息不完整
                        passengerResults.push(object : UTSJSONObject() {
                            var code: Int = passengerCode
                            var remark: String = passenger.remark ?: ""
                            var passengerName: UTSJSONObject = nameInfo
                        })
                    }
                }
                
                // 创建结果数据
                val resultData = object : UTSJSONObject() {
                    var code: Number = resultCode
                    var remarks: String = ""
                    var data: UTSArray<Any> = passengerResults
                    // Success is fixed to true here even if some passenger entries carry failure
                    // codes.
                    var success: Boolean = true
                    var error = null
                }
                
                // 创建扫描结果
                val result = ScanResult(
                    success = true,
                    data = resultData
                )
                
                // 调用成功回调
                promise.resolve(result)
            } else {
                // 处理失败的情况
                val resultData = object : UTSJSONObject() {
                    var code: Number = resultCode
                    var remarks: String = ""
                    // When the batch code is not NORMAL, no passenger details are returned, only
                    // the code.
                    var data = null
                    var success: Boolean = false
                    var error = null
                }
                
                val result = ScanResult(
                    success = false,
                    data = resultData
                )
                promise.resolve(result)
            }
        } catch (error: Throwable) {
            console.error("UTS Android: 处理多人扫描结果错误:", error)
            promise.reject(UTSError(error.toString()))
        } finally {
            // Clears every field, including any pending single-scan promise, so each stored
            // promise is settled at most once.
            clearCallback()
        }
    }
    
    // 清理所有回调
    fun clearCallback() {
        // Drops references without settling the promises; a promise still pending when this runs
        // is never resolved.
        scanPromise = null
        passportDetail = null
        groupScanPromise = null
        passengerDetailsList = null
    }
}

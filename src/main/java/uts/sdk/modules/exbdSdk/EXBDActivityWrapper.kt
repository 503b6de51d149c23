/*
 * Answers the SDK interface on behalf of one activity. It builds the hash token from a device id,
 * a timestamp and the APP_ID and API_KEY values, and hands success and failure callbacks on to the
 * handler functions.
 */
package uts.sdk.modules.exbdSdk

import androidx.appcompat.app.AppCompatActivity

import com.obvonia.ssbd.SelfBagDropCore
import com.obvonia.ssbd.SelfBagDropInterface

import io.dcloud.uts.console

/**
 * EXBD Activity包装类
 * 实现SelfBagDropInterface接口，并将回调转交给UTS层处理
 */
open class EXBDActivityWrapper(activity: AppCompatActivity) : SelfBagDropInterface {
    
    // 保存原始Activity引用
    var originalActivity: AppCompatActivity = activity
        /**
         * The private setter keeps the activity fixed from outside after construction.
         */
        private set
    
    // 实现SelfBagDropInterface的方法
    override fun getWSGHashToken(): String {
        // 获取设备ID
        val deviceId = getDeviceId(originalActivity)
        
        // 获取HKT时间戳
        val timestamp = getHKTTimestamp()
        
        // 调试输出
        console.log("生成WSG哈希令牌参数:")
        console.log("时间戳:", timestamp)
        console.log("设备ID:", deviceId)
        
        // If genHashToken throws or returns null, the error is logged and an empty string is
        // returned. In the null case the !! raises a NullPointerException, which this catch
        // handles.
        try {
            // 生成哈希令牌
            val hashToken: String? = SelfBagDropCore.genHashToken(APP_ID, API_KEY, timestamp, deviceId)
            // 令牌本身不写入日志，只输出长度
            console.log("生成的哈希令牌长度:", hashToken?.length ?: 0)
            return hashToken!!
        } catch (e: Throwable) {
            console.error("调用SelfBagDropCore.genHashToken失败:", e)
            return ""
        }
    }
    
    override fun successCallback(activity: AppCompatActivity, result: String) {
        // 处理成功回调，通知UTS层处理结果
        console.log("EXBD成功回调:", result)
        handleEXBDSuccess(result)
    }
    
    override fun failCallback(activity: AppCompatActivity) {
        // 处理失败回调，通知UTS层处理错误
        console.log("EXBD失败回调")
        // failCallback carries no detail, so a fixed code of -1 and a fixed message are reported.
        handleEXBDFailure(-1, "EXBD process failed")
    }
}

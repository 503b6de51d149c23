/*
 * Receives the self bag drop SDK's start event, logs the code, message, current thread and whether
 * currentEXBDPromise is set, and passes code -1 to handleEXBDFailure.
 */
package uts.sdk.modules.exbdSdk

import android.os.Looper

import com.obvonia.ssbd.SelfBagDropCoreListener

import io.dcloud.uts.console

class EXBDCoreListener: SelfBagDropCoreListener {

    override fun onStartSelfBagDropEvent(code: Int, msg: String){
        console.log("=== EXBD监听器回调 ===")
        console.log("onStartSelfBagDropEvent 被调用")
        console.log("参数 code:", code)
        console.log("参数 msg:", msg)
        console.log("currentEXBDPromise 状态:", if (currentEXBDPromise != null) "存在" else "不存在")
        console.log("当前线程:", java.lang.Thread.currentThread().name)
        console.log("是否主线程:", Looper.myLooper() == Looper.getMainLooper())

        // 处理可能的错误情况 (Code: -1)
        if (code == -1) {
            console.log("SDK返回错误，直接处理失败回调")
            // Only code -1 leads anywhere; any other code is logged and nothing else happens in
            // this callback.
            handleEXBDFailure(code, msg)
        }

        console.log("=== EXBD监听器回调结束 ===")
    }
}

/*
 * Initializes the security SDK for a scene and region, then requests a token whose outcome reaches
 * the caller's callback as a callbackRes.
 */
package uts.sdk.modules.hkairAntomPay

import android.content.Context

import com.alipay.ams.securitysdk.sdk.AMSSecuritySDK

import io.dcloud.uts.UTSAndroid

val context: Context? = UTSAndroid.getAppContext()

fun appAntomPayInit(params: initParams) {
    AMSSecuritySDK.initSecurity(context,params.scene,params.region)

    AMSSecuritySDK.initToken(params.scene) { success, tokenResult, msg ->
        val res = callbackRes(success,tokenResult,msg)
        params.callback?.invoke(res)
    }
}

/**
 * Copies scene and region into an initParams and forwards each result to the JS callback.
 */
fun appAntomPayInitByJs(params:initParamsJSONObject){
    appAntomPayInit(initParams(params.scene,params.region){res->
        params.callback?.invoke(res)
    })
}

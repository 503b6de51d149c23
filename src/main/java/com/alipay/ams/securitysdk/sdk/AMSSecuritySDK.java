package com.alipay.ams.securitysdk.sdk;

import security.bean.SecurityParamBean;
import security.apdid.ApdidClient;
import security.apdid.PayConfigRegistry;
import security.log.SecurityLog;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.alipaysecuritysdk.common.config.Configuration;
import com.alipay.alipaysecuritysdk.common.model.InitResultListener;
import com.alipay.alipaysecuritysdk.common.model.TokenResult;
import com.alipay.alipaysecuritysdk.face.APDID;
import com.alipay.alipaysecuritysdk.face.APSecuritySdk;

import java.util.HashMap;

/**
 * AMS Security SDK
 */

public class AMSSecuritySDK {
    /**
     * Prefix used for log tags, so it must stay stable if logs are filtered on it.
     */
    public static final String TAG = "AMSSecuritySDK_";

    /**
     * Initializes the security SDK with the registered config of the given biz name.
     */

    public static boolean initSecurity(Context context, String bizName) {
        return initSecurity(context, bizName, null);
    }

    /**
     * Initializes the security SDK; a non-empty url replaces the config's gateway.
     */

    public static boolean initSecurity(Context context, String bizName, String url) {
        SecurityParamBean securityParamBean = PayConfigRegistry.nameConfigs.get(bizName);
        if (securityParamBean == null) {
            // With no config registered under bizName, this fallback bean is built anew on each
            // call.
            securityParamBean = new SecurityParamBean("Acquirer", "YOUR_BIZ_TOKEN", "https://imgs-sea.alipay.com/mgw.htm");
        }
        if (!TextUtils.isEmpty(url)) {
            // A copy takes the url, so the registered config keeps its own gateway for later calls.
            securityParamBean = new SecurityParamBean(securityParamBean.appName, securityParamBean.bizToken, url);
        }
        ApdidClient apdidClient = ApdidClient.getInstance(bizName);
        SecurityLog.logInfo("SecurityService", "security" + apdidClient.TAG + " initSecurity param : " + securityParamBean.toString());

        HashMap<String, String> prop = new HashMap<>();
        // Both keys are sent but left empty.
        prop.put("workspaceid", "");
        prop.put("appid", "");
        try {
            Configuration configuration = Configuration.createConfiguration(securityParamBean.gateway, 0, prop, false, "1");
            APSecuritySdk apSecuritySdk = APSecuritySdk.getInstance().configuration(configuration);
            apSecuritySdk.init(context, securityParamBean.appName, securityParamBean.bizToken);
            SecurityLog.logInfo("SecurityService", "security" + apdidClient.TAG + " APSecuritySdk init success!");
            // True only when configuration and init finish without an exception. Any exception is
            // logged and gives false.
            return true;
        } catch (Exception e) {
            SecurityLog.logError("SecurityService", "security" + apdidClient.TAG + " initSecurity error : " + e.getMessage());
        }
        return false;
    }


    public static TokenResult getTokenResult(String bizName) {
        SecurityParamBean securityParamBean = PayConfigRegistry.getConfig(bizName);
        ApdidClient apdidClient = ApdidClient.getInstance(bizName);
        TokenResult tokenResult = null;
        try {
            // A missing config or appName fails here inside the try, so it is logged rather than
            // thrown.
            tokenResult = APDID.getTokenResult(securityParamBean.appName);
            // throws when no token was returned, so that case is logged as an error
            tokenResult.toString();
        } catch (Exception e) {
            SecurityLog.logError("SecurityService", "security" + apdidClient.TAG + " getSecurityApdidToken error! msg: " + e.getMessage());
        }
        // Null whenever retrieval failed, so callers must check before use.
        return tokenResult;
    }


    /**
     * Unlike the other methods, nothing here is caught, so failures reach the caller. The result
     * arrives through the listener.
     */
    public static void initToken(String bizName, InitResultListener listener) {
        SecurityParamBean securityParamBean = PayConfigRegistry.getConfig(bizName);
        ApdidClient apdidClient = ApdidClient.getInstance(bizName);
        apdidClient.initSdkToken(securityParamBean, listener);
    }

}

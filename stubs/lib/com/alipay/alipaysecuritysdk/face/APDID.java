// Stand-in for the payment-security SDK (not served by any registry): hands out the device token that
// APSecuritySdk computes, or null before the app name was initialised.
package com.alipay.alipaysecuritysdk.face;

import com.alipay.alipaysecuritysdk.common.model.TokenResult;

public class APDID {
    public static TokenResult getTokenResult(String appName) {
        String token = APSecuritySdk.getInstance().token(appName);
        return token == null ? null : new TokenResult(token);
    }
}

// Stand-in for the payment-security SDK (not served by any registry): the listener of a token request.
package com.alipay.alipaysecuritysdk.common.model;

public interface InitResultListener {
    void onResult(boolean success, TokenResult tokenResult, String msg);
}

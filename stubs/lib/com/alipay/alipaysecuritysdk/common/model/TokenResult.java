// Stand-in for the payment-security SDK (not served by any registry): a device token; it prints as the token.
package com.alipay.alipaysecuritysdk.common.model;

public class TokenResult {
    private final String token;

    public TokenResult(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return token;
    }
}

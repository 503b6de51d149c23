package security.apdid;

import com.alipay.alipaysecuritysdk.common.model.InitResultListener;
import com.alipay.alipaysecuritysdk.common.model.TokenResult;
import com.alipay.alipaysecuritysdk.face.APDID;

import java.util.HashMap;
import java.util.Map;

import security.bean.SecurityParamBean;
import security.log.SecurityLog;

/**
 * Gets the device token (APDID) of one payment scene from the security SDK.
 */
public class ApdidClient {
    private static final Map<String, ApdidClient> clients = new HashMap<>();

    public final String TAG;
    private final String bizName;

    private ApdidClient(String bizName) {
        this.bizName = bizName;
        this.TAG = "[" + bizName + "]";
    }

    public static synchronized ApdidClient getInstance(String bizName) {
        ApdidClient client = clients.get(bizName);
        if (client == null) {
            client = new ApdidClient(bizName);
            clients.put(bizName, client);
        }
        return client;
    }

    /**
     * Calls the listener exactly once: with the token, or with success false, an empty token result
     * and the reason (the listener's callers take token and message as non-null).
     */
    public void initSdkToken(SecurityParamBean securityParamBean, InitResultListener listener) {
        TokenResult tokenResult = null;
        String msg;
        if (securityParamBean == null) {
            msg = "no security config registered for " + bizName;
        } else {
            try {
                tokenResult = APDID.getTokenResult(securityParamBean.appName);
                msg = tokenResult != null ? "success" : "no token: security SDK not initialised for " + securityParamBean.appName;
            } catch (Exception e) {
                msg = "getTokenResult error: " + e.getMessage();
            }
        }
        if (tokenResult == null) {
            SecurityLog.logError("SecurityService", "security" + TAG + " initSdkToken failed: " + msg);
            listener.onResult(false, new TokenResult(""), msg);
        } else {
            SecurityLog.logInfo("SecurityService", "security" + TAG + " initSdkToken success");
            listener.onResult(true, tokenResult, msg);
        }
    }
}

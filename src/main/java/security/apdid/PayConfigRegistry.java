package security.apdid;

import java.util.HashMap;
import java.util.Map;

import security.bean.SecurityParamBean;

/**
 * The security configs of the payment scenes (biz names) the app registers. The stored beans are
 * handed out as they are; initSecurity puts an override gateway into a copy, not into them.
 */
public class PayConfigRegistry {
    public static Map<String, SecurityParamBean> nameConfigs = new HashMap<>();

    static {
        nameConfigs.put("Acquirer", new SecurityParamBean("Acquirer", "YOUR_BIZ_TOKEN", "https://imgs-sea.alipay.com/mgw.htm"));
    }

    /**
     * The registered config of bizName, or null for a scene that was never registered.
     */
    public static SecurityParamBean getConfig(String bizName) {
        return nameConfigs.get(bizName);
    }
}

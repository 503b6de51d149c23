package security.bean;

/**
 * What the security SDK is set up with for one payment scene: its app name, biz token and gateway.
 */
public class SecurityParamBean {
    public String appName;
    public String bizToken;
    public String gateway;

    public SecurityParamBean(String appName, String bizToken, String gateway) {
        this.appName = appName;
        this.bizToken = bizToken;
        this.gateway = gateway;
    }

    @Override
    public String toString() {
        return "SecurityParamBean{appName=" + appName + ", bizToken=" + bizToken + ", gateway=" + gateway + "}";
    }
}

// Stand-in for the payment-security SDK (not served by any registry): the configuration it is set up with,
// kept as given.
package com.alipay.alipaysecuritysdk.common.config;

import java.util.HashMap;
import java.util.Map;

public class Configuration {
    private final String gateway;
    private final int mode;
    private final Map<String, String> properties;
    private final boolean flag;
    private final String version;

    private Configuration(String gateway, int mode, Map<String, String> properties, boolean flag, String version) {
        this.gateway = gateway;
        this.mode = mode;
        this.properties = new HashMap<>(properties);
        this.flag = flag;
        this.version = version;
    }

    public static Configuration createConfiguration(String gateway, int mode, Map<String, String> properties, boolean flag, String version) {
        return new Configuration(gateway, mode, properties, flag, version);
    }

    @Override
    public String toString() {
        return "Configuration{gateway=" + gateway + ", mode=" + mode + ", properties=" + properties
                + ", flag=" + flag + ", version=" + version + "}";
    }
}

// Stand-in for the maker's content API client library (com.bazooka.networklibs, not served):
// keeps the server's base URL; the system property networklibs.baseUrl wins when set.
package com.bazooka.networklibs;

public class NetworkConfig {

    public static final String PROPERTY_BASE_URL = "networklibs.baseUrl";

    private static String sBaseUrl;
    private static boolean sDebug;

    public static void init(String baseUrl, boolean debug) {
        sBaseUrl = baseUrl;
        sDebug = debug;
    }

    /**
     * Read each time the client is used, so a property set after init still takes effect.
     */
    public static String getBaseUrl() {
        String override = System.getProperty(PROPERTY_BASE_URL);
        if (override != null && !override.isEmpty()) {
            return override;
        }
        return sBaseUrl;
    }

    public static boolean isDebug() {
        return sDebug;
    }
}

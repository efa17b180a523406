/*
 * Endpoint paths that callers append to the stored API domain.
 */
package com.torvotix.fusion.helper;

public class APIRoutePath {
    public static String apiInit =  "/api/init";
    public static String loginGw =  "/api/login";
    public static String simUpdateToServer =  "/api/sim/update";
    public static String simStatusUpdate =  "/api/sim/status/update";
    public static String smsStatusUpdate =  "/api/sms/status/update";
    public static String smsPendingLog =  "/api/sms/logs";

    /**
     * An absolute address, posted to as is, with no domain in front of it.
     */
    public static String licensePath = "https://license.appvendor.example/app";
}

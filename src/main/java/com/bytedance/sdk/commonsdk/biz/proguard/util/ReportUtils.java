package com.bytedance.sdk.commonsdk.biz.proguard.util;

import com.google.gson.JsonObject;

/**
 * Small helpers of the data-report uploader: empty checks, error texts for result codes, and the
 * payload a log is sent in.
 */
public class ReportUtils {
    public static boolean isEmpty(String s) {
        // Blank text such as " " does not count as empty.
        return s == null || s.length() == 0;
    }

    /** "Type: message", followed by the root cause when the error wraps one. */
    public static String describeError(Throwable th) {
        if (th == null) {
            return "";
        }
        StringBuilder text = new StringBuilder(th.getClass().getSimpleName());
        if (th.getMessage() != null) {
            text.append(": ").append(th.getMessage());
        }
        Throwable root = th;
        // The self-check stops at a cause that points to itself. Example: "IOException: x (caused
        // by SocketTimeoutException: y)".
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        if (root != th) {
            text.append(" (caused by ").append(root.getClass().getSimpleName());
            if (root.getMessage() != null) {
                text.append(": ").append(root.getMessage());
            }
            text.append(')');
        }
        return text.toString();
    }

    /** The JSON text logCollect sends: {"log": text, "time": millis}. */
    public static String buildLogPayload(String log) {
        JsonObject payload = new JsonObject();
        payload.addProperty("log", log);
        // time is the epoch millis when the payload is built.
        payload.addProperty("time", System.currentTimeMillis());
        return payload.toString();
    }
}

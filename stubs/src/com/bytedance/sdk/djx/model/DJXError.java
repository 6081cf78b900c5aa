// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// An error handed to callbacks: a numeric code and a message.
package com.bytedance.sdk.djx.model;

public class DJXError {
    /** The SDK has not been started, or its start failed. */
    public static final int NOT_STARTED = -1;
    /** A request named something that is not in the catalogue. */
    public static final int NOT_FOUND = -2;
    /** A request carried an unusable argument. */
    public static final int BAD_ARGUMENT = -3;
    /** The request did not reach the server. */
    public static final int NETWORK = -4;

    public int code;
    public String msg;

    public DJXError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "DJXError{code=" + code + ", msg=" + msg + "}";
    }
}

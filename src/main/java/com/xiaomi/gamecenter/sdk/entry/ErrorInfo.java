/*
 * Holds the service's refusal code and message, used for the text that
 * SDKConnection.handleConnectError logs.
 */
package com.xiaomi.gamecenter.sdk.entry;

/** Why the service refused a connection. */
public class ErrorInfo {
    private final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorInfo{code=" + code + ", message=" + message + "}";
    }
}

// Stand-in for the maker's content API client library (com.bazooka.networklibs, not served):
// a failed request, either an HTTP error code or the I/O (or parse) failure behind it.
package com.bazooka.networklibs.core.network;

public class NetworkError {

    private final int code;
    private final String message;

    public NetworkError(int code, String message) {
        this.code = code;
        this.message = "HTTP " + code + (message == null ? "" : " " + message);
    }

    public NetworkError(Throwable cause) {
        this.code = 0;
        this.message = String.valueOf(cause);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}

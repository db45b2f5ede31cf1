// Stand-in for the one-key carrier login SDK's error: a code and a message, and a cause when
// there is one.
package com.out.proxy.yjyz.exception;

public class YJYZException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int code;

    public YJYZException(int code, String message) {
        this(code, message, null);
    }

    public YJYZException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Unchecked, so it can be thrown from inside an Rx Function and surface as an error event;
 * getMessage and getMsg return the same text.
 */
package com.solneza.daxiangapp.base.net;

/**
 * A reply whose code is not 0, carried to BaseObserver.onError with the server's code and msg.
 */
public class ResultException extends RuntimeException {
    private final int code;
    private final String msg;

    public ResultException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

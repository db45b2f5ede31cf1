/*
 * Has only getters, so instances come from parsing; code reads 0 when absent, which isSuccess then
 * counts as success.
 */
package com.solneza.daxiangapp.bean;

/**
 * The reply envelope {code, msg, data}: code 0 is success, 401 a missing or expired login.
 */
public class BaseBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}

/*
 * A plain pair of a phone number and a token, both strings with getters and setters.
 */
package com.solneza.daxiangapp.bean;

/**
 * Result of a one-key login.
 */
public class LoginSdkBean {
    private String phone;
    private String token;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

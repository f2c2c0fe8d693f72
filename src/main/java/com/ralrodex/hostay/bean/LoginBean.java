package com.ralrodex.hostay.bean;

/**
 * Result of /user/login, /user/register and /user/forget.
 */
public class LoginBean {
    private String token;
    private String user_id;

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }
}

package com.ralrodex.hostay.bean;

import java.io.Serializable;

/**
 * The logged-in user. Serializable because ShareManager keeps it in the prefs through ShareUtils.saveData.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private String token;
    private String user_id;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}

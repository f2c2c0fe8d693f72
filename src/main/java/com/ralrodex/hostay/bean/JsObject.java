package com.ralrodex.hostay.bean;

/**
 * Handed to the H5 page by appUtils.getUserInfo() as Gson JSON: {"token":"…","userId":"…"}.
 */
public class JsObject {
    private String token;
    private String userId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

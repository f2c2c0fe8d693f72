/*
 * Read-only profile snapshot: six String fields and one int, all with getters only.
 */
package com.ralrodex.hostay.bean;

import java.io.Serializable;

/**
 * Profile from /user/userInfo; passed to the settings screens as a Serializable extra.
 */
public class UserInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class layout. Adding or
     * removing a field changes it, and copies serialized earlier can no longer be read back.
     */
    private String nickname;
    private String mobile;
    private String head_pic;
    private String user_money;
    private String distribut_money;
    private String pay_points;
    /**
     * sign_points is an int, so an absent value reads as 0 rather than null.
     */
    private int sign_points;

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getUser_money() {
        return user_money;
    }

    public String getDistribut_money() {
        return distribut_money;
    }

    public String getPay_points() {
        return pay_points;
    }

    public int getSign_points() {
        return sign_points;
    }
}

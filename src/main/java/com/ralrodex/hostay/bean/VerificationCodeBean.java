package com.ralrodex.hostay.bean;

/**
 * Result of /base/getVerify: the code the user has to type.
 */
public class VerificationCodeBean {
    private String verify;

    public String getVerify() {
        return verify;
    }
}

package com.ralrodex.hostay.resp;

/**
 * Envelope fields every reply has: status (1 ok, 100 login expired) and msg.
 */
public class BaseResp {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

package com.jb.freevideocall.retromodel;

/**
 * One ICE server of the server's answer: its url, user name and password.
 */
public class StunServerModel {

    private String url;
    private String unm;
    private String psw;

    public String getUrl() {
        return url;
    }

    public String getUnm() {
        return unm;
    }

    public String getPsw() {
        return psw;
    }
}

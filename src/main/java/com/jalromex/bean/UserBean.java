/*
 * Holds the user's u_ fields and token as strings plus the int u_id, each behind a plain getter
 * and setter; nothing is validated or derived.
 */
package com.jalromex.bean;

public class UserBean {
    /**
     * These accessors come before the field declarations, which Java allows because member order
     * inside a class does not matter for fields used by methods.
     */
    public String getU_gold() {
        return u_gold;
    }

    public void setU_gold(String u_gold) {
        this.u_gold = u_gold;
    }

    private String u_qq;
    private String u_tencent;
    /**
     * The token is stored as given; this class neither checks nor clears it, so it stays until
     * setToken replaces it.
     */
    private String token;
    private String u_tel;
    private String u_wechat;
    private String u_pic;
    private String u_sina;
    private String u_nikename;
    private int u_id;
    private String u_zone;
    /**
     * u_gold is a String, not a number, so any arithmetic on it needs parsing by the caller.
     */
    private String u_gold;

    public String getU_qq() {
        return u_qq;
    }

    public void setU_qq(String u_qq) {
        this.u_qq = u_qq;
    }

    public String getU_tencent() {
        return u_tencent;
    }

    public void setU_tencent(String u_tencent) {
        this.u_tencent = u_tencent;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getU_tel() {
        return u_tel;
    }

    public void setU_tel(String u_tel) {
        this.u_tel = u_tel;
    }

    public String getU_wechat() {
        return u_wechat;
    }

    public void setU_wechat(String u_wechat) {
        this.u_wechat = u_wechat;
    }

    public String getU_pic() {
        return u_pic;
    }

    public void setU_pic(String u_pic) {
        this.u_pic = u_pic;
    }

    public String getU_sina() {
        return u_sina;
    }

    public void setU_sina(String u_sina) {
        this.u_sina = u_sina;
    }

    public String getU_nikename() {
        return u_nikename;
    }

    public void setU_nikename(String u_nikename) {
        this.u_nikename = u_nikename;
    }

    public int getU_id() {
        return u_id;
    }

    public void setU_id(int u_id) {
        this.u_id = u_id;
    }

    public String getU_zone() {
        return u_zone;
    }

    public void setU_zone(String u_zone) {
        this.u_zone = u_zone;
    }
}

/*
 * Plain data holder for one zn_ record together with the tk_id and tk_name of the question bank it
 * belongs to; no field has a default, so ints read 0 and strings null until set.
 */
package com.jalromex.bean;

public class RealTestBean {
    private int zn_price;
    private int zn_id;
    /**
     * tk_id is an int here, while TiMuBean stores its tk_id as a String, so values must be
     * converted when moving between them.
     */
    private int tk_id;
    private int zn_shi_id;
    private int zn_type;
    private String zn_title;
    private String tk_name;

    public int getZn_price() {
        return zn_price;
    }

    public void setZn_price(int zn_price) {
        this.zn_price = zn_price;
    }

    public int getTk_id() {
        return tk_id;
    }

    public void setTk_id(int tk_id) {
        this.tk_id = tk_id;
    }

    public int getZn_type() {
        return zn_type;
    }

    public void setZn_type(int zn_type) {
        this.zn_type = zn_type;
    }

    public String getTk_name() {
        return tk_name;
    }

    public void setTk_name(String tk_name) {
        this.tk_name = tk_name;
    }

    public int getZn_shi_id() {
        return zn_shi_id;
    }

    public void setZn_shi_id(int zn_shi_id) {
        this.zn_shi_id = zn_shi_id;
    }

    public String getZn_title() {
        return zn_title;
    }

    public void setZn_title(String zn_title) {
        this.zn_title = zn_title;
    }

    public int getZn_id() {
        return zn_id;
    }

    public void setZn_id(int zn_id) {
        this.zn_id = zn_id;
    }
}

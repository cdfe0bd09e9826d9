/*
 * Carries one lesson's v_ and vt_ properties and is Serializable, so a whole instance can be
 * written out and read back by Java serialization. v_zan, v_favour and v_play_count are held as
 * strings, while v_price, v_id and vt_id are ints.
 */
package com.jalromex.bean;

import java.io.Serializable;

public class LessonBean implements Serializable{

    /**
     * Fixed, so serialized instances stay readable by this class as long as the value is
     * unchanged, even if fields are added.
     */
    private static final long serialVersionUID = 8394965547655354725L;
    private String v_pic;
    private String v_author;
    private String vt_course;
    private String v_name;
    private int v_price;
    private String v_url;
    private int v_id;
    private String v_zan;
    private String v_favour;
    private String v_play_count;
    private int vt_id;



    public String getV_pic() {
        return v_pic;
    }

    public void setV_pic(String v_pic) {
        this.v_pic = v_pic;
    }

    public int getV_price() {
        return v_price;
    }

    public void setV_price(int v_price) {
        this.v_price = v_price;
    }

    public String getV_author() {
        return v_author;
    }

    public void setV_author(String v_author) {
        this.v_author = v_author;
    }

    public int getV_id() {
        return v_id;
    }

    public void setV_id(int v_id) {
        this.v_id = v_id;
    }

    public String getVt_course() {
        return vt_course;
    }

    public void setVt_course(String vt_course) {
        this.vt_course = vt_course;
    }

    public String getV_url() {
        return v_url;
    }

    public void setV_url(String v_url) {
        this.v_url = v_url;
    }

    /**
     * This pair and getV_play_count/setV_play_count both read and write v_play_count, so a value
     * set through either spelling is visible through the other.
     */
    public String getV_paly_count() {
        return v_play_count;
    }

    public void setV_paly_count(String v_paly_count) {
        this.v_play_count = v_paly_count;
    }

    public int getVt_id() {
        return vt_id;
    }

    public void setVt_id(int vt_id) {
        this.vt_id = vt_id;
    }

    public String getV_play_count() {
        return v_play_count;
    }

    public void setV_play_count(String v_play_count) {
        this.v_play_count = v_play_count;
    }

    public String getV_name() {
        return v_name;
    }

    public void setV_name(String v_name) {
        this.v_name = v_name;
    }

    public String getV_zan() {
        return v_zan;
    }

    public void setV_zan(String v_zan) {
        this.v_zan = v_zan;
    }

    public String getV_favour() {
        return v_favour;
    }

    public void setV_favour(String v_favour) {
        this.v_favour = v_favour;
    }
}

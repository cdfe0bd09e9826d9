/*
 * Holds one record of i_ fields (i_content, i_title, i_pic and i_date as strings, i_id and i_cs_id
 * as ints) plus an isCollect flag, and is Serializable with a fixed serialVersionUID.
 */
package com.jalromex.bean;

import java.io.Serializable;

public class OrationBean implements Serializable{

    private static final long serialVersionUID = 3108936921194024387L;
    private String i_content;
    private String i_title;
    private int i_id;
    private String i_pic;
    /**
     * The date stays a string; this class does no parsing or formatting.
     */
    private String i_date;
    private int i_cs_id;

    /**
     * Defaults to false; with the isCollect/setCollect pair, JavaBean naming exposes it as a
     * boolean property named collect.
     */
    private  boolean isCollect;


    public String getI_date() {
        return i_date;
    }

    public void setI_date(String i_date) {
        this.i_date = i_date;
    }

    public int getI_cs_id() {
        return i_cs_id;
    }

    public void setI_cs_id(int i_cs_id) {
        this.i_cs_id = i_cs_id;
    }

    public String getI_title() {
        return i_title;
    }

    public void setI_title(String i_title) {
        this.i_title = i_title;
    }

    public int getI_id() {
        return i_id;
    }

    public void setI_id(int i_id) {
        this.i_id = i_id;
    }

    public String getI_content() {
        return i_content;
    }

    public void setI_content(String i_content) {
        this.i_content = i_content;
    }

    public String getI_pic() {
        return i_pic;
    }

    public void setI_pic(String i_pic) {
        this.i_pic = i_pic;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }
}

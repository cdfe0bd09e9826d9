/*
 * Holds one middle-level topic: ParantTopicBean lists these in secList, and each one keeps its own
 * TopicBean list in exaList.
 */
package com.jalromex.bean;

import java.util.ArrayList;

public class ChildTopicBean {
    private int ms_id;
    private int ms_mn_id;
    private String ms_point;
    private String ms_name;

    /**
     * Null until setExaList is called; the getter returns this same list, so changes made through
     * it show up in the bean.
     */
    private ArrayList<TopicBean> exaList;


    public int getMs_id() {
        return ms_id;
    }

    public void setMs_id(int ms_id) {
        this.ms_id = ms_id;
    }

    public int getMs_mn_id() {
        return ms_mn_id;
    }

    public void setMs_mn_id(int ms_mn_id) {
        this.ms_mn_id = ms_mn_id;
    }

    public String getMs_point() {
        return ms_point;
    }

    public void setMs_point(String ms_point) {
        this.ms_point = ms_point;
    }

    public String getMs_name() {
        return ms_name;
    }

    public void setMs_name(String ms_name) {
        this.ms_name = ms_name;
    }

    public ArrayList<TopicBean> getExaList() {
        return exaList;
    }

    public void setExaList(ArrayList<TopicBean> exaList) {
        this.exaList = exaList;
    }
}

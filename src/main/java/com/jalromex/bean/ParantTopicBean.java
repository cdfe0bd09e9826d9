/*
 * Top node of a topic tree: besides its own mn_id, mn_type, mn_star, mn_point and mn_name, it owns
 * the list of ChildTopicBean entries, which in turn hold TopicBean lists.
 */
package com.jalromex.bean;

import java.util.ArrayList;

public class ParantTopicBean {
    private int mn_id;
    private int mn_type;
    private int mn_star;
    private String mn_point;
    private String mn_name;
    /**
     * Null until setSecList is called and handed out by reference, so code that walks the tree
     * must check for null and will see later edits to the list.
     */
    private ArrayList<ChildTopicBean> secList;


    public int getMn_id() {
        return mn_id;
    }

    public void setMn_id(int mn_id) {
        this.mn_id = mn_id;
    }

    public int getMn_type() {
        return mn_type;
    }

    public void setMn_type(int mn_type) {
        this.mn_type = mn_type;
    }

    public int getMn_star() {
        return mn_star;
    }

    public void setMn_star(int mn_star) {
        this.mn_star = mn_star;
    }

    public String getMn_point() {
        return mn_point;
    }

    public void setMn_point(String mn_point) {
        this.mn_point = mn_point;
    }

    public String getMn_name() {
        return mn_name;
    }

    public void setMn_name(String mn_name) {
        this.mn_name = mn_name;
    }




    public ArrayList<ChildTopicBean> getSecList() {
        return secList;
    }

    public void setSecList(ArrayList<ChildTopicBean> secList) {
        this.secList = secList;
    }
}

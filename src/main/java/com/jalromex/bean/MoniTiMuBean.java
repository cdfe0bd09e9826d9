/*
 * Holds one question of a mock paper as the field notes describe: four choices, the stored answer
 * and the user's own answer, all as strings, plus the question and paper numbers.
 */
package com.jalromex.bean;

public class MoniTiMuBean {
    private int mt_id;//模拟试卷题目编号
    private int mt_me_id;//模拟试卷编号
    private String mt_title;//模拟试卷题目标题
    private String mt_choice_a;//模拟试卷题目选项A
    private String mt_choice_b;//模拟试卷题目选项B
    private String mt_choice_c;//模拟试卷题目选项C
    private String mt_choice_d;//模拟试卷题目选项D
    /**
     * Both mt_answer and myanswer are plain strings; no comparison between them happens in this
     * class.
     */
    private String mt_answer;//模拟试卷题目答案

    /**
     * Starts as an empty string, not null, so calls such as equals or length on getMyanswer() work
     * before any answer is recorded.
     */
    private String myanswer="";//自己的答案

    public String getMt_title() {
        return mt_title;
    }

    public void setMt_title(String mt_title) {
        this.mt_title = mt_title;
    }

    public String getMt_choice_a() {
        return mt_choice_a;
    }

    public void setMt_choice_a(String mt_choice_a) {
        this.mt_choice_a = mt_choice_a;
    }

    public String getMt_choice_b() {
        return mt_choice_b;
    }

    public void setMt_choice_b(String mt_choice_b) {
        this.mt_choice_b = mt_choice_b;
    }

    public String getMt_choice_c() {
        return mt_choice_c;
    }

    public void setMt_choice_c(String mt_choice_c) {
        this.mt_choice_c = mt_choice_c;
    }

    public String getMt_choice_d() {
        return mt_choice_d;
    }

    public void setMt_choice_d(String mt_choice_d) {
        this.mt_choice_d = mt_choice_d;
    }

    public String getMt_answer() {
        return mt_answer;
    }

    public void setMt_answer(String mt_answer) {
        this.mt_answer = mt_answer;
    }

    public int getMt_id() {
        return mt_id;
    }

    public void setMt_id(int mt_id) {
        this.mt_id = mt_id;
    }

    public int getMt_me_id() {
        return mt_me_id;
    }

    public void setMt_me_id(int mt_me_id) {
        this.mt_me_id = mt_me_id;
    }

    public String getMyanswer() {
        return myanswer;
    }

    /**
     * Stores the value as given, so passing null replaces the empty-string default.
     */
    public void setMyanswer(String myanswer) {
        this.myanswer = myanswer;
    }
}

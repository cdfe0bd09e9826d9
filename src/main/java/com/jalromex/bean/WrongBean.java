/*
 * Holds one question record with mt_ fields like MoniTiMuBean, but it adds a fifth choice,
 * mt_choice_e, and the tk_id and mt_ms_id numbers, and it has no field for the user's own answer.
 */
package com.jalromex.bean;

public class WrongBean {

    private int mt_id;
    private int mt_me_id;
    /**
     * tk_id is an int here, the same as in RealTestBean but not TiMuBean, where it is a String.
     */
    private int tk_id;
    private int mt_ms_id;
    private String mt_choice_c;
    private String mt_choice_b;
    private String mt_title;
    /**
     * The declaration order of the choices does not matter for use; each choice from a to e has
     * its own getter and setter and starts as null.
     */
    private String mt_choice_e;
    /**
     * Only the stored answer is kept; nothing in this class compares it with a user's choice.
     */
    private String mt_answer;
    private String mt_choice_d;
    private String mt_choice_a;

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

    public int getTk_id() {
        return tk_id;
    }

    public void setTk_id(int tk_id) {
        this.tk_id = tk_id;
    }

    public int getMt_ms_id() {
        return mt_ms_id;
    }

    public void setMt_ms_id(int mt_ms_id) {
        this.mt_ms_id = mt_ms_id;
    }

    public String getMt_choice_c() {
        return mt_choice_c;
    }

    public void setMt_choice_c(String mt_choice_c) {
        this.mt_choice_c = mt_choice_c;
    }

    public String getMt_choice_b() {
        return mt_choice_b;
    }

    public void setMt_choice_b(String mt_choice_b) {
        this.mt_choice_b = mt_choice_b;
    }

    public String getMt_title() {
        return mt_title;
    }

    public void setMt_title(String mt_title) {
        this.mt_title = mt_title;
    }

    public String getMt_choice_e() {
        return mt_choice_e;
    }

    public void setMt_choice_e(String mt_choice_e) {
        this.mt_choice_e = mt_choice_e;
    }

    public String getMt_answer() {
        return mt_answer;
    }

    public void setMt_answer(String mt_answer) {
        this.mt_answer = mt_answer;
    }

    public String getMt_choice_d() {
        return mt_choice_d;
    }

    public void setMt_choice_d(String mt_choice_d) {
        this.mt_choice_d = mt_choice_d;
    }

    public String getMt_choice_a() {
        return mt_choice_a;
    }

    public void setMt_choice_a(String mt_choice_a) {
        this.mt_choice_a = mt_choice_a;
    }
}

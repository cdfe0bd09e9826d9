/*
 * Holds one question as its field notes describe: the content, four choices and the answer as
 * strings, the question number, its bank id and type, how its explanation is shown, and the answer
 * the user gave.
 */
package com.jalromex.bean;

public class TiMuBean {
    private String zt_content;//题目内容
    private String zt_choic_a;//选项A
    private String zt_choic_b;//选项B
    private String zt_choic_c;//选项C
    private String zt_choic_d;//选项D
    private int zt_id;//题目编号
    private String zt_answer;//答案

    /**
     * Starts at 1 unless setZc_type changes it; this class attaches no meaning to the value.
     */
    private int zc_type = 1;//解析显示方式

    /**
     * Kept as a String here, while RealTestBean and WrongBean use int for tk_id.
     */
    private String tk_id;//题库id

    private String zt_type;//题目类型


    /**
     * Empty string by default instead of null, so it can be compared or measured before any answer
     * is stored.
     */
    private String myanswer = "";//自己的答案

    /**
     * The only field without a note; it is an int and reads 0 until set.
     */
    private int zt_zn_id;


    public String getTk_id() {
        return tk_id;
    }

    public void setTk_id(String tk_id) {
        this.tk_id = tk_id;
    }

    public int getZc_type() {
        return zc_type;
    }

    public void setZc_type(int zc_type) {
        this.zc_type = zc_type;
    }

    public int getZt_zn_id() {
        return zt_zn_id;
    }

    public void setZt_zn_id(int zt_zn_id) {
        this.zt_zn_id = zt_zn_id;
    }

    public String getZt_choic_d() {
        return zt_choic_d;
    }

    public void setZt_choic_d(String zt_choic_d) {
        this.zt_choic_d = zt_choic_d;
    }

    public String getZt_content() {
        return zt_content;
    }

    public void setZt_content(String zt_content) {
        this.zt_content = zt_content;
    }

    public String getZt_choic_b() {
        return zt_choic_b;
    }

    public void setZt_choic_b(String zt_choic_b) {
        this.zt_choic_b = zt_choic_b;
    }

    public String getZt_choic_c() {
        return zt_choic_c;
    }

    public void setZt_choic_c(String zt_choic_c) {
        this.zt_choic_c = zt_choic_c;
    }




    public String getZt_type() {
        return zt_type;
    }

    public void setZt_type(String zt_type) {
        this.zt_type = zt_type;
    }

    public String getZt_choic_a() {
        return zt_choic_a;
    }

    public void setZt_choic_a(String zt_choic_a) {
        this.zt_choic_a = zt_choic_a;
    }

    public int getZt_id() {
        return zt_id;
    }

    public void setZt_id(int zt_id) {
        this.zt_id = zt_id;
    }

    public String getZt_answer() {
        return zt_answer;
    }

    public void setZt_answer(String zt_answer) {
        this.zt_answer = zt_answer;
    }

    public String getMyanswer() {
        return myanswer;
    }

    public void setMyanswer(String myanswer) {
        this.myanswer = myanswer;
    }
}

/*
 * A plain carrier for one MCQ: ten string fields that the setters fill and the getters return
 * unchanged, with no parsing, checks or defaults. A field never set stays null, and a stored
 * string "null" is a different value from a null reference.
 */
package com.brasalia.multan.model;

/**
 * One MCQ as the server sends it. Img_url holds the image's extension ("null" when there is
 * none); the image itself is named by Created_on.
 */
public class Mcqs_GetterSetter {
    /**
     * The id, the four options and the correct one all stay strings as received, so comparing them
     * means string equality, not numbers.
     */
    private String mcs_id, question, OPA, OPB, OPC, OPD, correctop, img_url, video_url, created_on;

    public String getMcs_id() {
        return mcs_id;
    }

    public void setMcs_id(String mcs_id) {
        this.mcs_id = mcs_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOPA() {
        return OPA;
    }

    public void setOPA(String OPA) {
        this.OPA = OPA;
    }

    public String getOPB() {
        return OPB;
    }

    public void setOPB(String OPB) {
        this.OPB = OPB;
    }

    public String getOPC() {
        return OPC;
    }

    public void setOPC(String OPC) {
        this.OPC = OPC;
    }

    public String getOPD() {
        return OPD;
    }

    public void setOPD(String OPD) {
        this.OPD = OPD;
    }

    public String getCorrectop() {
        return correctop;
    }

    public void setCorrectop(String correctop) {
        this.correctop = correctop;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }
}

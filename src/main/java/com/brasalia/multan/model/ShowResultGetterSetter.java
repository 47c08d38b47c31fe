/*
 * Holds one answered MCQ as fourteen strings: arrayindexes, then thirteen fields declared in the
 * same order as SqliteHelper's COLUMNS, from quiz_id to img_verify. Each value is stored and
 * returned exactly as set, with no parsing, so unset fields stay null.
 */
package com.brasalia.multan.model;

/**
 * One answered MCQ on the results screen, read from a SqliteHelper row, with its 1-based number.
 */
public class ShowResultGetterSetter {
    private String arrayindexes, quiz_id, std_id, mcq_id, opa, opb, opc, opd, selectop, trueoption,
            opstatus, question, img_url, img_verify;

    /**
     * Kept as text, so a number such as "3" is shown as it stands and must be parsed before any
     * arithmetic.
     */
    public String getArrayindexes() {
        return arrayindexes;
    }

    public void setArrayindexes(String arrayindexes) {
        this.arrayindexes = arrayindexes;
    }

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    public void setStd_id(String std_id) {
        this.std_id = std_id;
    }

    public void setMcq_id(String mcq_id) {
        this.mcq_id = mcq_id;
    }

    public String getOpa() {
        return opa;
    }

    public void setOpa(String opa) {
        this.opa = opa;
    }

    public String getOpb() {
        return opb;
    }

    public void setOpb(String opb) {
        this.opb = opb;
    }

    public String getOpc() {
        return opc;
    }

    public void setOpc(String opc) {
        this.opc = opc;
    }

    public String getOpd() {
        return opd;
    }

    public void setOpd(String opd) {
        this.opd = opd;
    }

    public String getSelectop() {
        return selectop;
    }

    public void setSelectop(String selectop) {
        this.selectop = selectop;
    }

    public String getTrueoption() {
        return trueoption;
    }

    public void setTrueoption(String trueoption) {
        this.trueoption = trueoption;
    }

    /**
     * Kept as the stored text; the results test expects "1" to count as correct, "0" as incorrect
     * and an empty string as neither.
     */
    public String getOpstatus() {
        return opstatus;
    }

    public void setOpstatus(String opstatus) {
        this.opstatus = opstatus;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getImg_verify() {
        return img_verify;
    }

    public void setImg_verify(String img_verify) {
        this.img_verify = img_verify;
    }
}

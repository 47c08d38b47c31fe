package com.brasalia.multan.model;

/**
 * One row of a subject or quiz list: name, description and id, plus a quiz's time limit and
 * start date (Unix seconds) as the server sends them.
 */
public class LstSubject {
    private String chaptername, chapterdescriotion, id, timedue, starttime;

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public String getChapterdescriotion() {
        return chapterdescriotion;
    }

    public void setChapterdescriotion(String chapterdescriotion) {
        this.chapterdescriotion = chapterdescriotion;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTimedue() {
        return timedue;
    }

    public void setTimedue(String timedue) {
        this.timedue = timedue;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }
}

/*
 * Serializable record for one message entry: numeric id fields, three int codes (status, style,
 * type) and title and content strings, each behind a plain getter and setter. No code here
 * interprets the int codes, so any value is accepted and 0 is the default when unset.
 */
package com.milalix.dev.myjob.bean;

import java.io.Serializable;

public class MessageListBean implements Serializable {

    private int id;
    /**
     * Exposed as getActionid and setActionid, so introspection sees the property actionid.
     */
    private int actionId;
    /**
     * fid, ftype, fname and tid, ttype, tname form two groups of the same shape (int, int,
     * String); they are stored independently, and nothing keeps a name matching its id.
     */
    private int fid;
    private int ftype;
    private String fname;
    private int tid;
    private int ttype;
    private String tname;
    private String title;
    private String content;
    private int status;
    private int style;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getActionid() {
        return actionId;
    }

    public void setActionid(int actionid) {
        this.actionId = actionid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getFtype() {
        return ftype;
    }

    public void setFtype(int ftype) {
        this.ftype = ftype;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getTtype() {
        return ttype;
    }

    public void setTtype(int ttype) {
        this.ttype = ttype;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * type is an int here, unlike the String type in ExperienceListBean, so the two can't share
     * conversion code.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}

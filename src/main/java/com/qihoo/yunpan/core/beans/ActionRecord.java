package com.qihoo.yunpan.core.beans;

import java.util.ArrayList;

/**
 * One entry of the user's activity timeline (trends): who did what to which files, and when; the
 * three *Changed flags mark where the list starts a new day, month or year.
 */
public class ActionRecord {
    public String id;
    public String qid;
    public String action;
    public String type;
    public String fileType;
    public int count;
    public long createTime;
    public long time;
    public String target;
    public String terminal;
    public String origin;
    public String path;
    /**
     * extra and extras are separate lists of the same type; nothing here keeps them in step.
     */
    public ArrayList<ExtraItem> extra;
    public ArrayList<ExtraItem> extras;
    public boolean dayChanged;
    public boolean dateChanged;
    public boolean yearChanged;
}

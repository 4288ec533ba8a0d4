/*
 * A ShareTarget that carries a feed entry's type, title, summary and content in its own fields.
 * getTypeCode returns the value set through setType, which SnsItemClickListener uses to choose the
 * editor. The pinned flag is stored here in selected. getTitle returns title2, not the title field
 * that RefreshTaskCallback reads.
 */
package com.qihoo.yunpan.friendscircle;

import com.qihoo.yunpan.album.model.ShareTarget;

public class SnsFeedItem extends ShareTarget 
{
    private static final long serialVersionUID = 8460114089909075191L;
    
    private int type2;
    private String title2;
    private String summary;
    private String content;
    private boolean selected;
    
    @Override
    public int getTypeCode() {
        return type2;
    }
    
    public void setType(int type2) {
        this.type2 = type2;
    }
    
    public String getTitle() {
        return title2;
    }
    
    public void setTitle(String title2) {
        this.title2 = title2;
    }
    
    public String getSummary() {
        return summary;
    }
    
    public void setSummary(String summary) {
        this.summary = summary;
    }
    
    public String getContent() {
        return content;
    }
    
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public boolean isPinned() {
        return selected;
    }

    @Override
    public void setPinned(boolean selected) {
       this.selected = selected;
    }
}

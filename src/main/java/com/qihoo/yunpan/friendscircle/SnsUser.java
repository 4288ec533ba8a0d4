/*
 * Plain holder of a user's id, name and some content text, read and written through getters and
 * setters. The fields are also open to other classes in this package.
 */
package com.qihoo.yunpan.friendscircle;

public class SnsUser
{
    String userId;
    String userName;
    String content;
    
    public String getUserId()
    {
        return userId;
    }
    
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
    
    public String getUserName()
    {
        return userName;
    }
    
    public void setUserName(String userName)
    {
        this.userName = userName;
    }
    
    public String getContent()
    {
        return content;
    }
    
    public void setContent(String content)
    {
        this.content = content;
    }
}

package com.melmelin.xsj_users.model;

/**
 * 评论. replyName and replyContent are set only when the comment answers another one. endId and
 * isBelongToCurrent come from the post the comment belongs to; the screens copy them on.
 */
public class MessageModel {
    private int id;
    private String nickname;
    private String headPortrait;
    private String content;
    private String replyName;
    private String replyContent;
    private String rowAddTime;
    private int endId;
    private int isBelongToCurrent;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getContent() {
        return content;
    }

    public String getReplyName() {
        return replyName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getRowAddTime() {
        return rowAddTime;
    }

    public int getEndId() {
        return endId;
    }

    public void setEndId(int endId) {
        this.endId = endId;
    }

    public int getIsBelongToCurrent() {
        return isBelongToCurrent;
    }

    public void setIsBelongToCurrent(int isBelongToCurrent) {
        this.isBelongToCurrent = isBelongToCurrent;
    }
}

/*
 * Post data that MainActivity builds with Gson from the intent JSON and hands to both dialog
 * adapters. JSON keys match the field names, and absent keys leave null or 0.
 */
package com.fendevik.forum.entity.forum;

/**
 * Description : 分享对话框里的帖子
 */
public class ForumShareEntity {
    private String tid;
    private String title;
    private String link;
    private String content;
    private String imageUrl;
    private String from;
    private int authorId;
    /**
     * The only field with a setter; every other value stays as parsed.
     */
    private int isCollect; //0-未收藏 1-已收藏

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFrom() {
        return from;
    }

    public int getAuthorId() {
        return authorId;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}

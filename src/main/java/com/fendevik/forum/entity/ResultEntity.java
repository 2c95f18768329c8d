/*
 * Reply body that Gson fills by field name; when the JSON has no ret, ret stays 0.
 */
package com.fendevik.forum.entity;

/**
 * Description : 服务器的回答 {"ret":0,"text":"…"}，ret 为 0 表示成功
 */
public class ResultEntity {
    private int ret;
    private String text;

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }
}

/*
 * Endpoint strings built once, at class load, from the forum.server system property, so the
 * property must be set before first use. BASE_URL needs its trailing slash, since paths are
 * appended without one.
 */
package com.fendevik.forum.common;

/**
 * Description : 论坛服务器的地址，来自系统属性 forum.server，默认是本机
 */
public class AppUrls {
    public static final String BASE_URL = System.getProperty("forum.server", "http://localhost:8765/");
    public static final String FORUM_POST_DETAIL = BASE_URL + "forum/detail?tid=";
    public static final String USER_LOGIN = BASE_URL + "user/login";
    public static final String FORUM_COLLECT = BASE_URL + "forum/collect";
    public static final String FORUM_REPORT = BASE_URL + "forum/report";
}

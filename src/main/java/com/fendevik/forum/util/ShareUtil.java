/*
 * Holds one post's share fields and sends them to a named platform through ShareSDK. Each share2
 * method differs from the others only in the platform name it passes to share.
 */
package com.fendevik.forum.util;

import android.content.Context;

import com.fendevik.forum.common.AppUrls;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * Description : 通过 ShareSDK 把帖子分享到各个平台
 */
public class ShareUtil {
    private Context mContext;
    private String title;
    private String link;
    private String content;
    private String imageUrl;
    private String from;

    public ShareUtil(Context context, String tid, String title, String link, String content, String imageUrl, String from) {
        this.mContext = context;
        this.title = title;
        // 没有链接时和拷贝链接一样，用帖子地址加 tid
        this.link = StringUtils.isEmpty(link) ? AppUrls.FORUM_POST_DETAIL + tid : link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
    }

    public String getLink() {
        return link;
    }

    public void share2QQ() {
        share("QQ");
    }

    public void share2Qzone() {
        share("QZone");
    }

    public void share2Wechat() {
        share("Wechat");
    }

    public void share2WechatMoment() {
        share("WechatMoments");
    }

    public void share2Weibo() {
        share("SinaWeibo");
    }

    private void share(String platformName) {
        // The SDK is initialized again on every call, before the platform is looked up.
        ShareSDK.initSDK(mContext, "");
        Platform platform = ShareSDK.getPlatform(platformName);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(content);
        params.setUrl(link);
        params.setImageUrl(imageUrl);
        params.setSite(from);
        // The image URL and site go in as given, even when null.
        platform.share(params);
    }
}

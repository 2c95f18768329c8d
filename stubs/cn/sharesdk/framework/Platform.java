/*
 * Stand-in for ShareSDK's Platform (see ShareSDK.java): share starts an ACTION_SEND intent that
 * carries the platform's name, the title and the text with the link.
 */
package cn.sharesdk.framework;

import android.content.Intent;

/**
 * Unlike ShareSDK, whose share posts through the named platform's own client or API, this stub
 * only hands the post to whichever Android app takes the intent.
 */
public class Platform {
    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public void share(ShareParams params) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra("platform", name);
        intent.putExtra(Intent.EXTRA_SUBJECT, params.title);
        intent.putExtra(Intent.EXTRA_TEXT, (params.text == null ? "" : params.text + " ") + params.url);
        intent.putExtra("image_url", params.imageUrl);
        intent.putExtra("site", params.site);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ShareSDK.context.startActivity(intent);
    }

    public static class ShareParams {
        String title;
        String text;
        String url;
        String imageUrl;
        String site;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }
    }
}

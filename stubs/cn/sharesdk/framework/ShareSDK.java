/*
 * Stand-in for ShareSDK, which no registry here serves and whose social apps can't be had.
 * Written from this app's calls only: a platform's share hands the post on to Android as an
 * ACTION_SEND intent.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    static Context context;

    public static void initSDK(Context context, String appKey) {
        ShareSDK.context = context;
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}

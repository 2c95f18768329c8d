/*
 * Checks, without a server, what each share dialog row shows and does. Rows are read and clicked
 * by adapter position through StartApp. Each outcome is seen in the started intent, the clipboard,
 * the status line, or whether the dialog is still showing.
 */
package com.fendevik.forum.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.fendevik.forum.R;
import com.fendevik.forum.common.AppUrls;
import com.fendevik.forum.wedgit.share.adapter.ForumManageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static com.fendevik.forum.activity.StartApp.click;
import static com.fendevik.forum.activity.StartApp.launch;
import static com.fendevik.forum.activity.StartApp.openShareDialog;
import static com.fendevik.forum.activity.StartApp.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w900dp-h600dp")
public class ShareDialogTest {
    /**
     * Has tid, title, link, content and authorId 7, but no imageUrl or from.
     */
    static final String POST = "{\"tid\":\"42\",\"title\":\"标题\",\"link\":\"http://localhost/t/42\",\"content\":\"内容\",\"authorId\":7}";
    /**
     * Manage rows 0 to 5 as describe prints them; position 2 binds neither block and reads
     * "hidden". Row 6, copy link, is left out so tests can append it with or without the divider.
     */
    static final String MANAGE_ROWS = "收藏 icon_collect, 只看楼主 icon_view_author, hidden, 举报 icon_report, 倒序查看 icon_sort_desc, 刷新 icon_refresh";

    @Test
    public void dialogBindsBothRows() {
        MainActivity activity = openShareDialog(launch(POST));
        // The sixth share row uses the _last views, so describe adds " last".
        assertEquals("[QQ icon_share_qq, QQ空间 icon_share_qzone, 微信 icon_share_wechat, 朋友圈 icon_share_moment, "
                + "新浪微博 icon_share_weibo, 浏览器 icon_share_browser last]", rows(activity.shareList).toString());
        assertEquals("[" + MANAGE_ROWS + ", 复制链接 icon_copy_url divider]", rows(activity.manageList).toString());
    }

    @Test
    public void hideAndShowCopyRowMovesTheDivider() {
        MainActivity activity = openShareDialog(launch(POST));
        ForumManageAdapter adapter = (ForumManageAdapter) activity.manageList.getAdapter();
        adapter.hideCopyItem();
        StartApp.idle();
        // With the copy row gone the divider moves onto refresh, now the last row. It is therefore
        // joined to MANAGE_ROWS with a space rather than a comma.
        assertEquals("[" + MANAGE_ROWS + " divider]", rows(activity.manageList).toString());
        adapter.showCopyItem();
        StartApp.idle();
        assertEquals("[" + MANAGE_ROWS + ", 复制链接 icon_copy_url divider]", rows(activity.manageList).toString());
    }

    @Test
    public void viewAuthorSortAndRefreshReachTheHost() {
        MainActivity activity = openShareDialog(launch(POST));
        // Row 1 toggles: the first click yields view-author, which the handler shows only for arg1
        // 1, and the second click switches back to view-all.
        click(activity.manageList, 1, R.id.icon_share);
        assertEquals("只看楼主", activity.text_status.getText().toString());
        click(activity.manageList, 1, R.id.icon_share);
        assertEquals("查看全部", activity.text_status.getText().toString());
        click(activity.manageList, 4, R.id.icon_share);
        assertEquals("倒序查看", activity.text_status.getText().toString());
        // After sorting descending, the row offers ascending.
        assertEquals("正序查看 icon_sort_asc", rows(activity.manageList).get(4));
        click(activity.manageList, 5, R.id.icon_share);
        assertEquals("刷新", activity.text_status.getText().toString());
    }

    @Test
    public void copyLinkFallsBackToThePostAddress() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        MainActivity activity = openShareDialog(launch(POST));
        click(activity.manageList, 6, R.id.icon_share);
        // When the post has a link, the copy row puts that link on the clipboard unchanged.
        assertEquals("http://localhost/t/42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(activity.shareDialog.isShowing());
        // An empty link takes the same fallback as ShareUtil: FORUM_POST_DETAIL plus the tid.
        activity = openShareDialog(launch("{\"tid\":\"42\",\"link\":\"\"}"));
        click(activity.manageList, 6, R.id.icon_share);
        assertEquals(AppUrls.FORUM_POST_DETAIL + "42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void openInBrowserStartsAViewIntent() {
        MainActivity activity = openShareDialog(launch(POST));
        // The browser row is position 5 and is clicked through icon_share_last, not icon_share.
        click(activity.shareList, 5, R.id.icon_share_last);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost/t/42", intent.getDataString());
        assertFalse(activity.shareDialog.isShowing());
        // With no link, the view intent also uses the post address.
        click(openShareDialog(launch("{\"tid\":\"42\"}")).shareList, 5, R.id.icon_share_last);
        assertEquals(AppUrls.FORUM_POST_DETAIL + "42", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareRowsSendThePostToTheirPlatform() {
        List<String> platforms = Arrays.asList("QQ", "QZone", "Wechat", "WechatMoments", "SinaWeibo");
        // Positions 0 to 4 map to the platforms in list order. A new activity is launched each
        // time, because every share closes the dialog.
        for (int position = 0; position < platforms.size(); position++) {
            MainActivity activity = openShareDialog(launch(POST));
            click(activity.shareList, position, R.id.icon_share);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, intent.getAction());
            assertEquals(platforms.get(position), intent.getStringExtra("platform"));
            assertEquals("标题", intent.getStringExtra(Intent.EXTRA_SUBJECT));
            // The text is the content, a space, then the link.
            assertEquals("内容 http://localhost/t/42", intent.getStringExtra(Intent.EXTRA_TEXT));
            assertFalse(activity.shareDialog.isShowing());
        }
    }

    @Test
    public void shareWithoutLinkCarriesThePostAddress() {
        click(openShareDialog(launch("{\"tid\":\"42\"}")).shareList, 0, R.id.icon_share);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With no content and no link, the text is only the fallback address, with no leading
        // space.
        assertEquals(AppUrls.FORUM_POST_DETAIL + "42", intent.getStringExtra(Intent.EXTRA_TEXT));
    }
}

/*
 * End-to-end tests of login, collect and report against a local ForumServer that is started fresh
 * for each test. They drive MainActivity's share dialog by row position. They then wait on the
 * main looper for the replies that ForumApi posts back from OkHttp threads. Finally they check
 * toasts, the app's login flag and what the server recorded in collected and reports.
 */
package com.fendevik.forum.activity;

import android.content.Intent;

import com.fendevik.forum.MyApplication;
import com.fendevik.forum.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import forumserver.ForumServer;

import static com.fendevik.forum.activity.ShareDialogTest.POST;
import static com.fendevik.forum.activity.StartApp.click;
import static com.fendevik.forum.activity.StartApp.launch;
import static com.fendevik.forum.activity.StartApp.openShareDialog;
import static com.fendevik.forum.activity.StartApp.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w900dp-h600dp")
public class ForumServerTest {
    @Before
    public void startServer() throws Exception {
        ForumServer.start();
    }

    @After
    public void stopServer() {
        ForumServer.stop();
    }

    @Test
    public void loginThenCollectAndUncollect() {
        // Row 0 of the manage list is the collect row; before login it opens LoginActivity instead
        // of sending a request.
        click(openShareDialog(launch(POST)).manageList, 0, R.id.icon_share);
        Intent intent = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.edit_username.setText("user");
        login.edit_password.setText("secret");
        login.btn_login.performClick();
        // Login finishes only after the reply is posted to the main looper, so the test waits
        // instead of asserting at once.
        waitFor(login::isFinishing);
        assertTrue(MyApplication.getInstance().isLogin());

        MainActivity activity = openShareDialog(launch(POST));
        click(activity.manageList, 0, R.id.icon_share);
        // The dialog is already closed before the server answers; the toast arrives later.
        assertFalse(activity.shareDialog.isShowing());
        waitForToast("收藏帖子成功");
        assertTrue(ForumServer.collected.contains(42));
        // Reopening builds new adapters, which show the row flipped to uncollect after the
        // success.
        openShareDialog(activity);
        assertEquals("取消收藏 icon_collected", rows(activity.manageList).get(0));
        click(activity.manageList, 0, R.id.icon_share);
        waitForToast("取消收藏帖子成功");
        assertTrue(ForumServer.collected.isEmpty());
    }

    @Test
    public void collectFailuresLeaveThePost() {
        MyApplication.getInstance().setLogin(true);
        // Preloading the server's set makes the collect request come back refused, with the
        // server's text in the toast.
        ForumServer.collected.add(42);
        MainActivity activity = openShareDialog(launch(POST));
        click(activity.manageList, 0, R.id.icon_share);
        waitForToast("已经收藏过该帖子");
        assertEquals("收藏 icon_collect", rows(openShareDialog(activity).manageList).get(0));
        // With the server stopped the request fails, and onError shows the generic failure string.
        ForumServer.stop();
        click(activity.manageList, 0, R.id.icon_share);
        waitForToast(activity.getString(R.string.http_request_failed));
        activity = openShareDialog(launch("{\"tid\":\"abc\"}"));
        click(activity.manageList, 0, R.id.icon_share);
        // A non-numeric tid is rejected before any request, so the toast is checked without
        // waiting and the dialog stays open.
        assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.shareDialog.isShowing());
    }

    @Test
    public void loginWithAnEmptyFieldSendsNothing() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.edit_username.setText("user");
        login.btn_login.performClick();
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        // The empty password stops login locally, so no waiting is needed.
        assertFalse(login.isFinishing());
    }

    @Test
    public void reportSendsThePostAndItsAuthor() {
        MyApplication.getInstance().setLogin(true);
        MainActivity activity = openShareDialog(launch(POST));
        // Row 3 is the report row. It closes the dialog and starts ReportActivity, whose intent
        // carries the post's tid and authorId.
        click(activity.manageList, 3, R.id.icon_share);
        assertFalse(activity.shareDialog.isShowing());
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, nextStartedActivity()).setup().get();
        report.edit_reason.setText("广告");
        report.btn_submit.performClick();
        waitFor(report::isFinishing);
        // The server records each form as strings; 42 and 7 come from POST's tid and authorId.
        assertEquals(Map.of("belong_id", "42", "belong_type", "1", "type", "1", "user_id", "7", "reason", "广告"), ForumServer.reports.get(0));
    }

    @Test
    public void reportRefusalsStayOnTheScreen() {
        // Launched with no extras, so every int goes out as 0 and the server refuses the report.
        ReportActivity report = Robolectric.setupActivity(ReportActivity.class);
        report.btn_submit.performClick();
        assertEquals("请输入举报理由", ShadowToast.getTextOfLatestToast());
        report.edit_reason.setText("广告");
        report.btn_submit.performClick();
        waitForToast("举报信息不完整");
        assertFalse(report.isFinishing());
        assertTrue(ForumServer.reports.isEmpty());
    }

    @Test
    public void reportRowChecksLoginAndTid() {
        click(openShareDialog(launch(POST)).manageList, 3, R.id.icon_share);
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        MyApplication.getInstance().setLogin(true);
        // An empty tid and a non-numeric tid each give their own toast and start no screen.
        click(openShareDialog(launch("{\"tid\":\"\"}")).manageList, 3, R.id.icon_share);
        assertEquals("举报举报帖子失败，请重新刷新该贴子...", ShadowToast.getTextOfLatestToast());
        click(openShareDialog(launch("{\"tid\":\"abc\"}")).manageList, 3, R.id.icon_share);
        assertEquals("举报帖子失败，请重新加载...", ShadowToast.getTextOfLatestToast());
        assertNull(nextStartedActivity());
    }

    private static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void waitFor(BooleanSupplier done) {
        // Each pass checks the condition and fails once 5000 ms have passed. It then yields so
        // OkHttp threads can run, and idles the main looper to run the callbacks they posted.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); StartApp.idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.yield();
        }
    }
}

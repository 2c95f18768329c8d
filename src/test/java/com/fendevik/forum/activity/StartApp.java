/*
 * Shared test helpers plus a start() entry point. launch builds MainActivity through its full
 * setup with a post JSON. openShareDialog presses the share button and idles the main looper so
 * both lists bind their rows. rows turns each bound row into a "title icon" string for assertions.
 */
package com.fendevik.forum.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fendevik.forum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (README): launches MainActivity with the post given as
 * -Dpost, presses 分享 and prints each dialog row. Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w900dp-h600dp")
public class StartApp {
    @Test
    public void start() {
        // Without -Dpost the extra is null, and MainActivity falls back to an empty entity.
        MainActivity activity = openShareDialog(launch(System.getProperty("post")));
        System.out.println(rows(activity.shareList) + "\n" + rows(activity.manageList));
    }

    static MainActivity launch(String post) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("post", post);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static MainActivity openShareDialog(MainActivity activity) {
        activity.btn_share.performClick();
        // Idling runs work queued on the main looper, such as the dialog's layout, so view holders
        // exist before rows or click look them up.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView list, int position) {
        // Throws a NullPointerException when the position has no bound holder, for example a row
        // that was never laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            rows.add(describe(row(list, position)));
        }
        return rows;
    }

    static void click(RecyclerView list, int position, int iconId) {
        // Clicks the given view inside the row, not the row itself, then idles so handler messages
        // have run before any assertion.
        row(list, position).findViewById(iconId).performClick();
        idle();
    }

    /** "title icon", with " last" for the _last views, "hidden" for neither, " divider" after. */
    static String describe(View row) {
        String text = row.findViewById(R.id.ll_item).getVisibility() == View.VISIBLE ? block(row, R.id.icon_share, R.id.text_title)
                : row.findViewById(R.id.ll_item_last).getVisibility() == View.VISIBLE ? block(row, R.id.icon_share_last, R.id.text_title_last) + " last"
                : "hidden";
        // The divider is checked separately, so it can follow any of the three texts.
        return row.findViewById(R.id.dialog_divier).getVisibility() == View.VISIBLE ? text + " divider" : text;
    }

    private static String block(View row, int iconId, int titleId) {
        SimpleDraweeView icon = row.findViewById(iconId);
        Matcher uri = Pattern.compile("res://[^/]*/(\\d+)").matcher(String.valueOf(icon.getController()));
        // A row whose controller text lacks such a URI is shown as "no icon".
        String iconName = uri.find() ? row.getResources().getResourceEntryName(Integer.parseInt(uri.group(1))) : "no icon";
        return ((TextView) row.findViewById(titleId)).getText() + " " + iconName;
    }
}

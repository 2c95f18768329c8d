/*
 * Entry screen: the post arrives as JSON in the intent extra "post" and is parsed once into a
 * ForumShareEntity. Its title is shown above a share button and a status line. Each press of the
 * button builds a dialog holding two horizontal lists, one from ShareDialogAdapter and one from
 * ForumManageAdapter, and both get this activity, the same entity object and mHandler. The
 * adapters report back by sending messages to mHandler, which closes the dialog or writes the
 * status line. verticalLayout is also used by the login and report screens.
 */
package com.fendevik.forum.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevik.forum.R;
import com.fendevik.forum.entity.forum.ForumShareEntity;
import com.fendevik.forum.wedgit.share.adapter.ForumManageAdapter;
import com.fendevik.forum.wedgit.share.adapter.ShareDialogAdapter;
import com.google.gson.Gson;

/**
 * Description : 启动页：显示帖子 (intent 的 post，JSON)，分享按钮打开分享对话框
 */
public class MainActivity extends Activity {
    private ForumShareEntity forumShareEntity;
    Dialog shareDialog;
    RecyclerView shareList;
    RecyclerView manageList;
    TextView text_status;
    Button btn_share;

    /**
     * 1-关闭对话框 2-刷新 3-只看楼主(arg1 1)/查看全部(arg1 0) 4-切换排序；2、3、4 显示在状态行
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, so it may change views whichever thread sent the message;
            // any other what value is ignored.
            switch (msg.what) {
                case 1:
                    shareDialog.dismiss();
                    break;
                case 2:
                    text_status.setText(R.string.forum_refresh);
                    break;
                case 3:
                    // arg1 picks the text: 1 shows view-author and anything else shows view-all.
                    // Case 4 reads arg1 the same way, with 1 for descending and anything else for
                    // ascending.
                    text_status.setText(msg.arg1 == 1 ? R.string.forum_view_author : R.string.forum_view_all);
                    break;
                case 4:
                    text_status.setText(msg.arg1 == 1 ? R.string.forum_sort_desc : R.string.forum_sort_asc);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String post = getIntent().getStringExtra("post");
        // Without the extra an empty entity is used, so every field is null or 0.
        forumShareEntity = post == null ? new ForumShareEntity() : new Gson().fromJson(post, ForumShareEntity.class);
        TextView text_title = new TextView(this);
        text_title.setText(forumShareEntity.getTitle());
        btn_share = new Button(this);
        btn_share.setText("分享");
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        text_status = new TextView(this);
        setContentView(verticalLayout(this, text_title, btn_share, text_status));
    }

    private void showShareDialog() {
        // New adapters are made on every press, so the rows show the entity as it is at that
        // moment, for example a changed isCollect.
        shareList = horizontalList(new ShareDialogAdapter(this, mHandler, forumShareEntity));
        manageList = horizontalList(new ForumManageAdapter(this, mHandler, forumShareEntity));
        shareDialog = new Dialog(this);
        shareDialog.setContentView(verticalLayout(this, shareList, manageList));
        shareDialog.show();
    }

    private RecyclerView horizontalList(RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * Adds the views as rows in argument order.
     */
    static LinearLayout verticalLayout(Context context, View... views) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (View view : views) {
            layout.addView(view);
        }
        return layout;
    }
}

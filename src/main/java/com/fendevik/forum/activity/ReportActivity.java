/*
 * Report screen: a reason field and a submit button. Submitting checks the reason locally, then
 * reads four ints from the launching intent and posts them with the reason through ForumApi. A
 * reply with ret 0 shows a success toast and closes the screen. Any other reply, or a failed
 * request, leaves the screen open with a toast.
 */
package com.fendevik.forum.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fendevik.forum.R;
import com.fendevik.forum.api.ForumApi;
import com.fendevik.forum.common.QfResultCallback;
import com.fendevik.forum.entity.ResultEntity;
import com.fendevik.forum.util.StringUtils;
import com.squareup.okhttp.Request;

/**
 * Description : 举报，intent 带 user_id、belong_type、type、belong_id
 */
public class ReportActivity extends Activity {
    EditText edit_reason;
    Button btn_submit;
    private ForumApi<ResultEntity> forumApi = new ForumApi<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edit_reason = new EditText(this);
        edit_reason.setHint("举报理由");
        btn_submit = new Button(this);
        btn_submit.setText("提交");
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
            }
        });
        setContentView(MainActivity.verticalLayout(this, edit_reason, btn_submit));
    }

    private void report() {
        String reason = edit_reason.getText().toString();
        // An empty reason stops here and sends no request; whitespace still counts as a reason.
        if (StringUtils.isEmpty(reason)) {
            Toast.makeText(this, "请输入举报理由", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = getIntent();
        // Missing extras read as 0 and are sent as "0". The arguments follow requestReport's order
        // (belongId, belongType, type, userId), not the order of the keys in the class comment.
        forumApi.requestReport(intent.getIntExtra("belong_id", 0), intent.getIntExtra("belong_type", 0), intent.getIntExtra("type", 0),
                intent.getIntExtra("user_id", 0), reason, new QfResultCallback<ResultEntity>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(ReportActivity.this, R.string.http_request_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ResultEntity response) {
                        if (response.getRet() == 0) {
                            Toast.makeText(ReportActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // A refusal keeps the screen open, so the user can edit the reason and
                            // submit again.
                            Toast.makeText(ReportActivity.this, "" + response.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}

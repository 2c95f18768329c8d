/*
 * Login screen built in code: two text fields and a button stacked with
 * MainActivity.verticalLayout. Pressing the button checks both fields locally, then sends them
 * through ForumApi, and the reply arrives on the main thread as a ResultEntity. On ret 0 the
 * app-wide login flag in MyApplication is set and the screen closes; otherwise the server's text
 * is toasted and the screen stays open.
 */
package com.fendevik.forum.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fendevik.forum.MyApplication;
import com.fendevik.forum.R;
import com.fendevik.forum.api.ForumApi;
import com.fendevik.forum.common.QfResultCallback;
import com.fendevik.forum.entity.ResultEntity;
import com.fendevik.forum.util.StringUtils;
import com.squareup.okhttp.Request;

/**
 * Description : 登录
 */
public class LoginActivity extends Activity {
    /**
     * Package-visible so tests can fill the fields and press the button directly.
     */
    EditText edit_username;
    EditText edit_password;
    Button btn_login;
    private ForumApi<ResultEntity> forumApi = new ForumApi<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edit_username = new EditText(this);
        edit_username.setHint("用户名");
        edit_password = new EditText(this);
        edit_password.setHint("密码");
        edit_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        btn_login = new Button(this);
        btn_login.setText("登录");
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        setContentView(MainActivity.verticalLayout(this, edit_username, edit_password, btn_login));
    }

    private void login() {
        String username = edit_username.getText().toString();
        String password = edit_password.getText().toString();
        // Stops before any request when either field is null or zero-length; whitespace-only input
        // still passes, since StringUtils.isEmpty does not trim.
        if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        forumApi.requestLogin(username, password, new QfResultCallback<ResultEntity>() {
            @Override
            public void onError(Request request, Exception e) {
                // Network failures and unreadable replies both land here, because ForumApi routes
                // both to onError.
                Toast.makeText(LoginActivity.this, R.string.http_request_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResultEntity response) {
                if (response.getRet() == 0) {
                    MyApplication.getInstance().setLogin(true);
                    finish();
                } else {
                    // Concatenating with an empty string makes a null text show as "null" instead
                    // of passing null to the toast.
                    Toast.makeText(LoginActivity.this, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

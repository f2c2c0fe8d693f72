/*
 * Screen for changing the user's nickname: it shows the current name from the UserInfo passed in
 * the launching intent and posts the typed new name to the user-edit endpoint, closing itself once
 * the server reports success. setValue reads the views assigned in findView, so it has to run
 * after it.
 */
package com.ralrodex.hostay.views.personal.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity2;
import com.ralrodex.hostay.bean.UserInfo;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestThree;
import com.ralrodex.hostay.utils.data.share.ShareManager;

import java.util.HashMap;

public class CNickActivity extends BaseActivity2 implements View.OnClickListener {
    private RelativeLayout reaBack;
    private ImageView iv;
    private TextView tvTopbar;
    private TextView textView2;
    private TextView etOldname;
    private EditText etNewname;
    private TextView tvSubmit;
    private UserInfo userInfo;

    @Override
    public void setContent() {
        setContentView(R.layout.cnick_activity);

    }

    @Override
    public void findView() {
        reaBack = (RelativeLayout) findViewById(R.id.rea_back);
        iv = (ImageView) findViewById(R.id.iv);
        tvTopbar = (TextView) findViewById(R.id.tv_topbar);
        textView2 = (TextView) findViewById(R.id.textView2);
        etOldname = (TextView) findViewById(R.id.et_oldname);
        etNewname = (EditText) findViewById(R.id.et_newname);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);

    }

    @Override
    public void setValue() {
        // Expects a UserInfo under the extra key "userInfo"; without it userInfo is null and the
        // nickname check below throws.
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        tvTopbar.setText("修改昵称");
        reaBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // A null or empty nickname shows a hint instead of text, so etOldname never displays an
        // empty string as the current name.
        if (userInfo.getNickname() == null || userInfo.getNickname().length() == 0) {
            etOldname.setHint("尚未设置昵称");
        } else {
            etOldname.setText(userInfo.getNickname());
        }

    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id because the activity itself is the listener for both the back area
        // and the submit button.
        switch (view.getId()) {
            case R.id.rea_back:
                finish();
                break;
            case R.id.tv_submit:
                //执行修改
                save();
                break;
            default:
                break;

        }
    }

    public void save() {
        HashMap<String, String> map = new HashMap<>();
        // Token and user_id come from the user stored in ShareManager, not from the UserInfo
        // extra.
        map.put("token", ShareManager.getInstance().getUser().getToken());
        map.put("user_id", ShareManager.getInstance().getUser().getUser_id());
        // The new name is sent exactly as typed, with no trimming or emptiness check on this
        // screen.
        map.put("nickname", etNewname.getText().toString());
        HttpRequest.postRequest(context, map, "/user/editUserInfo", new StringRequestThree() {
            @Override
            protected void onSucess(int code, String msg) {
                // The server message is shown whatever the code; only code 1 closes the screen, so
                // on any other code the user stays and can retry.
                if (code == 1) {
                    finish();
                }
                MyToast.showToastShort(context, msg);
            }

            @Override
            protected void onFaild(Exception e) {
                // Request failures show the exception's text and keep the screen open.
                MyToast.showToastShort(context, e.toString());
            }
        });

    }
}

/*
 * Screen where a logged-in user changes the password. It reads the old and new password fields and
 * posts them to /user/password together with the saved user's token and id. It closes itself when
 * the server reports success. The base activity's setContent, findView and setValue hooks inflate
 * the layout, bind the views and wire up the save and back buttons.
 */
package com.ralrodex.hostay.entry;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity2;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequest;
import com.ralrodex.hostay.utils.data.share.ShareManager;

import java.util.HashMap;

import org.json.JSONException;

// 修改密码界面
public class ChangePasActivity extends BaseActivity2 {

    private RelativeLayout reaTopback;

    private TextView tvToptitle;
    private EditText etPhone, etOld, etNewpassword;
    private Button btSave;

    @Override
    public void setContent() {
        setContentView(R.layout.change_activity);
    }

    @Override
    public void findView() {
        reaTopback = (RelativeLayout) findViewById(R.id.rea_topback);
        tvToptitle = (TextView) findViewById(R.id.tv_toptitle);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etOld = (EditText) findViewById(R.id.et_old);
        etNewpassword = (EditText) findViewById(R.id.et_newpassword);
        btSave = (Button) findViewById(R.id.bt_save);
    }

    @Override
    public void setValue() {
        tvToptitle.setText("修改密码");
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePassworld();
            }
        });
        reaTopback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePasActivity.this.finish();
            }
        });
    }

    // 修改密码
    public void changePassworld() {
        HashMap<String, String> map = new HashMap<>();// 接口参数
        // Token and user_id come from the user saved at login, so this screen expects a saved user
        // to exist.
        map.put("token", ShareManager.getInstance().getUser().getToken());
        map.put("user_id", ShareManager.getInstance().getUser().getUser_id());
        map.put("password", etOld.getText().toString());
        map.put("new_password", etNewpassword.getText().toString());
        // The server message is shown whatever the status, and only status 1 closes the screen, so
        // any other status leaves the fields filled in for another try.
        HttpRequest.postRequest(context, map, "/user/password", new StringRequest() {
            @Override
            protected void onSucess(String data, int status, String msg) throws JSONException {
                MyToast.showToastShort(context, msg);
                if (status == 1) {
                    finish();
                }
            }

            @Override
            protected void onFaild(Exception e) {
                // Network or parse failures show the exception text instead of a server message.
                MyToast.showToastShort(context, e.toString());
            }
        });
    }
}

/*
 * Login screen that checks the phone and password locally, posts them to /user/login, saves the
 * returned token and user id through ShareManager and then leaves. Every way out after login goes
 * through one path: message 1 on a main-thread Handler calls onLoginSuccess. onLoginSuccess either
 * opens the activity named by the className extra, reusing the incoming intent, or sets RESULT_OK
 * and finishes. The type extra changes behaviour: 5 forces the form even when a user is already
 * saved, and 3 makes back exit the whole app instead of closing this screen.
 */
package com.ralrodex.hostay.entry;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity2;
import com.ralrodex.hostay.bean.LoginBean;
import com.ralrodex.hostay.bean.User;
import com.ralrodex.hostay.utils.common.intent.IntentUtil;
import com.ralrodex.hostay.utils.common.string.StringUtil;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.common.verification.PhoneNumberUtil;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.BeanRequest;
import com.ralrodex.hostay.utils.data.share.ShareManager;

import java.util.HashMap;

// 登陆界面
public class LoginActivity extends BaseActivity2 implements View.OnClickListener {

    private RelativeLayout reaTopback;

    private TextView tvToptitle;
    private EditText etPhone, etPass;
    private TextView tvForget, tvRegistered;
    /**
     * Value of the type intent extra, or 0 when absent.
     */
    private int type;
    private Button btLogin;

    /**
     * 目标activity
     */
    private String targetClass;

    /**
     * Both auto-login in setValue and a successful request send message 1 here. Navigation
     * therefore happens on the UI thread, after the current callback returns.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    onLoginSuccess();
                    break;
            }
        }
    };

    @Override
    public void setContent() {
        setContentView(R.layout.login_activity);
    }

    @Override
    public void findView() {
        targetClass = getIntent().getStringExtra("className");
        type = getIntent().getIntExtra("type", 0);
        reaTopback = (RelativeLayout) findViewById(R.id.rea_topback);
        tvToptitle = (TextView) findViewById(R.id.tv_toptitle);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPass = (EditText) findViewById(R.id.et_pass);
        tvForget = (TextView) findViewById(R.id.tv_forget);
        tvRegistered = (TextView) findViewById(R.id.tv_registered);
        btLogin = (Button) findViewById(R.id.bt_login);
    }

    @Override
    public void setValue() {
        // A saved user skips the form unless type is 5. The message is queued, so the listeners
        // below are still set before onLoginSuccess runs.
        if (type != 5 && ShareManager.getInstance().getUser() != null) {
            handler.sendEmptyMessage(1);
        }
        tvToptitle.setText("登陆");
        tvForget.setOnClickListener(this);
        tvRegistered.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        reaTopback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rea_topback:
                if (type == 3) {
                    MyApplication.getAppContext().AppExit();
                } else {
                    finish();
                }
                break;
            case R.id.tv_forget:
                IntentUtil.startIntent(this, ForgetPassword.class);
                break;
            case R.id.tv_registered:
                IntentUtil.startIntent(this, RegisterActivity.class);
                break;
            case R.id.bt_login:
                // Fields are trimmed before checking, so whitespace-only input counts as empty.
                // Emptiness is checked before the phone format.
                String phone = etPhone.getText().toString().trim();
                String passworld = etPass.getText().toString().trim();
                if (StringUtil.isEmpty(phone)) {
                    MyToast.showToastShort(this, "请输入手机号");
                    break;
                }
                if (StringUtil.isEmpty(passworld)) {
                    MyToast.showToastShort(this, "请输入密码");
                    break;
                }
                if (!PhoneNumberUtil.isMobile(phone)) {
                    MyToast.showToastShort(this, "请输入正确的手机号码");
                    break;
                }
                //登陆
                HashMap<String, String> map = new HashMap<>();// 接口参数
                map.put("mobile", phone);
                map.put("password", passworld);
                HttpRequest.postRequest(this, map, "/user/login", new BeanRequest<LoginBean>() {

                    @Override
                    protected void onSucess(LoginBean loginbean, int status, String msg) {
                        if (status == 1) {
                            //保存用户信息
                            User user = new User();
                            user.setToken(loginbean.getToken());
                            user.setUser_id(loginbean.getUser_id());
                            ShareManager.getInstance().saveUser(user);
                            handler.sendEmptyMessage(1);
                        } else {
                            MyToast.showToastShort(LoginActivity.this, msg);
                        }
                    }

                    @Override
                    protected void onFaild(Exception e) {
                        MyToast.showToastShort(LoginActivity.this, e.toString() + "");
                    }
                });
                break;
        }
    }


    private void onLoginSuccess() {
        // Example: when className holds an activity's full class name, Class.forName loads it and
        // the same intent, extras included, is sent to it. If the name cannot be resolved, the
        // stack trace is printed and this screen stays open.
        if (!TextUtils.isEmpty(targetClass)) {
            Class desActivity = null;
            try {
                desActivity = Class.forName(targetClass);
                getIntent().setClass(this, desActivity);
                startActivity(getIntent());
                finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // With no target, RESULT_OK is set before finishing, so a caller waiting on a result
            // can continue.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the top-bar back button: type 3 exits the app and any other type
        // finishes. Other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type == 3) {
                MyApplication.getAppContext().AppExit();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}

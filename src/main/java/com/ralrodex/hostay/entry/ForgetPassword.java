/*
 * Password-reset screen. The user enters a phone number and requests a code from /base/getVerify,
 * then posts the phone, code and new password to /user/forget. Requesting a code also starts a
 * 60-second countdown: a TimerTask on a background thread decrements timerNumber every second and
 * posts messages to a Handler on the main thread. The Handler updates the button label and, at
 * zero, cancels the timer and re-enables the button. onPause and onResume stop the countdown, so
 * it starts fresh each time the screen is shown again.
 */
package com.ralrodex.hostay.entry;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity2;
import com.ralrodex.hostay.bean.LoginBean;
import com.ralrodex.hostay.bean.VerificationCodeBean;
import com.ralrodex.hostay.utils.common.string.StringUtil;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.common.verification.PhoneNumberUtil;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.BeanRequest;
import com.ralrodex.hostay.utils.data.share.ShareUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

// 忘记密码界面
public class ForgetPassword extends BaseActivity2 implements View.OnClickListener {

    private RelativeLayout reaTopback;

    private TextView tvToptitle;
    private EditText etPhone, etVercode, etNewpassword;
    private Button btNumber, btSave;
    private Timer timer;

    @Override
    public void setContent() {
        setContentView(R.layout.forget_activity);
    }

    @Override
    public void findView() {
        reaTopback = (RelativeLayout) findViewById(R.id.rea_topback);
        tvToptitle = (TextView) findViewById(R.id.tv_toptitle);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etVercode = (EditText) findViewById(R.id.et_vercode);
        btNumber = (Button) findViewById(R.id.bt_number);
        etNewpassword = (EditText) findViewById(R.id.et_newpassword);
        btSave = (Button) findViewById(R.id.bt_save);

    }

    @Override
    public void setValue() {
        tvToptitle.setText("忘记密码");
        reaTopback.setOnClickListener(this);
        btNumber.setOnClickListener(this);
        btSave.setOnClickListener(this);

    }


    /**
     * Seconds left in the countdown. The timer thread decrements it, and message 0 resets it to
     * 60.
     */
    private int timerNumber = 60;

    /**
     * Code returned by the server after a successful code request.
     */
    private String verNumber;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rea_topback:
                finish();
                break;
            case R.id.bt_number://获取验证码
                // Both phone checks run before any request, so an empty or badly formatted number
                // never reaches the server or starts the countdown.
                if (StringUtil.isEmpty(etPhone)) {//验证手机号码
                    MyToast.showToastShort(this, "请输入手机号码");
                    break;
                }
                if (!PhoneNumberUtil.isMobile(etPhone.getText().toString())) {
                    MyToast.showToastShort(this, "请输入正确的手机号码");
                    break;
                }

                btNumber.setBackground(getResources().getDrawable(R.drawable.shap6));

                getVerificationCode();
                // The null check stops a second tap from starting another timer while one runs.
                // The button is also made unclickable until message 0 re-enables it.
                if (timer == null) {
                    setTimer();
                }
                btNumber.setClickable(false);
                break;
            case R.id.bt_save:
                // Saving needs the same phone checks plus a non-empty code. The new password is
                // sent as typed.
                if (StringUtil.isEmpty(etPhone)) {//验证手机号码
                    MyToast.showToastShort(this, "请输入手机号码");
                    break;
                }
                if (!PhoneNumberUtil.isMobile(etPhone.getText().toString())) {
                    MyToast.showToastShort(this, "请输入正确的手机号码");
                    break;
                }
                if (StringUtil.isEmpty(etVercode)) {//验证验证码
                    MyToast.showToastShort(this, "请输入验证码");
                    break;
                }
                save();
                break;
        }
    }

    public void setTimer() {
        // Runs at once and then every 1000 ms. Starting from 60, the ticks show 59, 58 and so on;
        // after 60 ticks the count is 0, and the next tick sends message 0 instead of
        // decrementing.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                if (timerNumber == 0) {
                    msg.what = 0;
                } else {
                    msg.what = 1;
                    timerNumber--;
                }
                handler.sendMessage(msg);
            }
        };
        timer = new Timer(true);
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * This Handler is created with the activity on the main thread, so view updates posted from
     * the timer thread run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 0:
                    // Message 0 is the reset path for both a finished countdown and onResume. It
                    // cancels any running timer and clears the reference so the next request can
                    // start a new one. It also restores the label, clickability and background.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = null;
                    timerNumber = 60;
                    btNumber.setText("获取验证码");
                    btNumber.setClickable(true);
                    btNumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.shap5));

                    break;
                case 1:
                    btNumber.setText(timerNumber + "秒");
                    break;
            }
        }
    };

    //获取验证码
    public void getVerificationCode() {
        HashMap<String, String> map = new HashMap<>();// 接口参数
        map.put("mobile", etPhone.getText().toString());
        map.put("verify_type", "2");
        HttpRequest.postRequest(ForgetPassword.this, map, "/base/getVerify", new BeanRequest<VerificationCodeBean>() {

            @Override
            protected void onSucess(VerificationCodeBean verbean, int status, String msg) {
                if (status == 1) {
                    verNumber = verbean.getVerify();
                } else {
                    MyToast.showToastShort(ForgetPassword.this, msg);
                }
            }

            @Override
            protected void onFaild(Exception e) {
                MyToast.showToastShort(ForgetPassword.this, e.toString() + "");
            }
        });
    }

    //保存
    public void save() {
        HashMap<String, String> map = new HashMap<>();// 接口参数
        map.put("mobile", etPhone.getText().toString());
        map.put("verify", etVercode.getText().toString());
        map.put("password", etNewpassword.getText().toString());
        HttpRequest.postRequest(ForgetPassword.this, map, "/user/forget", new BeanRequest<LoginBean>() {

            @Override
            protected void onSucess(LoginBean loginbean, int status, String msg) {
                // On success the stored LOGINminsu entry is cleared before the screen closes. Any
                // other status only shows the server message and keeps the form.
                if (status == 1) {
                    ShareUtils.getInstance().clear("LOGINminsu");
                    MyToast.showToastShort(ForgetPassword.this, msg);
                    finish();
                } else {
                    MyToast.showToastShort(ForgetPassword.this, msg);
                }
            }

            @Override
            protected void onFaild(Exception e) {
                MyToast.showToastShort(ForgetPassword.this, e.toString() + "");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sending 0 here resets the button whenever the screen comes back, so a countdown
        // interrupted by onPause does not resume.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled here but left non-null; the message 0 sent in onResume is what
        // clears it.
        if (timer != null) {
            timer.cancel();
        }
    }
}

/*
 * Runs the registration screen: checks the phone number, asks the server for a verification code,
 * and locks the code button behind a 60-second countdown. A daemon `Timer` ticks once per second
 * on a background thread and posts to `handler`, which updates the button on the main thread. The
 * shared counter `timerNumber` is decremented by the timer and reset by the handler. Submitting
 * posts the phone number, code and password and closes the screen when the server reports success.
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

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册
 */

public class RegisterActivity extends BaseActivity2 implements View.OnClickListener {

    private RelativeLayout reaTopback;

    private TextView tvToptitle;

    private EditText etPhone,etVercode,etRecommender,etNewpassword;

    private Button btNumber,btSave;

    /**
     * Seconds left on the countdown; the timer task decrements it and handler message 0 resets it
     * to 60.
     */
    private int timerNumber = 60;

    /**
     * Non-null while a countdown is running; `onClick` starts a new one only when this is null.
     */
    private Timer timer;

    /**
     * Code value returned by the server, stored only when the request succeeds with a non-null
     * code.
     */
    private String verNumber;

    @Override
    public void setContent() {
        setContentView(R.layout.regeist_activity);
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
        tvToptitle.setText("注册");

        reaTopback.setOnClickListener(this);
        btNumber.setOnClickListener(this);
        btSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rea_topback:
                finish();
                break;
            // The code request is sent only for a non-empty, valid mobile number. After that the
            // button is restyled and made unclickable until the countdown finishes.
            case R.id.bt_number:
                //获取验证码
                if (StringUtil.isEmpty(etPhone)) {
                    MyToast.showToastShort(RegisterActivity.this, "请输入手机号码");
                    break;
                }
                if (!PhoneNumberUtil.isMobile(etPhone.getText().toString())) {
                    MyToast.showToastShort(RegisterActivity.this, "请输入正确的手机号码");
                    break;
                }
                btNumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.shap6));
                //获取验证码

                getVerificationCode();
                //倒计时
                if (timer == null) {
                    setTimer();
                }
                btNumber.setClickable(false);
                break;
            case R.id.bt_save:
                // Registration requires a valid phone number and a non-empty code before calling
                // `save`.
                if (StringUtil.isEmpty(etPhone)) {
                    MyToast.showToastShort(RegisterActivity.this, "请输入手机号码");
                    break;
                }
                if (!PhoneNumberUtil.isMobile(etPhone.getText().toString())) {
                    MyToast.showToastShort(RegisterActivity.this, "请输入正确的手机号码");
                    break;
                }
                if (StringUtil.isEmpty(etVercode)) {
                    MyToast.showToastShort(RegisterActivity.this, "请输入验证码");
                    break;
                }



                save();
                break;

        }
    }

    /**
     * Created on the main thread, so `handleMessage` can update `btNumber`. Message 1 shows the
     * remaining seconds, and message 0 ends the countdown and restores the button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //倒计时结束
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = null;
                    // Clearing `timer` and restoring 60 lets the next tap start a fresh countdown.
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

    /**
     * 倒计时
     */
    public void setTimer() {
        // The first run is immediate, then every 1000 ms. Example: tick 0 turns 60 into 59 and
        // shows "59秒", tick 59 shows "0秒", and tick 60 sends 0, about 60 s after the tap.
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                if (timerNumber == 0) {
                    message.what = 0;
                } else {
                    message.what = 1;
                    timerNumber--;
                }
                handler.sendMessage(message);
            }
        };
        // The timer thread is a daemon, so it does not keep the process alive.
        timer = new Timer(true);
        timer.schedule(task, 0, 1000);
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode() {
        // Posts the phone number with verify type "1" to the code endpoint. A non-1 status shows
        // the server's message, and a transport failure shows the exception text.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", etPhone.getText().toString());
        map.put("verify_type", "1");

        HttpRequest.postRequest(RegisterActivity.this, map, "/base/getVerify", new BeanRequest<VerificationCodeBean>() {
            @Override
            protected void onSucess(VerificationCodeBean verbean, int status, String msg) {
                if (status == 1) {
                    if (verbean.getVerify() != null) {
                        verNumber = verbean.getVerify();
                    }
                } else {
                    MyToast.showToastShort(RegisterActivity.this, msg);
                }
            }

            @Override
            protected void onFaild(Exception e) {
                MyToast.showToastShort(RegisterActivity.this, e.toString());
            }
        });
    }

    /**
     * 注册
     */
    public void save() {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", etPhone.getText().toString());
        map.put("verify", etVercode.getText().toString());
        map.put("password", etNewpassword.getText().toString());


        // Status 1 shows the server message and closes the screen. Any other status shows the
        // message and stays, so the user can retry.
        HttpRequest.postRequest(RegisterActivity.this, map, "/user/register", new BeanRequest<LoginBean>() {
            @Override
            protected void onSucess(LoginBean loginBean, int status, String msg) {
                if (status == 1) {
                    MyToast.showToastShort(RegisterActivity.this, msg);
                    finish();
                } else {
                    MyToast.showToastShort(RegisterActivity.this, msg);
                }
            }

            @Override
            protected void onFaild(Exception e) {
                MyToast.showToastShort(RegisterActivity.this, e.toString());
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Message 0 on every resume restores the code button and clears any countdown state,
        // whatever was running before the pause.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ticking thread while the screen is not visible. The `timer` field stays set
        // until `onResume`'s reset clears it.
        if (timer != null) {
            timer.cancel();
        }
    }
}

/*
 * Screen for changing the user's mobile number: the user enters a new number, requests a
 * verification code, then submits number and code together. Requesting a code starts a one-second
 * Timer on a background thread. That Timer posts messages to a main-thread Handler, which shows
 * the remaining seconds on the request button and re-enables it when the count runs out. timer,
 * timerNumber and the button's clickable state are shared by the click handler, the timer task and
 * the Handler, and onPause and onResume reset them so a countdown never survives leaving the
 * screen.
 */
package com.ralrodex.hostay.views.personal.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity2;
import com.ralrodex.hostay.bean.UserInfo;
import com.ralrodex.hostay.bean.VerificationCodeBean;
import com.ralrodex.hostay.utils.common.string.StringUtil;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.common.verification.PhoneNumberUtil;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.BeanRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestThree;
import com.ralrodex.hostay.utils.data.share.ShareManager;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class CPhoneActivity extends BaseActivity2 implements View.OnClickListener {
    private RelativeLayout reaBack;
    private ImageView iv;
    private TextView tvTopbar;
    private TextView tvOldphone;
    private EditText etNumber;
    private EditText etVercode;
    private Button btNumber;
    private TextView tvSubmit;
    private UserInfo userInfo;
    /**
     * Null whenever no countdown runs; the click handler relies on that to avoid starting a second
     * Timer.
     */
    private Timer timer;
    /**
     * Seconds left in the countdown; decremented by the timer thread and reset to 60 by the
     * Handler.
     */
    private int timerNumber = 60;
    /**
     * Verification code returned by the server, stored as received when present.
     */
    private String verNumber;


    @Override
    public void setContent() {
        setContentView(R.layout.cphone_activity);
    }

    @Override
    public void findView() {
        reaBack = (RelativeLayout) findViewById(R.id.rea_back);
        iv = (ImageView) findViewById(R.id.iv);
        tvTopbar = (TextView) findViewById(R.id.tv_topbar);
        tvOldphone = (TextView) findViewById(R.id.tv_oldphone);
        etNumber = (EditText) findViewById(R.id.et_number);
        etVercode = (EditText) findViewById(R.id.et_vercode);
        btNumber = (Button) findViewById(R.id.bt_number);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);

    }

    @Override
    public void setValue() {
        userInfo=(UserInfo)getIntent().getSerializableExtra("userInfo");
        tvTopbar.setText("修改个人信息");
        reaBack.setOnClickListener(this);
        btNumber.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // Shows a hint when no mobile is on record, otherwise the current number.
        if(userInfo.getMobile()==null||userInfo.getMobile().length()==0){
            tvOldphone.setHint("尚未设置手机号码");
        }else {
            tvOldphone.setText(userInfo.getMobile());
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rea_back:
                finish();
                break;
            case R.id.tv_submit:
                // Checks run in order and stop at the first failure: empty number, malformed
                // number, empty code; only when all pass is save() called.
                if (StringUtil.isEmpty(etNumber)) {
                    MyToast.showToastShort(context, "请输入手机号码");
                } else if (!PhoneNumberUtil.isMobile(etNumber.getText().toString())) {
                    MyToast.showToastShort(context, "请输入正确的手机号码");

                } else if (StringUtil.isEmpty(etVercode)) {
                    MyToast.showToastShort(context, "请输入验证码");
                } else {
                    save();
                }
                break;
            case R.id.bt_number:
                if (StringUtil.isEmpty(etNumber)) {
                    MyToast.showToastShort(context, "请输入手机号码");
                } else if (!PhoneNumberUtil.isMobile(etNumber.getText().toString())) {
                    MyToast.showToastShort(context, "请输入正确的手机号码");
                } else {
                    //改变按钮背景
                    btNumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.shap6));
                    //获取验证码
                    getVerificationCode();
                    // 如果timer不存在的话
                    if (timer == null) {
                        setTimer();// 设置计时器
                    }
                    // Disabled until the Handler's zero message re-enables it, so another code
                    // cannot be requested during the countdown.
                    btNumber.setClickable(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置计时器
     */
    public void setTimer() {
        // Each tick posts 1 with the count already decremented, or 0 once it has reached zero:
        // starting from 60, the first tick, sent at once, shows "59秒", the sixtieth shows "0秒",
        // and the sixty-first, about 60 s after the start, resets the button.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's thread, so it never touches views itself; the
                // Handler does that on the main thread.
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
        // A daemon Timer, so it does not keep the process alive; it fires immediately and then
        // every 1000 ms.
        timer = new Timer(true);
        timer.schedule(task, 0, 1000);
    }

    public void getVerificationCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", etNumber.getText().toString());
        map.put("verify_type", "5");
        HttpRequest.postRequest(context, map, "/base/getVerify", new BeanRequest<VerificationCodeBean>() {

            @Override
            protected void onSucess(VerificationCodeBean codeBean, int code, String msg) {
                // On code 1 the returned code is kept only if present; other codes show the server
                // message, while the countdown already started keeps running either way.
                if (code == 1) {
                    if (codeBean.getVerify() != null) {
                        verNumber = codeBean.getVerify();
                    }
                } else {
                    MyToast.showToastShort(context, msg);
                }

            }

            @Override
            protected void onFaild(Exception e) {
                MyToast.showToastShort(context, e.toString());
            }
        });
    }

    /**
     * Created during activity construction on the main thread, so its messages are handled there
     * and may update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 当剩余秒数为0时
                    if (timer != null) {
                        timer.cancel();//停止计时
                    }
                    timer = null;
                    timerNumber = 60;
                    btNumber.setText("获取验证码");
                    btNumber.setClickable(true);
                    btNumber.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.shap5));
                    break;
                case 1:
                    btNumber.setText(timerNumber + "秒");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends the new number and the typed code together with the token and user_id of the user
     * stored in ShareManager.
     */
    public void save() {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", etNumber.getText().toString());
        map.put("verify", etVercode.getText().toString());
        map.put("token", ShareManager.getInstance().getUser().getToken());
        map.put("user_id", ShareManager.getInstance().getUser().getUser_id());
        HttpRequest.postRequest(context, map, "/hostel/editUserInfo", new StringRequestThree() {

            @Override
            protected void onSucess(int code, String msg) {
                // The message is shown for any code; code 1 also closes the screen, and a failed
                // request shows nothing.
                MyToast.showToastShort(context, msg);
                if (code == 1) {
                    finish();
                }
            }

            @Override
            protected void onFaild(Exception e) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Message 0 runs the reset path on every resume, including the first: button text,
        // clickability and background are restored and any timer is cleared.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only cancels here; the field is nulled and the count restored to 60 by the reset message
        // that onResume sends.
        if (timer != null) timer.cancel();
    }
}

/*
 * Collects a financing request (province and city from popup pickers, amount, purpose, contact
 * name and phone) and posts it with the stored user's id to /hostel/addFinance. Choosing a
 * province clears any chosen city, and the city picker refuses to open until a province id exists.
 * submit checks the phone number and the city before sending anything. Back, cancel and a
 * confirmed success all set result code 104, which the launching screen uses to close itself as
 * well.
 */
package com.ralrodex.hostay.views.home.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity2;
import com.ralrodex.hostay.base.CallBackSix;
import com.ralrodex.hostay.base.ScartHttpCallBackThree;
import com.ralrodex.hostay.customer.Pickers;
import com.ralrodex.hostay.utils.common.string.StringUtil;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.common.verification.PhoneNumberUtil;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestThree;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.fabu.utils.PopHelper2;
import com.ralrodex.hostay.views.home.util.PopHelperHome;

import java.util.HashMap;

public class EditFinanceActivity extends BaseActivity2 implements View.OnClickListener {

    private RelativeLayout reaBack;
    private ImageView iv;
    private TextView tvTopbar;
    private LinearLayout linSheng;
    private TextView tvSheng;
    private LinearLayout linCity;
    private TextView tvCity;
    private EditText tvEd;
    private EditText tvYt;
    private EditText tv8lianxiren;
    private EditText tv8phone;
    private TextView tvQuxiao;
    private TextView tvSubmit;
    /**
     * The chosen province and city ids. Only the city id is submitted, as city_id.
     */
    private String provinceId;
    private String cityId;


    @Override
    public void setContent() {
        setContentView(R.layout.editfinance_activity);
    }

    @Override
    public void findView() {
        reaBack = (RelativeLayout) findViewById(R.id.rea_back);
        iv = (ImageView) findViewById(R.id.iv);
        tvTopbar = (TextView) findViewById(R.id.tv_topbar);
        linSheng = (LinearLayout) findViewById(R.id.lin_sheng);
        tvSheng = (TextView) findViewById(R.id.tv_sheng);
        linCity = (LinearLayout) findViewById(R.id.lin_city);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvEd = (EditText) findViewById(R.id.tv_ed);
        tvYt = (EditText) findViewById(R.id.tv_yt);
        tv8lianxiren = (EditText) findViewById(R.id.tv_8lianxiren);
        tv8phone = (EditText) findViewById(R.id.tv_8phone);
        tvQuxiao = (TextView) findViewById(R.id.tv_quxiao);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);

    }

    @Override
    public void setValue() {
        tvTopbar.setText("提交订单");
        reaBack.setOnClickListener(this);
        tvQuxiao.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        linCity.setOnClickListener(this);
        linSheng.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rea_back:
                // Result 104 tells FinanceActivity to finish too, so backing out here skips past
                // that screen.
                setResult(104);
                finish();
                break;
            case R.id.tv_quxiao:
                setResult(104);
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.lin_sheng:
                // The city row is hidden before the province picker opens and is made visible
                // again only inside the picker's callback.
                linCity.setVisibility(View.GONE);
                PopHelper2.showPopuWindown(context, 0, 0, linSheng, new ScartHttpCallBackThree() {
                    @Override
                    public void CallBack(Pickers pickers) {
                        linCity.setVisibility(View.VISIBLE);
                        provinceId = pickers.getShowId();
                        // Clearing the city forces a new choice for the new province; without it a
                        // city from the previous province would still be submitted.
                        cityId = null;
                        tvSheng.setText(pickers.getShowConetnt());
                        tvCity.setText("");
                    }
                });
                break;
            case R.id.lin_city:
                // The city picker loads cities for a province, so it cannot open until a province
                // has been picked.
                if (provinceId == null) {
                    MyToast.showToastShort(context, "请先选择省");
                    return;
                }
                // The province id is parsed as an int here, so provinceId must hold a numeric id.
                PopHelper2.showPopuWindown(context, Integer.parseInt(provinceId), 1, linCity, new ScartHttpCallBackThree() {
                    @Override
                    public void CallBack(Pickers pickers) {
                        // Only the id is kept for submission; the text is for display.
                        cityId = pickers.getShowId();
                        tvCity.setText(pickers.getShowConetnt());
                    }
                });
                break;
        }
    }

    /**
     * Reads every field at the moment of the tap. Only the phone number and the city are
     * validated; name, amount and purpose are sent exactly as typed, even when empty.
     */
    public void submit() {
        String name = tv8lianxiren.getText().toString();
        String mobile = tv8phone.getText().toString();
        String quota = tvEd.getText().toString();
        String use = tvYt.getText().toString();
        String city_id = cityId;
        // The user id comes from the user currently held by ShareManager, not from this screen.
        String user_id = ShareManager.getInstance().getUser().getUser_id();
        // The empty check runs before the format check so each case gets its own message, and the
        // first failing check returns before any request is built.
        if (StringUtil.isEmpty(mobile)) {
            MyToast.showToastShort(context, "请输入手机号");
            return;
        }
        if (PhoneNumberUtil.isMobile(mobile) == false) {
            MyToast.showToastShort(context, "请输入正确的手机号码");
            return;
        }
        // cityId stays null until the city picker returns, and picking a new province sets it back
        // to null.
        if (city_id == null) {
            MyToast.showToastShort(context, "请选择城市");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("quota", quota);
        map.put("use", use);
        map.put("city_id", city_id);
        map.put("user_id", user_id);

        HttpRequest.postRequest(context, map, "/hostel/addFinance", new StringRequestThree() {
            @Override
            protected void onSucess(int status, String msg) {
                // Status 1 shows the success popup and closes with result 104 only after the
                // popup's callback. Any other status shows the server's msg and keeps the form
                // open so it can be corrected.
                if (status == 1) {
                    PopHelperHome.getInstance().showPop2(context, linSheng, new CallBackSix() {
                        @Override
                        public void callBack(int key, String value) {
                            setResult(104);
                            finish();
                        }
                    });
                } else {
                    PopHelperHome.getInstance().showPop2(context, linSheng, msg, new CallBackSix() {
                        @Override
                        public void callBack(int key, String value) {

                        }
                    });
                }
            }

            @Override
            protected void onFaild(Exception e) {

            }
        });
    }
}

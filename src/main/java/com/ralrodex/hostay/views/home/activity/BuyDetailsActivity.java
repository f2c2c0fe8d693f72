/*
 * Shows one purchase request fetched from the server and lets the user follow it, share it or call
 * its contact. setValue reads the "id" extra and posts it to /hostel/info. A status-1 reply is
 * stored in buyContentBean and passed through mHandler as message 2 to setMessage, which fills the
 * text views and asks for an icon redraw with message 3. The follow toggle, sharing and dialing
 * act only once that bean is loaded. hadGuanzhu holds the follow state: the reply sets it, clicks
 * flip it, a failed follow request flips it back, and only message 3 draws it.
 */
package com.ralrodex.hostay.views.home.activity;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity2;
import com.ralrodex.hostay.bean.BuyContentBean;
import com.ralrodex.hostay.utils.DialogUtil;
import com.ralrodex.hostay.utils.ShareUtil;
import com.ralrodex.hostay.utils.common.permission.PermissionManager;
import com.ralrodex.hostay.utils.common.phone.CallPhone;
import com.ralrodex.hostay.utils.common.string.StringUtil;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.BeanRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestThree;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.fabu.utils.StrMessage;

import java.util.HashMap;

public class BuyDetailsActivity extends BaseActivity2 {

    private RelativeLayout reaBack;
    private ImageView iv;
    private TextView tvTopbar;
    private ImageView ivFenxiang;
    private TextView tvGuanzhu;


    private TextView tvTitle, tvBuy1, tvBuy2, tvBuy3, tvBuy4, tvBuy5, tvBuy6;

    private TextView tvDesc;
    private LinearLayout linGuanzhu;
    private ImageView ivGuanzhu;
    private RelativeLayout reaPhone;
    private ImageView ivPhone;

    /**
     * Filled from the intent's "id" extra. If the extra is absent this is null, and getBuyMessage
     * then sends the text "null", because string concatenation writes null that way.
     */
    private String id = "";
    private BuyContentBean buyContentBean;
    /**
     * True when the request is followed; message 3 draws the heart icon and label from it.
     */
    private boolean hadGuanzhu = false;

    @Override
    public void setContent() {
        setContentView(R.layout.activity_buydetails);
    }

    @Override
    public void findView() {
        reaBack = (RelativeLayout) findViewById(R.id.rea_back);
        iv = (ImageView) findViewById(R.id.iv);
        tvTopbar = (TextView) findViewById(R.id.tv_topbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivFenxiang = (ImageView) findViewById(R.id.iv_fenxiang);


        tvBuy1 = (TextView) findViewById(R.id.tv_buy1);
        tvBuy2 = (TextView) findViewById(R.id.tv_buy2);
        tvBuy3 = (TextView) findViewById(R.id.tv_buy3);
        tvBuy4 = (TextView) findViewById(R.id.tv_buy4);
        tvBuy5 = (TextView) findViewById(R.id.tv_buy5);
        tvBuy6 = (TextView) findViewById(R.id.tv_buy6);

        tvDesc = (TextView) findViewById(R.id.tv_desc);

        linGuanzhu = (LinearLayout) findViewById(R.id.lin_guanzhu);
        ivGuanzhu = (ImageView) findViewById(R.id.iv_guanzhu);
        tvGuanzhu = (TextView) findViewById(R.id.tv_guanzhu);

        reaPhone = (RelativeLayout) findViewById(R.id.rea_phone);
        ivPhone = (ImageView) findViewById(R.id.iv_phone);


    }

    @Override
    public void setValue() {
        // Starts with the unfollowed heart, so an icon shows before the reply arrives.
        ivGuanzhu.setImageResource(R.mipmap.xin1);
        id = getIntent().getStringExtra("id");
        getBuyMessage();
        linGuanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // details not loaded yet
                if (buyContentBean == null) {
                    return;
                }
                // The flag flips before the request is sent; opt_flag 1 follows, 2 unfollows. The
                // icon is redrawn only when the reply reports 1; otherwise the flag flips back.
                hadGuanzhu = !hadGuanzhu;
                if (hadGuanzhu) {
                    guanzhu(1);
                } else {
                    guanzhu(2);
                }

            }
        });

        reaPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialing happens from onRequestPermissionsResult for request code 1, also when the
                // permission is already granted.
                PermissionManager.getInstance().phone(context);
            }
        });


        ivFenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = tvTitle.getText().toString();
                String desc = tvDesc.getText().toString();
                if (buyContentBean != null) {
                    ShareUtil.share(BuyDetailsActivity.this, buyContentBean.getShare_url(), title, desc, "");
                }
            }
        });

        tvTopbar.setText("求购信息");
        reaBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts the id, type "buy" and the stored user's id. The result is not drawn here; it goes
     * through mHandler so that setMessage runs on the handler's thread.
     */
    public void getBuyMessage() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", "" + id);
        map.put("type", "buy");
        map.put("user_id", ShareManager.getInstance().getUser().getUser_id());

        HttpRequest.postRequest(context, map, "/hostel/info", new BeanRequest<BuyContentBean>() {
            @Override
            protected void onFaild(Exception e) {

            }

            @Override
            protected void onSucess(BuyContentBean pb, int status, String msg) {
                // Only status 1 with a bean is used; anything else, and failures,
                // leave the page as laid out.
                if (status == 1 && pb != null) {
                    buyContentBean = pb;
                    // Message 2 makes the handler call setMessage.
                    mHandler.sendEmptyMessage(2);

                }
            }
        });
    }

    /**
     * Example title: district D with category "17,19" gives "求购", then D, then the label for 17,
     * "/" and the label for 19. The same labels joined by "、" go to tvBuy2.
     */
    public void setMessage() {
        if (buyContentBean != null) {
            // Only "1" counts as followed; any other value shows unfollowed. getIs_collect must be
            // non-null, because equals is called on it.
            if (buyContentBean.getIs_collect().equals("1")) {
                hadGuanzhu = true;
            } else {
                hadGuanzhu = false;
            }

            mHandler.sendEmptyMessage(3);


            // Each comma-separated part is an id passed to StrMessage.getCat, so an unknown id
            // shows as the first category label.
            String[] ss = buyContentBean.getCategory().split(",");
            StringBuffer sb = new StringBuffer();
            sb.append("求购");
            sb.append(buyContentBean.getDistrict_name());
            if (ss != null) {
                for (int i = 0; i < ss.length; i++) {
                    sb.append(StrMessage.getInstance().getCat(ss[i]));
                    if (i < ss.length - 1) {
                        sb.append("/");
                    }
                }
            }
            setTv(tvTitle, sb.toString());

            StringBuffer sb1 = new StringBuffer();
            sb1.append("编号：");
            sb1.append(buyContentBean.getBuy_id());
            sb1.append("   ");
            sb1.append("更新时间：");
            // create_time is read as seconds and multiplied by 1000 to get milliseconds before
            // formatting. A non-numeric value throws NumberFormatException, and the views after
            // this point are not filled.
            long l = Long.parseLong(buyContentBean.getCreate_time());
            sb1.append(StringUtil.getSimpleData2(l * 1000));
            setTv(tvBuy1, sb1.toString());

            StringBuffer sb2 = new StringBuffer();
            if (ss != null) {
                for (int i = 0; i < ss.length; i++) {
                    sb2.append(StrMessage.getInstance().getCat(ss[i]));
                    if (i < ss.length - 1) {
                        sb2.append("、");
                    }
                }
            }

            setTv(tvBuy2, sb2.toString());
            setTv(tvBuy3, buyContentBean.getDistrict_name());

            StringBuffer sb6 = new StringBuffer();
            sb6.append("年租金  ");
            sb6.append(buyContentBean.getYear_rent());
            sb6.append("元/年");
            sb6.append(" \n");
            sb6.append("一口价  ");
            sb6.append(buyContentBean.getPrice());
            sb6.append("万");
            setTv(tvBuy6, sb6.toString());

            // setTv leaves the layout's text in place when the description is null or empty.
            setTv(tvDesc, buyContentBean.getDescribe());

        }
    }

    /**
     * type is sent as opt_flag: 1 follows and 2 unfollows. target_id needs buyContentBean, and the
     * click listener checks that it is set before calling this.
     */
    public void guanzhu(int type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", ShareManager.getInstance().getUser().getToken());
        map.put("user_id", ShareManager.getInstance().getUser().getUser_id());
        map.put("target_id", buyContentBean.getBuy_id());
        map.put("opt_flag", "" + type);
        map.put("type", "1");
        HttpRequest.postRequest(context, map, "/hostel/collect", new StringRequestThree() {


            @Override
            protected void onFaild(Exception e) {
                // Undoes the flip made on click. The icon was never redrawn, so it still matches.
                hadGuanzhu = !hadGuanzhu;
            }

            @Override
            protected void onSucess(int status, String msg) {
                // Status 1 confirms the new state and redraws it; any other status undoes the
                // flip. The server's message is shown as a toast in both cases.
                if (status == 1) {
                    mHandler.sendEmptyMessage(3);
                } else {
                    hadGuanzhu = !hadGuanzhu;
                }
                MyToast.showToastShort(context, msg);
            }
        });
    }

    /**
     * Built with the no-argument constructor while the activity is created, so messages posted
     * here run on the main thread's looper, where views may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    setMessage();
                    break;
                case 3:
                    // Clears the current drawable before the new heart is set.
                    ivGuanzhu.setImageResource(0);
                    if (hadGuanzhu) {
                        ivGuanzhu.setImageResource(R.mipmap.xin2);
                        tvGuanzhu.setText("已关注");
                        tvGuanzhu.setTextColor(Color.parseColor("#d81e06"));
                    } else {
                        ivGuanzhu.setImageResource(R.mipmap.xin1);
                        tvGuanzhu.setText("未关注");
                        tvGuanzhu.setTextColor(Color.parseColor("#bfbfbf"));
                    }
                    break;

            }
        }
    };


    /**
     * Skips null or empty values, so the view keeps whatever text it already had.
     */
    public void setTv(TextView tv, String var) {
        if (var != null && var.length() != 0) {
            tv.setText(var);
        }
    }

    /**
     * Like the two-argument form, but an empty or null value shows the hint instead.
     */
    public void setTv(TextView tv, String var, String hint) {
        if (var != null && var.length() != 0) {
            tv.setText(var);
        } else {
            tv.setHint(hint);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request delivers empty arrays and is left alone.
        if (requestCode == 1 && grantResults.length > 0) {
            // Only the first permission's result is checked.
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                MyToast.showToastShort(context, "拨打电话权限未开启！！！");
            } else {
                callPhone();
            }
        }
    }

    /**
     * Passes the contact number to a dialog together with a listener. The number is final so the
     * listener can capture it, and CallPhone dials only when that listener fires.
     */
    private void callPhone() {
        // details not loaded yet
        if (buyContentBean == null) {
            return;
        }
        final String phone = buyContentBean.getMobile();
        DialogUtil.callPhone(context, phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallPhone.callPhone(context, phone);
            }
        });
    }


}

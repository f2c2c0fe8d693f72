/*
 * Builds the personal-profile screen and wires its actions. getUserInfo fills the name, the three
 * value fields, the avatar and the sign-in state from "/user/userInfo". A 4-column grid shows nav
 * entries loaded through HtpUtil, and each tap is routed by the entry's name to an activity or a
 * popup. The sign button, the settings row and the hotline text start their own flows. The phone
 * flows share curPhone: it is set before the permission request, and onRequestPermissionsResult
 * later offers to dial it. hadSigned and userInfo are written only by the network callbacks and
 * read by the click handlers.
 */
package com.ralrodex.hostay.views.personal.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseFragment;
import com.ralrodex.hostay.base.CallBackSix;
import com.ralrodex.hostay.base.CallBackThree;
import com.ralrodex.hostay.base.MyOnItemClickListener;
import com.ralrodex.hostay.bean.UserInfo;
import com.ralrodex.hostay.customer.CircleImageView;
import com.ralrodex.hostay.customer.DividerItemDecoration;
import com.ralrodex.hostay.customer.MyMainItemAnimation;
import com.ralrodex.hostay.customer.UserNva;
import com.ralrodex.hostay.utils.DialogUtil;
import com.ralrodex.hostay.utils.common.intent.IntentUtil;
import com.ralrodex.hostay.utils.common.permission.PermissionManager;
import com.ralrodex.hostay.utils.common.phone.CallPhone;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.BeanRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequest;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.fabu.utils.PopHelper3;
import com.ralrodex.hostay.views.home.util.PopHelperHome;
import com.ralrodex.hostay.views.personal.activity.FkActivity;
import com.ralrodex.hostay.views.personal.activity.GuanzhuActivity;
import com.ralrodex.hostay.views.personal.activity.MyPublishActivity;
import com.ralrodex.hostay.views.personal.activity.NoticeActivity;
import com.ralrodex.hostay.views.personal.activity.SettingActivity;
import com.ralrodex.hostay.views.personal.adapter.NvaAdapter;
import com.ralrodex.hostay.views.personal.utils.HtpUtil;
import com.ralrodex.hostay.views.personal.utils.PophelperMe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFragment extends BaseFragment implements View.OnClickListener {
    private FrameLayout frm;
    private CircleImageView ivUserimage;
    private TextView tvName;
    private Button btSign;
    private RelativeLayout reaSertting;
    private LinearLayout linPreThree;
    private LinearLayout linPerOne;
    private TextView tvFirstValue;
    private TextView tvFirst;
    private LinearLayout linPerTwo;
    private TextView tvTwoValue;
    private TextView tvTwo;
    private LinearLayout linPerThree;
    private TextView tvThreeValue;
    private TextView tvThree;
    private RecyclerView rvMy;
    private TextView tvRexian;
    /**
     * Number offered for dialing once the permission result arrives; each phone flow assigns it
     * right before calling PermissionManager.phone.
     */
    private String curPhone = "";
    private NvaAdapter adapter;
    /**
     * The adapter is given this same list instance, so it is refilled in place and then announced
     * with notifyDataSetChanged.
     */
    private List<UserNva.UserNavBean.NavBean> listNva = new ArrayList<UserNva.UserNavBean.NavBean>();
    /**
     * Stays null until the first successful user-info response; until then, taps on the settings
     * row are ignored.
     */
    private UserInfo userInfo;
    /**
     * Mirrors the server's sign flag; a tap on the sign button uses it to choose between only
     * showing the popup and calling sign().
     */
    private boolean hadSigned = false;
    @Override
    public void setView(LayoutInflater inflater, ViewGroup container) {
        view=inflater.inflate(R.layout.fragment_wode,container,false);
    }

    @Override
    public void findView(View view) {
        frm = (FrameLayout) view.findViewById(R.id.frm);
        ivUserimage = (CircleImageView) view.findViewById(R.id.iv_userimage);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        btSign = (Button) view.findViewById(R.id.bt_sign);
        reaSertting = (RelativeLayout) view.findViewById(R.id.rea_sertting);
        linPreThree = (LinearLayout) view.findViewById(R.id.lin_pre_three);
        linPerOne = (LinearLayout) view.findViewById(R.id.lin_per_one);
        tvFirstValue = (TextView) view.findViewById(R.id.tv_first_value);
        tvFirst = (TextView) view.findViewById(R.id.tv_first);
        linPerTwo = (LinearLayout) view.findViewById(R.id.lin_per_two);
        tvTwoValue = (TextView) view.findViewById(R.id.tv_two_value);
        tvTwo = (TextView) view.findViewById(R.id.tv_two);
        linPerThree = (LinearLayout) view.findViewById(R.id.lin_per_three);
        tvThreeValue = (TextView) view.findViewById(R.id.tv_three_value);
        tvThree = (TextView) view.findViewById(R.id.tv_three);
        rvMy = (RecyclerView) view.findViewById(R.id.rv_my);
        tvRexian = (TextView) view.findViewById(R.id.tv_rexian);
    }

    @Override
    public void setValue() {
        // The request is asynchronous, so listeners and the grid are set up before any user data
        // arrives.
        getUserInfo();
        btSign.setOnClickListener(this);
        reaSertting.setOnClickListener(this);
        tvRexian.setOnClickListener(this);
        adapter=new NvaAdapter(context);
        // The adapter starts with an empty list; the nav request below fills it later.
        adapter.setData(listNva);
        rvMy.setLayoutManager(new GridLayoutManager(context,4));
        rvMy.addItemDecoration(new DividerItemDecoration(getMyActivity(),3,0xFFDDDDDD));
        rvMy.setItemAnimator(new MyMainItemAnimation());
        rvMy.setAdapter(adapter);
        adapter.setMyOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Routing compares the entry's display name exactly with fixed labels, so an entry
                // whose name matches none of them does nothing on tap.
                if (listNva.get(position).getName().equals("我的发布")){
                    IntentUtil.startIntent(context,MyPublishActivity.class);
                }else if (listNva.get(position).getName().equals("我的关注")){
                    IntentUtil.startIntent(context,GuanzhuActivity.class);
                }else if (listNva.get(position).getName().equals("委托买卖")){
                    // The popup callback ignores key and value; it sets the number and asks for
                    // the phone permission, and dialing continues in onRequestPermissionsResult.
                    PophelperMe.showPop(context, rvMy, new CallBackSix() {
                        @Override
                        public void callBack(int key, String value) {
                            curPhone = "13000000000";
                            PermissionManager.getInstance().phone(context);
                        }
                    });
                }else if (listNva.get(position).getName().equals("问题反馈")){
                    IntentUtil.startIntent(context,FkActivity.class);
                }else if (listNva.get(position).getName().equals("奖励规则")){
                    PopHelperHome.getInstance().showPop(context,rvMy);
                }else if (listNva.get(position).getName().equals("我的消息")){
                    IntentUtil.startIntent(context,NoticeActivity.class);
                }
            }
        });
        HtpUtil.getUserNva(context, new CallBackThree<UserNva.UserNavBean.NavBean>() {
            @Override
            public void callback(List<UserNva.UserNavBean.NavBean> list) {
                // Clearing and re-adding keeps the list object the adapter already holds, instead
                // of swapping in the returned list.
                listNva.clear();
                listNva.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sign:
                // When already signed, no request is sent; the sign popup is just shown again.
                if(hadSigned){
                    PopHelper3.showSignPop(context,btSign);
                }else {
                    sign();
                }
                break;
            case R.id.rea_sertting:
                // Opens settings only after user info has loaded, and passes it as a Serializable
                // extra under "userInfo".
                if(userInfo!=null){
                    Intent intent_setting = new Intent(getMyActivity(), SettingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfo", userInfo);
                    intent_setting.putExtras(bundle);
                    // Request code 5000 is not checked on return; onActivityResult branches only
                    // on the result code.
                    startActivityForResult(intent_setting, 5000);
                }
                break;
            case R.id.tv_rexian:
                // Same dial flow as the nav popup: set the number first, because the permission
                // callback reads curPhone.
                curPhone = "13000000000";
                PermissionManager.getInstance().phone(context);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A dismissed request (no results) counts as denied; any other value counts as granted and
        // opens a confirmation dialog before dialing.
        if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
            MyToast.showToastShort(context, "拨打电话权限未开启！！！");
        } else {
            // Permission alone does not place the call; a confirmation dialog dials only when its
            // button is clicked.
            DialogUtil.callPhone(context, curPhone, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallPhone.callPhone(context, curPhone);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity that reports result code 105 triggers a fresh user-info load;
        // other codes change nothing.
        switch (resultCode) {
            case 105:
                getUserInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Null or empty text is skipped, so the view keeps whatever it showed before.
     */
    public void setText(TextView tv, String text) {
        if (text == null || text.length() == 0) return;
        tv.setText(text);
    }

    /**
     * Same empty check, but the prefix goes before the text, e.g. prefix "¥" and text "12" give
     * "¥12".
     */
    public void setText(TextView tv, String text, String prefix) {
        if (text == null || text.length() == 0) return;
        tv.setText(prefix + text);
    }

    public void getUserInfo() {
        // Both values come from the stored user in ShareManager, so a user must already be saved
        // there before this call.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", ShareManager.getInstance().getUser().getToken());
        map.put("user_id", ShareManager.getInstance().getUser().getUser_id());
        HttpRequest.postRequest(getMyActivity(), map, "/user/userInfo", new BeanRequest<UserInfo>() {
            @Override
            protected void onSucess(UserInfo beanInfo, int code, String message) {
                // Code 1 counts as success; only then is userInfo replaced and the views filled.
                if(code==1){
                    userInfo=beanInfo;
                    setText(tvName, userInfo.getNickname());
                    setText(tvFirstValue, userInfo.getUser_money());
                    setText(tvTwoValue, userInfo.getDistribut_money());
                    setText(tvThreeValue, userInfo.getPay_points());
                    // Without a head_pic URL, Glide is not called and the current avatar stays.
                    if (userInfo.getHead_pic() != null)
                        Glide.with(getMyActivity()).load(userInfo.getHead_pic()).into(ivUserimage);
                    // A sign_points value of 1 marks today as signed; any other value resets the
                    // button and hadSigned.
                    if(userInfo.getSign_points()==1){
                        hadSigned=true;
                        btSign.setText("已签到");
                    }else{
                        hadSigned=false;
                        btSign.setText("签到");
                    }
                }else{
                    // On a non-1 code, the server message is toasted with the code appended, e.g.
                    // a message "fail" with code 0 shows "fail0".
                    MyToast.showToastShort(getMyActivity(), message + code);
                }
            }

            @Override
            protected void onFaild(Exception e) {
                MyToast.showToastShort(getMyActivity(), e.toString());
            }
        });
    }
    /**
     * Posts the stored token and user_id to "/user/signPoints"; success returns JSON carrying the
     * awarded points.
     */
    public void sign() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", ShareManager.getInstance().getUser().getToken());
        map.put("user_id", ShareManager.getInstance().getUser().getUser_id());
        HttpRequest.postRequest(getMyActivity(), map, "/user/signPoints", new StringRequest() {
            @Override
            protected void onSucess(String data, int code, String message) {
                // Needs non-empty data and code 1; otherwise the views are left unchanged and only
                // the message below is shown.
                if (data!=null&&data.length()>0&&code==1) {
                    if(code==1){
                        try {
                            JSONObject json=new JSONObject(data);
                            String points=json.getString("points");
                            float awardedPoints=Float.parseFloat(points);
                            // The awarded points are added to the number shown in the third field,
                            // not to userInfo; e.g. a shown "20" plus points "5" sets "25.0",
                            // because a float is turned into text.
                            float oldIntegral=Float.parseFloat(tvThreeValue.getText().toString());
                            tvThreeValue.setText(""+(oldIntegral+awardedPoints));
                            btSign.setText("已签到");
                            hadSigned=true;
                            PopHelper3.showSignPop(context,btSign);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Runs on every success callback, whatever the code, so the server message is
                // always toasted.
                MyToast.showToastShort(getMyActivity(), message);
            }

            @Override
            protected void onFaild(Exception e) {
                MyToast.showToastShort(getMyActivity(), e.toString());
            }
        });
    }
}

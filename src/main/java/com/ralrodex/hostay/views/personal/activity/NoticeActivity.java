/*
 * Shows the signed-in user's message summary as three fixed rows, one for each notice type 1, 2
 * and 3. Each row stays hidden until the server reports a notice of that type. setValue hides the
 * rows, wires the clicks and calls getMessage, which posts the stored user id and token to
 * /hostel/newCategory and fills the content and time of a row for each matching entry. Tapping a
 * row opens NoticeListActivity with that row's number as the "type" extra, and the back area
 * closes the screen.
 */
package com.ralrodex.hostay.views.personal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity2;
import com.ralrodex.hostay.bean.NoticeBean;
import com.ralrodex.hostay.utils.common.string.StringUtil;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.BeanRequestThree;
import com.ralrodex.hostay.utils.data.share.ShareManager;

import java.util.HashMap;
import java.util.List;

public class NoticeActivity extends BaseActivity2 implements View.OnClickListener {
    private RelativeLayout reaBack;
    private ImageView iv;
    private TextView tvTopbar;
    /**
     * Each numbered group (row, icon, type, content, time) belongs to one notice type: group 1
     * shows type 1, group 2 shows type 2 and group 3 shows type 3, as both getMessage and onClick
     * match them.
     */
    private RelativeLayout reaNotice1;
    private ImageView iv1;
    private TextView tvType1;
    private TextView tvContent1;
    private TextView tvTime1;
    private RelativeLayout reaNotice2;
    private ImageView iv2;
    private TextView tvType2;
    private TextView tvContent2;
    private TextView tvTime2;
    private RelativeLayout reaNotice3;
    private ImageView iv3;
    private TextView tvType3;
    private TextView tvContent3;
    private TextView tvTime3;



    @Override
    public void setContent() {
        setContentView(R.layout.notice_activity);
    }

    @Override
    public void findView() {
        reaBack = findViewById(R.id.rea_back);
        iv = findViewById(R.id.iv);
        tvTopbar = findViewById(R.id.tv_topbar);
        reaNotice1 = findViewById(R.id.rea_notice1);
        iv1 = findViewById(R.id.iv1);
        tvType1 = findViewById(R.id.tv_type1);
        tvContent1 = findViewById(R.id.tv_content1);
        tvTime1 = findViewById(R.id.tv_time1);
        reaNotice2 = findViewById(R.id.rea_notice2);
        iv2 = findViewById(R.id.iv2);
        tvType2 = findViewById(R.id.tv_type2);
        tvContent2 = findViewById(R.id.tv_content2);
        tvTime2 = findViewById(R.id.tv_time2);
        reaNotice3 = findViewById(R.id.rea_notice3);
        iv3 = findViewById(R.id.iv3);
        tvType3 = findViewById(R.id.tv_type3);
        tvContent3 = findViewById(R.id.tv_content3);
        tvTime3 = findViewById(R.id.tv_time3);
    }

    @Override
    public void setValue() {
        // Rows start hidden so that types the server does not report stay out of view; only the
        // success callback of getMessage can make them visible.
        reaNotice1.setVisibility(View.GONE);
        reaNotice2.setVisibility(View.GONE);
        reaNotice3.setVisibility(View.GONE);
        reaBack.setOnClickListener(this);
        reaNotice1.setOnClickListener(this);
        reaNotice2.setOnClickListener(this);
        reaNotice3.setOnClickListener(this);
        tvTopbar.setText("我的消息");
        // Runs after the rows are hidden and the views are bound, because the callback writes
        // straight into these fields.
        getMessage();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rea_back:
                finish();
                break;
            case R.id.rea_notice1:
                // The type extra (1, 2 or 3) tells NoticeListActivity which category to request;
                // that screen reads it with getIntExtra.
                Intent intent = new Intent(context, NoticeListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.rea_notice2:
                Intent intent1 = new Intent(context, NoticeListActivity.class);
                intent1.putExtra("type", 2);
                startActivity(intent1);
                break;
            case R.id.rea_notice3:
                Intent intent2 = new Intent(context, NoticeListActivity.class);
                intent2.putExtra("type", 3);
                startActivity(intent2);
                break;

        }
    }


    public void getMessage() {
        HashMap<String, String> map = new HashMap<>();
        // Both values come from the user stored by ShareManager, so a signed-in user must already
        // be stored when this screen loads.
        map.put("user_id", ShareManager.getInstance().getUser().getUser_id());
        map.put("token", ShareManager.getInstance().getUser().getToken());

        HttpRequest.postRequest(context, map, "/hostel/newCategory", new BeanRequestThree<NoticeBean>() {
            @Override
            protected void onSucess(NoticeBean noticeBean) {
                // Only status 1 counts as success. Any other status, a null bean or a failed
                // request leaves every row hidden.
                if (noticeBean != null && noticeBean.getStatus() == 1) {
                    List<NoticeBean.ResultBean> list = noticeBean.getResult();
                    if (list != null && list.size() > 0) {
                        // Entries are applied in list order, so if two entries share a type, the
                        // later one's content and time overwrite the earlier one's. For example, a
                        // result with types [3, 1] shows rows 1 and 3 and leaves row 2 hidden.
                        // Types outside 1 to 3 and entries with null content are ignored.
                        for (int i = 0; i < list.size(); i++) {
                            NoticeBean.ResultBean bean = list.get(i);
                            if (bean.getType() == 1 && bean.getContent() != null) {
                                reaNotice1.setVisibility(View.VISIBLE);
                                tvContent1.setText(bean.getContent());
                                // The raw creat_time value is formatted by
                                // StringUtil.getSimpleData3 before it is shown.
                                tvTime1.setText(StringUtil.getSimpleData3(bean.getCreat_time()));
                            }
                            if (bean.getType() == 2 && bean.getContent() != null) {
                                reaNotice2.setVisibility(View.VISIBLE);
                                tvContent2.setText(bean.getContent());
                                tvTime2.setText(StringUtil.getSimpleData3(bean.getCreat_time()));
                            }
                            if (bean.getType() == 3 && bean.getContent() != null) {
                                reaNotice3.setVisibility(View.VISIBLE);
                                tvContent3.setText(bean.getContent());
                                tvTime3.setText(StringUtil.getSimpleData3(bean.getCreat_time()));
                            }
                        }
                    }
                }
            }

            @Override
            protected void onFaild(Exception e) {

            }
        });


    }
}

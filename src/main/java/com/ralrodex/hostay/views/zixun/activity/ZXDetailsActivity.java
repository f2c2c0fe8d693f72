/*
 * Shows one news item that the list screen passes in the intent. setContent sets the layout,
 * findView looks up the views, and setValue fills them from the ZiXunBean extra, so setValue
 * relies on findView having run. The item's title, date, author, description, thumbnail and agree,
 * tread and click counts are shown; the screen makes no network request of its own beyond the
 * image load.
 */
package com.ralrodex.hostay.views.zixun.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity2;
import com.ralrodex.hostay.bean.ZiXunBean;
import com.ralrodex.hostay.utils.common.string.StringUtil;

public class ZXDetailsActivity extends BaseActivity2{
    private RelativeLayout reaBack;
    private ImageView iv;
    private TextView tvTopbar;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvNick;
    private TextView tvContent;
    private ImageView ivPic;
    private ImageView ivZan;
    private TextView tvZannum;
    private ImageView ivLow;
    private TextView tvCainum;
    private ImageView ivShow;
    private TextView tvShownum;
    /**
     * Read from the intent in setValue; if the extra is absent it stays null and the views keep
     * their layout defaults.
     */
    private ZiXunBean ziXunBean;

    @Override
    public void setContent() {
        setContentView(R.layout.zixundetails_activity);
    }

    @Override
    public void findView() {
        reaBack = (RelativeLayout) findViewById(R.id.rea_back);
        iv = (ImageView) findViewById(R.id.iv);
        tvTopbar = (TextView) findViewById(R.id.tv_topbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvNick = (TextView) findViewById(R.id.tv_nick);
        tvContent = (TextView) findViewById(R.id.tv_content);
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        ivZan = (ImageView) findViewById(R.id.iv_zan);
        tvZannum = (TextView) findViewById(R.id.tv_zannum);
        ivLow = (ImageView) findViewById(R.id.iv_low);
        tvCainum = (TextView) findViewById(R.id.tv_cainum);
        ivShow = (ImageView) findViewById(R.id.iv_show);
        tvShownum = (TextView) findViewById(R.id.tv_shownum);
    }

    @Override
    public void setValue() {
        // The back area just finishes the activity.
        reaBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTopbar.setText("资讯详情");
        // The key ziXunBean matches the one ZiXunAdapter puts in the intent.
        ziXunBean = (ZiXunBean) getIntent().getSerializableExtra("ziXunBean");
        if (ziXunBean != null) {
            // add_time is taken as seconds and turned into milliseconds, e.g. "1500000000" becomes
            // 1500000000000L; a null or non-numeric string makes Long.parseLong throw
            // NumberFormatException here.
            long time = Long.parseLong(ziXunBean.getAdd_time())*1000L;
            tvTitle.setText(ziXunBean.getTitle());
            tvTime.setText(StringUtil.getSimpleData2(time));
            tvNick.setText(ziXunBean.getAuthor());
            tvContent.setText(ziXunBean.getDescription());
            // Glide loads the thumbnail into ivPic asynchronously, after the text fields are
            // already set.
            Glide.with(context).load(ziXunBean.getThumb()).into(ivPic);
            tvZannum.setText(ziXunBean.getAgree());
            tvCainum.setText(ziXunBean.getTread());
            tvShownum.setText(ziXunBean.getClick());
        }
    }
}

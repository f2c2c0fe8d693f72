/*
 * Full-screen viewer for one image: it reads the image address from the "uri" string extra, loads
 * it into the single ImageView with Glide, and closes when the back area is tapped. Both callback
 * overrides do nothing here.
 */
package com.ralrodex.hostay.views.fabu.activity;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity;

public class BigImageActivity extends BaseActivity {
    private LinearLayout linBigimage;
    private RelativeLayout reaBack;
    private ImageView iv;
    private String uriFormString;
    private Uri uri;
    @Override
    public void callback(int id) {}
    @Override
    public void callback(int id, String msg) {}
    @Override
    public void setContent() {
        setContentView(R.layout.bigimage_activity);
    }
    @Override
    public void findView() {
        linBigimage = (LinearLayout) findViewById(R.id.lin_bigimage);
        reaBack = (RelativeLayout) findViewById(R.id.rea_back);
        iv = (ImageView) findViewById(R.id.iv);
    }
    @Override
    public void setValue() {
        // The starting Intent must carry a "uri" string extra, as SimpleStringAdapter4 puts;
        // Uri.parse throws on a null string.
        uriFormString = getIntent().getStringExtra("uri");
        uri=Uri.parse(uriFormString);
        // Uses iv and reaBack, so findView must have run before this.
        Glide.with(context).load(uri).into(iv);
        reaBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

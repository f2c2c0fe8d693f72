/*
 * Entry screen for the financing feature: its submit button opens EditFinanceActivity for a
 * result, and when that screen returns result code 104 this activity finishes too, so the user
 * lands back past both screens.
 */
package com.ralrodex.hostay.views.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity2;

public class FinanceActivity extends BaseActivity2 {
    private RelativeLayout reaBack;
    private ImageView iv;
    private TextView tvTopbar;
    private TextView tvSubmit;

    @Override
    public void setContent() {
        setContentView(R.layout.finace_activity);
    }

    @Override
    public void findView() {
        reaBack = (RelativeLayout) findViewById(R.id.rea_back);
        iv = (ImageView) findViewById(R.id.iv);
        tvTopbar = (TextView) findViewById(R.id.tv_topbar);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvTopbar.setText("民宿金融");
        reaBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditFinanceActivity.class);
                // Request code 0 is not checked on return; only the result code matters.
                startActivityForResult(intent,0);
            }
        });
    }

    @Override
    public void setValue() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 104 closes this screen. Leaving the edit screen with the system back button returns
        // the default cancelled result, so this screen stays open.
        switch (resultCode){
            case 104:
                finish();
                break;
        }
    }
}

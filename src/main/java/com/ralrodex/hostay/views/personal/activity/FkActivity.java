/*
 * Feedback screen: the user types free text and submits it with their user id to the feedback
 * endpoint, and the screen closes once the server accepts it. The back area and submit button each
 * get their own anonymous listener rather than a shared switch on view id.
 */
package com.ralrodex.hostay.views.personal.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity2;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestThree;
import com.ralrodex.hostay.utils.data.share.ShareManager;

import java.util.HashMap;

public class FkActivity extends BaseActivity2 {
    private RelativeLayout reaBack;
    private ImageView iv;
    private TextView tvTopbar;
    private EditText etContent;
    private TextView tvSubmit;


    @Override
    public void setContent() {
        setContentView(R.layout.fk_activity);
    }

    @Override
    public void findView() {
        reaBack = (RelativeLayout) findViewById(R.id.rea_back);
        iv = (ImageView) findViewById(R.id.iv);
        tvTopbar = (TextView) findViewById(R.id.tv_topbar);
        etContent = (EditText) findViewById(R.id.et_content);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);

    }

    @Override
    public void setValue() {
        tvTopbar.setText("编辑");
        reaBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //提交
                submit();
            }
        });
    }

    public void submit() {
        // Only a zero-length entry is rejected; whitespace such as "   " has length 3 and is sent
        // as typed.
        if (etContent.getText().toString().length() == 0) {
            MyToast.showToastShort(context, "反馈意见不能为空");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("content", etContent.getText().toString());
            // user_id comes from the user stored in ShareManager; this request carries no token.
            map.put("user_id", ShareManager.getInstance().getUser().getUser_id());
            HttpRequest.postRequest(context, map, "/Hostel/commitFeedback", new StringRequestThree() {
                @Override
                protected void onSucess(int code, String msg) {
                    // The server message is shown for any code, and only code 1 closes the screen,
                    // so the typed text stays for another attempt; a request failure shows
                    // nothing.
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
    }
}

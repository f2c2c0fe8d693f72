/*
 * Profile settings screen: it shows the avatar from the "userInfo" extra and lets the user change
 * it, open the name, phone and password editors, or log out. An avatar change starts from a picker
 * dialog that opens either the album (request 999) or the camera (request 100). onActivityResult
 * turns the result into a Uri, and setHeader shows and base64-encodes it. UploadBase64Image then
 * uploads it to get an image URL, and uploadHead saves that URL to the profile. Leaving by the
 * back area, the back key or logout sets result code 105 before finishing.
 */
package com.ralrodex.hostay.views.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity2;
import com.ralrodex.hostay.bean.UserInfo;
import com.ralrodex.hostay.customer.CircleImageView;
import com.ralrodex.hostay.customer.MyDialogThree;
import com.ralrodex.hostay.customer.MyDialogTwo;
import com.ralrodex.hostay.customer.inter.DialogOnClickListener;
import com.ralrodex.hostay.entry.ChangePasActivity;
import com.ralrodex.hostay.entry.LoginActivity;
import com.ralrodex.hostay.utils.common.image.PhotoUtil;
import com.ralrodex.hostay.utils.common.intent.IntentUtil;
import com.ralrodex.hostay.utils.common.permission.PermissionManager;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestThree;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.utils.data.share.ShareUtils;
import com.ralrodex.hostay.views.fabu.utils.FileStorage;
import com.ralrodex.hostay.views.fabu.utils.PopHelper3;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity2 implements View.OnClickListener {
    private RelativeLayout reaBack;
    private CircleImageView ivPer;
    private FrameLayout frmEmpty;
    private ImageView ivEmpty;
    private RelativeLayout reaName;
    private TextView tvEmpty1;
    private RelativeLayout reaPhone;
    private TextView tvEmpty2;
    private RelativeLayout reaPass;
    private TextView tvEmpty3;
    private TextView tvSubmit;
    /**
     * Profile taken from the launching intent; it is passed on to the name and phone editors.
     */
    private UserInfo userInfo;

    @Override
    public void setContent() {

        setContentView(R.layout.setting_activity);
    }

    @Override
    public void findView() {
        reaBack = findViewById(R.id.rea_back);
        frmEmpty = findViewById(R.id.frm_empty);
        ivPer = findViewById(R.id.iv_per);
        ivEmpty = findViewById(R.id.iv_empty);
        reaName = findViewById(R.id.rea_name);
        tvEmpty1 = findViewById(R.id.tv_empty1);
        reaPhone = findViewById(R.id.rea_phone);
        tvEmpty2 = findViewById(R.id.tv_empty2);
        reaPass = findViewById(R.id.rea_pass);
        tvEmpty3 = findViewById(R.id.tv_empty3);
        tvSubmit = findViewById(R.id.tv_submit);
    }


    @Override
    public void setValue() {
        // The caller must put a UserInfo under "userInfo", because the head_pic check below calls
        // a method on it directly.
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        reaBack.setOnClickListener(this);
        ivPer.setOnClickListener(this);
        reaName.setOnClickListener(this);
        reaPhone.setOnClickListener(this);
        reaPass.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // With no head_pic, the placeholder ivEmpty stays visible. Otherwise the placeholder is
        // hidden and Glide loads the remote image into ivPer.
        if (userInfo.getHead_pic() != null) {
            ivEmpty.setVisibility(View.GONE);
            Glide.with(context).load(userInfo.getHead_pic()).into(ivPer);

        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rea_back:
                // This uses the same 105 that logout and the back key set, so the caller sees one
                // code however the screen is left.
                setResult(105);
                finish();
                break;
            case R.id.tv_submit:
                final MyDialogTwo dialogTwo = new MyDialogTwo(context);
                dialogTwo.setDialogListener(new DialogOnClickListener() {
                    @Override
                    public void sure() {
                        // Logging out clears the "LOGINminsu" store, then opens LoginActivity with
                        // type 3 and closes this screen with 105, so the Me tab reloads the profile
                        // of whoever logs in.
                        ShareUtils.getInstance().clear("LOGINminsu");

                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                        setResult(105);
                        ((Activity) context).finish();
                    }

                    @Override
                    public void dismiss() {
                        dialogTwo.dismiss();
                    }
                });
                dialogTwo.show();
                break;

            case R.id.iv_per:
                final MyDialogThree dialog = new MyDialogThree(context);
                dialog.setDialogListener(new DialogOnClickListener() {
                    @Override
                    public void sure() {
                        // Both dialog buttons open something only when PermissionManager's cam_sto
                        // check passes, and the dialog closes either way. This button opens the
                        // album picker for a single image with its camera option on, and the pick
                        // returns under request code 999.
                        if (PermissionManager.getInstance().cam_sto(context)) {
                            Album.album((Activity) context)
                                    .requestCode(999)
                                    .title("图库")
                                    .selectCount(1)
                                    .columnCount(3)
                                    .camera(true)
                                    .start();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void dismiss() {
                        // Here the listener's dismiss callback is the camera option; the photo
                        // returns under request code 100.
                        if (PermissionManager.getInstance().cam_sto(context)) {
                            openCamera();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.rea_name:

                if (userInfo != null) {
                    // The current userInfo is passed as a Serializable so that CNickActivity works
                    // on the same profile; nothing opens if it is null.
                    Intent intent_setting = new Intent(context, CNickActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfo", userInfo);
                    intent_setting.putExtras(bundle);
                    startActivity(intent_setting);
                }
                break;
            case R.id.rea_phone:
                if (userInfo != null) {
                    Intent intent_setting = new Intent(context, CPhoneActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfo", userInfo);
                    intent_setting.putExtras(bundle);
                    startActivity(intent_setting);
                }
                break;
            case R.id.rea_pass:
                IntentUtil.startIntent(context, ChangePasActivity.class);
                break;

        }


    }

    /**
     * Fills an EditText from ss. With type 0 and a non-empty string, ss becomes a hint and the
     * field cannot take focus by touch; otherwise ss becomes the text. For example, ("abc", 0)
     * shows the hint "abc", ("", 0) sets empty text and ("abc", 1) sets the text "abc". A null ss
     * changes nothing.
     */
    public void setText(EditText et, String ss, int type) {
        if (ss != null) {

            if (type == 0 && ss.length() > 0) {
                et.setFocusableInTouchMode(false);
                et.setHint(ss);
            } else {
                et.setText(ss);
            }

        }
    }

    /**
     * Where the camera writes the photo. It is kept in a field because onActivityResult reads it
     * back for request 100 rather than taking a Uri from the result intent.
     */
    private Uri imageUri;

    public void openCamera() {
        File outputImage = new FileStorage().createIconFile();
        // From API 24 (N), a file Uri cannot be handed to another app, so a content Uri from the
        // "com.hostay.fileprovider" authority is used; older versions pass the plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(context, "com.hostay.fileprovider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        Intent intent = new Intent();
        //制定action 为相机
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Grants the receiving camera app read access to the content Uri; the flag is added
            // only in the FileProvider case.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        //指定拍摄的图片存放的位置
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        //启动
        ((Activity) context).startActivityForResult(intent, 100);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For both request codes, any result other than RESULT_OK is ignored.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    setHeader(imageUri);
                }
                break;
            case 999:
                if (resultCode == RESULT_OK) {
                    // The album returns file paths. Only the first is used, matching
                    // selectCount(1), and it is turned into a file Uri for setHeader.
                    ArrayList<String> imageList = Album.parseResult(data);
                    Uri im = Uri.fromFile(new File(imageList.get(0)));
                    setHeader(im);
                }

            default:
                break;
        }
    }

    /**
     * Sends the data URI with upload_type "10" to /base/uploadBase64. On status 1, the img_url in
     * the response becomes the new head_pic through uploadHead.
     */
    public void UploadBase64Image(String submitData) {
        HashMap<String, String> map = new HashMap<>();
        map.put("upload_type", "10");
        map.put("submit_data", submitData);
        HttpRequest.UploadBase64(context, "/base/uploadBase64", map, submitData, new StringRequest() {
            @Override
            protected void onSucess(String str, int status, String msg) {
                // Called on both success and failure, so the upload popup shown by setHeader is
                // closed either way.
                PopHelper3.dismiss();
                if (status == 1 && str != null) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(str);
                        String url = jsonObject.getString("img_url");
                        uploadHead(url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onFaild(Exception e) {
                PopHelper3.dismiss();
            }
        });
    }

    /**
     * Shows the chosen image locally first, then encodes it and uploads it. The upload popup
     * and the upload happen only if the bitmap could be read.
     */
    public void setHeader(Uri uri) {
        ivPer.setImageURI(uri);
        ivEmpty.setVisibility(View.GONE);
        try {
            Bitmap bitmap = PhotoUtil.getBitmapFormUri(context, uri);
            if (bitmap != null) {
                PopHelper3.showImageUpload(context, ivPer);
            } else {
                return;
            }
            // The prefix turns the payload into a JPEG data URI: the prefix followed by the base64
            // text from bitmapToBase64.
            String header = "data:image/jpeg;base64,";
            String ss = header + PhotoUtil.bitmapToBase64(bitmap);
            UploadBase64Image(ss);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves the uploaded image URL as head_pic for the stored user. The server's message is shown
     * as a toast whatever status comes back.
     */
    public void uploadHead(String url) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", ShareManager.getInstance().getUser().getToken());
        map.put("user_id", ShareManager.getInstance().getUser().getUser_id());
        map.put("head_pic", url);
        HttpRequest.postRequest(context, map, "/user/editUserInfo", new StringRequestThree() {
            @Override
            protected void onSucess(int status, String msg) {
                Log.e("upppppp", msg);
                MyToast.showToastShort(context, msg);
            }

            @Override
            protected void onFaild(Exception e) {

            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean boo;
        // The back key finishes with 105, like the back area, and returns false instead of passing
        // the event on; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(105);
            finish();
            return false;
        } else {
            boo = super.onKeyDown(keyCode, event);
        }
        return boo;
    }
}

/*
 * Collects a guesthouse assessment form and posts it to "/Hostel/addEvaluate". The form covers a
 * four-level region address, a category, tags, photos and contact details. Region and category
 * choices come from popups whose callbacks store ids in fields (s0–s3, t1) that checkSubmit reads
 * later. Photos are uploaded one by one as base64 JPEG data URIs as soon as they are taken or
 * picked. Each server URL is kept against the photo's local Uri string, so deleting a thumbnail
 * can drop its upload and submit can join the URLs. setValue relies on the views bound by
 * findView, and the tag list's adapter only exists after its loading callback has run.
 */
package com.ralrodex.hostay.views.fabu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity2;
import com.ralrodex.hostay.base.CallBackOne;
import com.ralrodex.hostay.base.ScartHttpCallBackThree;
import com.ralrodex.hostay.bean.BaseSellBean;
import com.ralrodex.hostay.bean.BiaoqianBean;
import com.ralrodex.hostay.bean.IvUploadBean;
import com.ralrodex.hostay.customer.MyLayoutManager;
import com.ralrodex.hostay.customer.MyMainItemAnimation;
import com.ralrodex.hostay.customer.Pickers;
import com.ralrodex.hostay.utils.DialogUtil;
import com.ralrodex.hostay.utils.common.image.PhotoUtil;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestThree;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.fabu.adapter.SimpleStringAdapter3;
import com.ralrodex.hostay.views.fabu.adapter.SimpleStringAdapter4;
import com.ralrodex.hostay.views.fabu.utils.FileStorage;
import com.ralrodex.hostay.views.fabu.utils.HptHelper;
import com.ralrodex.hostay.views.fabu.utils.PopHelper2;
import com.ralrodex.hostay.views.fabu.utils.PopHelper3;
import com.ralrodex.hostay.views.fabu.utils.PopHelperFaBu;
import com.ralrodex.hostay.views.fabu.utils.StrMessage;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the single click listener for every view registered in setValue, and onClick tells
 * them apart by view id.
 */
public class AssessmentActivity extends BaseActivity2 implements View.OnClickListener {
    private RelativeLayout reaBack;
    private ImageView iv;
    private TextView tvTopbar;
    private ScrollView scroParent;
    private LinearLayout linParent;
    private TextView tvShengfen;
    private LinearLayout linCity;
    private TextView tvCity;
    private LinearLayout linQuxian;
    private TextView tvQuxian;
    private LinearLayout linTown;
    private TextView tvXiangzhen;
    private LinearLayout linAddrs;
    private EditText addrs;


    private LinearLayout linMap;
    private ImageView ivDwicon;
    private TextView tvMapstatus;
    private TextView tvLeibie;
    private LinearLayout ll_room_count;
    private RelativeLayout reaYincang1;
    private LinearLayout linYincang1;
    private EditText tvCqsm;
    private EditText tvFangjiannum;
    private EditText tvCengshu;
    private LinearLayout linYincang2;
    private EditText tv4rongyu;
    private EditText tv4jianjie;
    private LinearLayout linYincang3;
    private TextView tvYuan;
    private RecyclerView rvSix;
    private RecyclerView rvSeven;
    private TextView tvSubmit;
    private EditText tv8lianxiren;
    private EditText tv8phone;


    /**
     * Ids of the chosen province, city, district and town. null means that level is not chosen
     * yet. Each pick nulls every deeper level, and the next picker parses the parent id with
     * Integer.parseInt.
     */
    private String s0;
    private String s1;
    private String s2;
    private String s3;

    /**
     * Picker positions where -1 means nothing is chosen. t1 is the category position, and
     * checkSubmit reads t1, t5, t6 and t8.
     */
    private int t1 = -1;
    private int t2 = -1;
    private int t3 = -1;
    private int t4 = -1;
    private int t5 = -1;
    private int t6 = -1;
    private int t7 = -1;
    private int t8 = -1;
    private int t9 = -1;


    /**
     * Counts onResume calls so that the map-status check below skips the first resume, which comes
     * with the initial launch.
     */
    private int numIndex = 0;


    private String leibie;

    /**
     * Holds the five option lists in a fixed order so they can be handed to getCategory together.
     */
    private List<List<BaseSellBean>> optionLists = new ArrayList<>();
    private List<BaseSellBean> categories = new ArrayList<>();
    private List<BaseSellBean> properties = new ArrayList<>();
    private List<BaseSellBean> materials = new ArrayList<>();
    private List<BaseSellBean> modes = new ArrayList<>();
    private List<BaseSellBean> priceTypes = new ArrayList<>();


    /**
     * listBq backs the tag grid. listBq3 is passed to getBiaoqian alongside it, and clearAll
     * restores listBq from it. listBq2 holds the titles the user selected, which submit joins with
     * commas.
     */
    private List<BiaoqianBean> listBq = new ArrayList<>();
    private List<BiaoqianBean> listBq3 = new ArrayList<>();
    private List<String> listBq2 = new ArrayList<>();
    /**
     * imageUriList backs the photo grid by position. ivUploadList pairs a local Uri string (key)
     * with the server img_url (value), and gets an entry only after a successful upload.
     */
    private List<Uri> imageUriList = new ArrayList<>();
    private List<IvUploadBean> ivUploadList = new ArrayList<>();
    private SimpleStringAdapter3 adapter3;
    private SimpleStringAdapter4 adapter4;


    @Override
    public void setContent() {
        setContentView(R.layout.pinggu_activity);

    }

    /**
     * Binds every view field that setValue, onClick and the upload callbacks use later, so they
     * must not run before this.
     */
    @Override
    public void findView() {
        reaBack = (RelativeLayout) findViewById(R.id.rea_back);
        iv = (ImageView) findViewById(R.id.iv);
        tvTopbar = (TextView) findViewById(R.id.tv_topbar);
        scroParent = (ScrollView) findViewById(R.id.scro_parent);
        linParent = (LinearLayout) findViewById(R.id.lin_parent);
        tvShengfen = (TextView) findViewById(R.id.tv_shengfen);
        linCity = (LinearLayout) findViewById(R.id.lin_city);
        tvCity = (TextView) findViewById(R.id.tv_city);
        linQuxian = (LinearLayout) findViewById(R.id.lin_quxian);
        tvQuxian = (TextView) findViewById(R.id.tv_quxian);
        linTown = (LinearLayout) findViewById(R.id.lin_town);
        tvXiangzhen = (TextView) findViewById(R.id.tv_xiangzhen);
        linAddrs = (LinearLayout) findViewById(R.id.lin_addrs);
        addrs = (EditText) findViewById(R.id.addrs);
        linMap = (LinearLayout) findViewById(R.id.lin_map);
        ivDwicon = (ImageView) findViewById(R.id.iv_dwicon);
        tvMapstatus = (TextView) findViewById(R.id.tv_mapstatus);
        tvLeibie = (TextView) findViewById(R.id.tv_leibie);
        ll_room_count = (LinearLayout) findViewById(R.id.ll_room_count);
        linYincang1 = (LinearLayout) findViewById(R.id.lin_yincang1);
        linYincang3 = (LinearLayout) findViewById(R.id.lin_yincang3);
        tvCqsm = (EditText) findViewById(R.id.tv_cqsm);
        tvFangjiannum = (EditText) findViewById(R.id.tv_fangjiannum);
        tvCengshu = (EditText) findViewById(R.id.tv_cengshu);
        linYincang2 = (LinearLayout) findViewById(R.id.lin_yincang2);
        tv4rongyu = (EditText) findViewById(R.id.tv_4rongyu);
        tv4jianjie = (EditText) findViewById(R.id.tv_4jianjie);
        reaYincang1 = (RelativeLayout) findViewById(R.id.rea_yincang1);
        tvYuan = (TextView) findViewById(R.id.tv_yuan);
        rvSix = (RecyclerView) findViewById(R.id.rv_six);
        rvSeven = (RecyclerView) findViewById(R.id.rv_seven);
        tv8lianxiren = (EditText) findViewById(R.id.tv_8lianxiren);
        tv8phone = (EditText) findViewById(R.id.tv_8phone);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);


    }

    @Override
    public void setValue() {
        tvTopbar.setText("民宿评估");
        ivDwicon.setImageResource(R.mipmap.dizhi);
        // Each registered view is dispatched by its id in onClick. Views not registered here, such
        // as tvCengshu, only take typed input.
        tvShengfen.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvQuxian.setOnClickListener(this);
        tvXiangzhen.setOnClickListener(this);
        tvLeibie.setOnClickListener(this);
        linMap.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        reaBack.setOnClickListener(this);


        // The five lists go to getCategory as one container. categories is the one the category popup
        // and submit read afterwards.
        optionLists.add(categories);
        optionLists.add(properties);
        optionLists.add(materials);
        optionLists.add(modes);
        optionLists.add(priceTypes);


        // The tag grid is built inside the getBiaoqian callback, so adapter3 stays null until that
        // callback runs.
        HptHelper.getInstance().getCategory(context, optionLists);
        HptHelper.getInstance().getBiaoqian(context, listBq, listBq3, new CallBackOne() {
            @Override
            public void callback(String s, int position) {
                MyLayoutManager layout1 = new MyLayoutManager();
                layout1.setAutoMeasureEnabled(true);
                rvSix.setLayoutManager(layout1);
                rvSix.setItemAnimator(new MyMainItemAnimation());
                adapter3 = new SimpleStringAdapter3(listBq, new CallBackOne() {
                    @Override
                    public void callback(String s, int type) {
                        // Type 0 selects a tag and type 1 deselects it, removing the first equal
                        // title from listBq2. Type 2 opens a popup for a custom tag, and that tag
                        // is added to the grid and counted as selected at once. For example,
                        // typing "x" appends "x" to listBq2 and adds a BiaoqianBean titled "x"
                        // through adapter3.addBq.
                        if (type == 0) {
                            listBq2.add(s);
                        } else if (type == 1) {
                            listBq2.remove(s);
                        } else if (type == 2) {
                            PopHelper3.showPop(context, rvSix, new CallBackOne() {
                                @Override
                                public void callback(String s, int position) {
                                    BiaoqianBean biaoqianBean = new BiaoqianBean();
                                    biaoqianBean.setTitle(s);
                                    listBq2.add(s);
                                    adapter3.addBq(biaoqianBean);
                                }

                                @Override
                                public void callback(String s, int type, int position) {

                                }
                            });
                        }
                    }

                    @Override
                    public void callback(String s, int t, int position) {

                    }
                });
                rvSix.setAdapter(adapter3);
            }

            @Override
            public void callback(String s, int type, int position) {

            }
        });


        // Builds the photo grid. It is called here so that adapter4 exists before any camera or
        // album result arrives.
        setImageContent();

    }


    /**
     * Applies a pick from region level type (0 province, 1 city, 2 district, 3 town). It stores
     * the id, shows the name, and blanks the text and id of every deeper level so a stale city
     * cannot stay under a new province. For example, picking a new province after a full address
     * sets s1, s2 and s3 to null and empties the three lower labels.
     */
    public void setContent(Pickers pickers, int type) {
        if (type == 0) {
            s0 = pickers.getShowId();
            tvShengfen.setText(pickers.getShowConetnt());
            tvCity.setText("");
            tvQuxian.setText("");
            tvXiangzhen.setText("");

            s1 = null;
            s2 = null;
            s3 = null;

        } else if (type == 1) {
            s1 = pickers.getShowId();
            tvCity.setText(pickers.getShowConetnt());
            tvQuxian.setText("");
            tvXiangzhen.setText("");

            s2 = null;
            s3 = null;
        } else if (type == 2) {

            s2 = pickers.getShowId();
            tvQuxian.setText(pickers.getShowConetnt());
            tvXiangzhen.setText("");
            s3 = null;
            // For one particular district name the town row is hidden, so no town is asked for and
            // s3 stays null.
            if (pickers.getShowConetnt().equals("市辖区")) {
                tvXiangzhen.setText("");
                linTown.setVisibility(View.GONE);
            } else {
                linTown.setVisibility(View.VISIBLE);
            }
        } else if (type == 3) {
            s3 = pickers.getShowId();
            tvXiangzhen.setText(pickers.getShowConetnt());
        }

    }


    public void setImageContent() {
        // Shows photos three per row in the order they were added to imageUriList.
        rvSeven.setLayoutManager(new GridLayoutManager(context, 3));
        adapter4 = new SimpleStringAdapter4(imageUriList, new CallBackOne() {
            @Override
            public void callback(String s, int t) {
                // Code 3 from the adapter opens the camera, and other codes on this overload are
                // ignored.
                if (t == 3) {
                    openCamera();
                }
            }

            @Override
            public void callback(String s, int t, int position) {
                // Code 5 is a delete. s is the photo's local Uri string and position its index in
                // imageUriList. The thumbnail and its upload entry are removed together only when
                // an upload entry with that key exists.
                if (t == 5) {
                    for (int i = 0; i < ivUploadList.size(); i++) {
                        if (ivUploadList.get(i).getKey().equals(s)) {
                            ivUploadList.remove(i);
                            imageUriList.remove(position);
                            adapter4.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        rvSeven.setAdapter(adapter4);
    }

    /**
     * Reused for each map click, so it is cleared at the start of the map case before appending.
     */
    StringBuffer bufferAddr = new StringBuffer();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rea_back:
                finish();
                break;


            case R.id.tv_submit:
                // checkSubmit fills this map and posts it, with the result handled in its
                // callbacks.
                HashMap map = new HashMap();
                checkSubmit(map);
                break;


            // Hides the lower rows before the popup opens and reveals the city row only after a
            // province is picked. The second PopHelper2 argument is the parent id and the third
            // the level, which the callback passes on to setContent as type.
            case R.id.tv_shengfen:
                linCity.setVisibility(View.GONE);
                linQuxian.setVisibility(View.GONE);
                linTown.setVisibility(View.GONE);
                PopHelper2.showPopuWindown(context, 0, 0, linParent, new ScartHttpCallBackThree() {
                    @Override
                    public void CallBack(Pickers pickers) {
                        linCity.setVisibility(View.VISIBLE);
                        setContent(pickers, 0);
                    }
                });
                break;
            case R.id.tv_city:
                linQuxian.setVisibility(View.GONE);
                linTown.setVisibility(View.GONE);
                // Without a province id there is nothing to parse for the city list, so a toast is
                // shown instead. Ids must be numeric, or Integer.parseInt throws.
                if (s0 == null) {
                    MyToast.showToastShort(context, "请先选择省");
                } else {
                    PopHelper2.showPopuWindown(context, Integer.parseInt(s0), 1, linParent, new ScartHttpCallBackThree() {
                        @Override
                        public void CallBack(Pickers pickers) {
                            linQuxian.setVisibility(View.VISIBLE);
                            setContent(pickers, 1);
                        }
                    });
                }
                break;
            case R.id.tv_quxian:
                linTown.setVisibility(View.GONE);
                if (s1 == null) {
                    MyToast.showToastShort(context, "请先选择市");
                } else {
                    PopHelper2.showPopuWindown(context, Integer.parseInt(s1), 2, linParent, new ScartHttpCallBackThree() {
                        @Override
                        public void CallBack(Pickers pickers) {
                            linTown.setVisibility(View.VISIBLE);
                            setContent(pickers, 2);
                        }
                    });
                }
                break;
            case R.id.lin_map:
                // Joins the four shown region names with no separator. For example, province "A",
                // city "B" and empty lower levels give "AB". MapActivity is started without a
                // result, and the effect is checked in onResume.
                bufferAddr.setLength(0);

                bufferAddr.append(tvShengfen.getText().toString());
                bufferAddr.append(tvCity.getText().toString());
                bufferAddr.append(tvQuxian.getText().toString());
                bufferAddr.append(tvXiangzhen.getText().toString());
                Intent intentlinMap = new Intent(context, MapActivity.class);
                intentlinMap.putExtra("address", bufferAddr.toString());
                startActivity(intentlinMap);
                break;

            case R.id.tv_xiangzhen:
                if (s2 == null) {
                    MyToast.showToastShort(context, "请先选择县");
                } else {
                    PopHelper2.showPopuWindown(context, Integer.parseInt(s2), 3, linParent, new ScartHttpCallBackThree() {
                        @Override
                        public void CallBack(Pickers pickers) {
                            setContent(pickers, 3);
                        }
                    });
                }
                break;


            case R.id.tv_leibie:
                // Lists categories and stores the picked position in t1, which checkSubmit uses to
                // index categories. Picking also resets t2 and empties the room count. For one
                // particular category name the room-count row is hidden.
                PopHelperFaBu.ShowPopuWindown(context, scroParent, categories, new CallBackOne() {
                    @Override
                    public void callback(String s, int position) {
                        t1 = position;
                        t2 = -1;

                        tvLeibie.setText(s);
                        PopHelperFaBu.dissmiss();

                        tvFangjiannum.setText("");

                        if (s.equals("宅基地")) {
                            ll_room_count.setVisibility(View.GONE);
                        } else {
                            ll_room_count.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void callback(String s, int type, int position) {

                    }
                });
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // From the second resume onward, such as on return from MapActivity, a non-empty detailed
        // address switches the icon to the marked one and shows the marked status. The first
        // resume has numIndex 1 and is skipped.
        numIndex++;
        if (numIndex > 1) {
            if (addrs.getText().toString().length() > 0) {
                // Clears the current drawable before the marked icon is set.
                ivDwicon.setImageResource(0);
                ivDwicon.setImageResource(R.mipmap.dingwei2);
                tvMapstatus.setText("已标记地图");
            }
        }

    }


    /**
     * Target Uri for the camera capture. It is held as a field because the photo is read only
     * later, in onActivityResult with request code 100.
     */
    private Uri imageUri;//由于android 版本不同这里注意一下

    // The screen may be rebuilt while the camera app is open; the Uri it writes to is kept.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageUri = savedInstanceState.getParcelable("imageUri");
    }

    public void openCamera() {
        // The capture file comes from FileStorage. On API 24 and above it is wrapped in a
        // FileProvider content Uri whose authority must match a declared provider. Older versions
        // use a plain file Uri.
        File newfile = new FileStorage().createIconFile();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果是7.0android系统
            imageUri = FileProvider.getUriForFile(
                    context,
                    "com.hostay.fileprovider",
                    newfile);
        } else {
            imageUri = Uri.fromFile(newfile);
        }

        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果是7.0android系统
            // Lets the camera app open the content Uri passed as EXTRA_OUTPUT.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE); //action is capture
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 100 is what onActivityResult matches for this capture.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 999 handles a multi-photo pick parsed with Album.parseResult, and 100 handles the camera
        // capture from openCamera. A result that is not RESULT_OK changes nothing.
        switch (requestCode) {
            case 999:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> pathList = Album.parseResult(data);
                    for (int i = 0; i < pathList.size(); i++) {
                        // The upload popup is opened once, before the first of the picked photos.
                        if (i == 0) {
                            PopHelper3.showImageUpload(context, rvSeven);
                        }
                        // Each picked path becomes a file Uri. That Uri is shown in the grid and
                        // its string is used as the upload key that delete later matches.
                        Uri imageUri = Uri.fromFile(new File(pathList.get(i)));
                        imageUriList.add(imageUri);
                        adapter4.notifyDataSetChanged();
                        try {
                            Bitmap bitmap = PhotoUtil.getBitmapFormUri(context, imageUri);
                            String prefix = "data:image/jpeg;base64,";

                            String dataUri = prefix + PhotoUtil.bitmapToBase64(bitmap);
                            // Only the last photo is uploaded with type 2, whose success closes
                            // the popup. Three picks, for example, give types 1, 1 and 2.
                            if (i == pathList.size() - 1) {
                                UploadBase64ImageTwo(dataUri, 2, imageUri.toString());
                            } else {
                                UploadBase64ImageTwo(dataUri, 1, imageUri.toString());
                            }


                        } catch (IOException e) {
                            e.printStackTrace();
                            // The last photo's upload closes the popup; without one it is closed here.
                            if (i == pathList.size() - 1) {
                                PopHelper3.dismiss();
                            }
                        }
                    }
                }
                break;
            case 100:

                // 用imageUri就可以在ImageView或ImageButton上显示图片了
                if (resultCode == Activity.RESULT_OK) {

                    // The captured photo is read back from the Uri given to the camera. It is
                    // added to the grid before the upload, which then runs on its own.
                    imageUriList.add(imageUri);
                    adapter4.notifyDataSetChanged();
                    try {
                        Bitmap bitmap = PhotoUtil.getBitmapFormUri(context, imageUri);
                        // The upload popup is shown only when the capture decoded to a bitmap.
                        if (bitmap != null) {
                            PopHelper3.showImageUpload(context, rvSeven);
                        }
                        String prefix = "data:image/jpeg;base64,";

                        String dataUri = prefix + PhotoUtil.bitmapToBase64(bitmap);

                        UploadBase64Image(dataUri, imageUri.toString());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


    /**
     * Uploads one photo with the data URI under submit_data and upload_type 10. Any outcome closes
     * the popup. Only status 1 with a result body records the Uri-to-img_url pair, and a missing
     * img_url field throws JSONException, which is printed.
     */
    public void UploadBase64Image(String imageBase64Str, final String uriStr) {
        HashMap<String, String> map = new HashMap<>();
        map.put("upload_type", "10");
        map.put("submit_data", imageBase64Str);
        HttpRequest.UploadBase64(context, "/base/uploadBase64", map, imageBase64Str, new StringRequest() {
            @Override
            protected void onSucess(String result, int statusCode, String msg) {
                PopHelper3.dismiss();

                if (statusCode == 1 && result != null) {
                    try {
                        JSONObject jb = new JSONObject(result);
                        String img_url = jb.getString("img_url");
                        IvUploadBean ivUploadBean = new IvUploadBean();
                        ivUploadBean.setKey(uriStr);
                        ivUploadBean.setValue(img_url);
                        ivUploadList.add(ivUploadBean);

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
     * Same upload as UploadBase64Image, used for album batches. On success the popup is closed
     * only when type is 2, the last photo, while a failure closes it for any photo.
     */
    public void UploadBase64ImageTwo(String imageBase64Str, int type, final String uriStr) {
        HashMap<String, String> map = new HashMap<>();
        map.put("upload_type", "10");
        map.put("submit_data", imageBase64Str);
        HttpRequest.UploadBase64(context, "/base/uploadBase64", map, imageBase64Str, new StringRequest() {
            @Override
            protected void onSucess(String result, int statusCode, String msg) {
                if (statusCode == 1 && result != null) {
                    try {
                        JSONObject jb = new JSONObject(result);
                        String img_url = jb.getString("img_url");
                        IvUploadBean ivUploadBean = new IvUploadBean();
                        ivUploadBean.setKey(uriStr);
                        ivUploadBean.setValue(img_url);
                        ivUploadList.add(ivUploadBean);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (type == 2)
                    PopHelper3.dismiss();

            }

            @Override
            protected void onFaild(Exception e) {
                PopHelper3.dismiss();
            }
        });
    }


    /**
     * Builds and posts the assessment. Selected tags and uploaded image URLs are each joined with
     * commas, so ["a","b"] gives "a,b" and an empty list gives "". Unset region ids and unset
     * picks become "".
     */
    public void checkSubmit(HashMap map) {

        StringBuffer bufferBq = new StringBuffer();
        for (int i = 0; i < listBq2.size(); i++) {
            bufferBq.append(listBq2.get(i));
            if (i < listBq2.size() - 1) {
                bufferBq.append(",");
            }
        }
        StringBuffer bufferimage = new StringBuffer();
        for (int i = 0; i < ivUploadList.size(); i++) {
            bufferimage.append(ivUploadList.get(i).getValue());
            if (i < ivUploadList.size() - 1) {
                bufferimage.append(",");
            }

        }


        String name = tv8lianxiren.getText().toString();
        String mobile = tv8phone.getText().toString();
        String province = (s0 != null) ? s0 : "";
        String city = (s1 != null) ? s1 : "";
        String district = (s2 != null) ? s2 : "";
        String twon = (s3 != null) ? s3 : "";
        String addr = addrs.getText().toString();
        // t1 is the position picked in the categories popup, so it indexes categories directly.
        String category = (t1 != -1) ? categories.get(t1).getId() : "";
        String room = (tvFangjiannum.getText().toString().length() > 0) ? tvFangjiannum.getText().toString() : "";

        String describe = tv4jianjie.getText().toString();
        String tag = bufferBq.toString();
        String honor = tv4rongyu.getText().toString();
        // getPriceType picks a sublist of priceTypes by t5, and t6 indexes within it.
        String mode_type = (t5 != -1 && t6 != -1) ? StrMessage.getInstance().getPriceType(priceTypes, t5).get(t6).getId() : "";
        // The stored position is sent one-based, so t8 = 0 sends "1".
        String asset_source = (t8 != -1) ? (t8 + 1) + "" : "";
        String images = bufferimage.toString();
        // The user id comes from the user stored in ShareManager and is put into the map as it is.
        String user_id = ShareManager.getInstance().getUser().getUser_id();


        map.put("name", name + "");
        map.put("mobile", mobile + "");
        map.put("province", province + "");
        map.put("city", city + "");
        map.put("district", district + "");
        map.put("twon", twon + "");
        map.put("addr", addr + "");
        map.put("category", category + "");
        map.put("room", room + "");
        map.put("describe", describe + "");
        map.put("tag", tag + "");
        map.put("honor", honor + "");
        map.put("mode_type", mode_type + "");
        map.put("asset_source", asset_source + "");
        map.put("images", images + "");
        map.put("user_id", user_id);
        HttpRequest.postRequest(context, map, "/Hostel/addEvaluate", new StringRequestThree() {
            @Override
            protected void onSucess(int status, String msg) {
                // Status 1 shows the success dialog, whose button closes this screen. Any other
                // status shows the server's msg in a toast.
                if (status == 1) {
                    DialogUtil.createMinsuPingGuSuc(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    MyToast.showToastShort(context, msg);


                }
            }

            @Override
            protected void onFaild(Exception e) {
                // A request failure shows the exception's text in a toast.
                MyToast.showToastShort(context, e.toString());
            }
        });
    }

    /**
     * Resets the form to its initial look. It empties every field and shows its hint again, hides
     * the lower region rows, sets the region ids to null and the pick positions to -1, and empties
     * the selected tags, the photos and their uploads. adapter3 must already exist, since its list
     * is refreshed here.
     */
    public void clearAll() {
        clearTv(tvShengfen, "请选择省份");
        clearTv(tvCity, "请选择城市");
        clearTv(tvQuxian, "请选择区县");
        clearTv(tvXiangzhen, "请选择乡镇街道");
        clearTv(addrs, "请输入详细地址");

        linCity.setVisibility(View.GONE);
        linQuxian.setVisibility(View.GONE);
        linTown.setVisibility(View.GONE);


        // null marks "nothing selected" for the picker checks and the submit
        s0 = s1 = s2 = s3 = null;

        clearTv(tvLeibie, "请输入类别");
        linYincang1.setVisibility(View.VISIBLE);
        linYincang2.setVisibility(View.VISIBLE);
        t1 = t2 = t3 = t4 = t5 = t6 = t7 = t8 = -1;
        clearTv(tvFangjiannum, "请输入房间数量");
        clearTv(tvCengshu, "请输入层数");
        clearTv(tv4rongyu, "荣誉经历......");
        clearTv(tv4jianjie, "简介......");
        // Clears before addAll so the tag grid goes back to exactly the listBq3 entries, with
        // custom tags dropped.
        listBq.clear();
        listBq.addAll(listBq3);
        adapter3.notifyDataSetChanged();

        imageUriList.clear();
        adapter4.notifyDataSetChanged();

        listBq2.clear();
        ivUploadList.clear();

        clearTv(tv8lianxiren, "请输入联系人");
        clearTv(tv8phone, "请输入联系人号码");

    }

    /**
     * Empties the text so the given hint becomes visible.
     */
    public void clearTv(TextView tv, String value) {
        tv.setText("");
        tv.setHint(value);
    }

    public void clearTv(EditText tv, String value) {
        tv.setText("");
        tv.setHint(value);
    }
}

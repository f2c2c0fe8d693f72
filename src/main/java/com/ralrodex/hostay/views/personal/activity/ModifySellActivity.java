/*
 * Edits an existing sale listing: it loads the listing named by the intent's "id", fills a long
 * form with it, lets the user change its region, category, property, material, mode, price type,
 * tags and photos, and posts the result. setValue wires the click handlers and starts
 * HtpUtil.getCategory, which fills the five option lists and returns a SellContentBean. setMessage
 * then copies that bean into the views. Each picker popup writes the chosen id back into the same
 * bean. checkSubmit merges those ids with the text fields into a map posted to
 * "/Hostel/editSellHostel". Camera and album photos are uploaded as base64, and the returned URLs
 * are appended to imagesList, which the submit joins with commas.
 */
package com.ralrodex.hostay.views.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity;
import com.ralrodex.hostay.base.CallBackFive;
import com.ralrodex.hostay.base.CallBackOne;
import com.ralrodex.hostay.base.ScartHttpCallBackThree;
import com.ralrodex.hostay.bean.BaseSellBean;
import com.ralrodex.hostay.bean.SellContentBean;
import com.ralrodex.hostay.customer.MyLayoutManager;
import com.ralrodex.hostay.customer.MyMainItemAnimation;
import com.ralrodex.hostay.customer.Pickers;
import com.ralrodex.hostay.utils.common.image.PhotoUtil;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestThree;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.fabu.activity.MapActivity;
import com.ralrodex.hostay.views.fabu.utils.FileStorage;
import com.ralrodex.hostay.views.fabu.utils.PopHelper2;
import com.ralrodex.hostay.views.fabu.utils.PopHelper3;
import com.ralrodex.hostay.views.fabu.utils.PopHelperFaBu;
import com.ralrodex.hostay.views.fabu.utils.StrMessage;
import com.ralrodex.hostay.views.personal.adapter.SimpleAdapter1;
import com.ralrodex.hostay.views.personal.adapter.SimpleAdapter2;
import com.ralrodex.hostay.views.personal.utils.HtpUtil;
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
 * Holds the view references, the option lists and the loaded listing bean that every handler below
 * reads and writes; the ids stored in the bean, not the visible labels, are what checkSubmit sends
 * for the picker-driven fields.
 */
public class ModifySellActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout reaBack;
    private ImageView iv;
    private TextView tvTopbar;

    /**
     * Null until the load callback fires; afterwards pickers write region, category, property,
     * material, mode, price type, renovation and asset-source ids into it, and checkSubmit reads
     * them back.
     */
    private SellContentBean sellContentBean;
    private ScrollView scroParent;
    private LinearLayout linParent;

    private TextView tvShengfen;
    private LinearLayout linCity;
    private TextView tvCity;
    private LinearLayout linQuxian;
    private TextView tvQuxian;
    private LinearLayout linTown;
    private TextView tvXiangzhen;
    private LinearLayout linCun;
    private EditText tvCun;
    private LinearLayout linMap;
    private TextView tvMapstatus;

    private TextView tvLeibie;
    private LinearLayout linZhandi2;
    private EditText tvZhandi2;
    private LinearLayout linYincang1;
    private TextView tvChanquan;

    private LinearLayout linYincang3;
    private EditText tvCqsm;
    private TextView tvCailiao;
    private EditText tvZhandi;
    private EditText tvPingmi;
    private EditText tvNianfen;
    private TextView tvZxcd;
    private EditText tvYuanzinum;
    private EditText tvFangjiannum;
    private EditText tvCengshu;

    private LinearLayout linYincang2;
    private EditText tv4rongyu;
    private EditText tv4jianjie;

    private TextView tv5lzxs;
    private TextView tv5zrjg;
    private TextView tv5zrtype;
    private RelativeLayout reaYincang1;
    private EditText tv5zrinput;
    private TextView tvYuan;
    private TextView tv5zrnx;
    private EditText tv5nianxian;
    private TextView tv5zcly;
    private RecyclerView rvSix;
    private RecyclerView rvSeven;

    private EditText tv8lianxiren;
    private EditText tv8phone;

    private TextView tvSubmit;
    /**
     * Wraps the five lists below so they can be handed to the load request together; the popups in
     * onClick read these same list objects, so they show whatever the request has put into them.
     */
    private List<List<BaseSellBean>> optionLists = new ArrayList<List<BaseSellBean>>();
    private List<BaseSellBean> categories = new ArrayList<BaseSellBean>();
    private List<BaseSellBean> properties = new ArrayList<BaseSellBean>();
    private List<BaseSellBean> materials = new ArrayList<BaseSellBean>();
    private List<BaseSellBean> modes = new ArrayList<BaseSellBean>();
    private List<BaseSellBean> priceTypes = new ArrayList<BaseSellBean>();


    private SimpleAdapter1 adapter1;
    /**
     * Tag labels currently attached: seeded from the listing's comma-separated tag field, edited
     * through adapter1's callbacks, and joined with commas on submit.
     */
    private List<String> tags = new ArrayList<String>();
    /**
     * Image URL strings, seeded from the listing's images field and extended by each successful
     * upload; adapter2 displays it, and checkSubmit joins it with commas.
     */
    private List imagesList = new ArrayList();
    private SimpleAdapter2 adapter2;
    /**
     * Listing id from the intent extra "id", 0 when the extra is absent; used for the load request
     * and sent as sell_id on submit.
     */
    private int id;

    @Override
    public void setContent() {
        setContentView(R.layout.modifysell_activity);
    }

    @Override
    public void findView() {
        // findView has to run before setValue, because setValue dereferences these fields straight
        // away when it attaches listeners and adapters.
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
        linCun = (LinearLayout) findViewById(R.id.lin_cun);
        tvCun = (EditText) findViewById(R.id.tv_cun);
        linMap = (LinearLayout) findViewById(R.id.lin_map);
        tvMapstatus = (TextView) findViewById(R.id.tv_mapstatus);

        tvLeibie = (TextView) findViewById(R.id.tv_leibie);
        linZhandi2 = (LinearLayout) findViewById(R.id.lin_zhandi2);
        tvZhandi2 = (EditText) findViewById(R.id.tv_zhandi2);
        linYincang1 = (LinearLayout) findViewById(R.id.lin_yincang1);
        tvChanquan = (TextView) findViewById(R.id.tv_chanquan);
        linYincang3 = (LinearLayout) findViewById(R.id.lin_yincang3);
        tvCqsm = (EditText) findViewById(R.id.tv_cqsm);
        tvCailiao = (TextView) findViewById(R.id.tv_cailiao);
        tvZhandi = (EditText) findViewById(R.id.tv_zhandi);
        tvPingmi = (EditText) findViewById(R.id.tv_pingmi);
        tvNianfen = (EditText) findViewById(R.id.tv_nianfen);
        tvZxcd = (TextView) findViewById(R.id.tv_zxcd);
        tvYuanzinum = (EditText) findViewById(R.id.tv_yuanzinum);
        tvFangjiannum = (EditText) findViewById(R.id.tv_fangjiannum);
        tvCengshu = (EditText) findViewById(R.id.tv_cengshu);

        linYincang2 = (LinearLayout) findViewById(R.id.lin_yincang2);
        tv4rongyu = (EditText) findViewById(R.id.tv_4rongyu);
        tv4jianjie = (EditText) findViewById(R.id.tv_4jianjie);

        tv5lzxs = (TextView) findViewById(R.id.tv_5lzxs);
        tv5zrjg = (TextView) findViewById(R.id.tv_5zrjg);
        tv5zrtype = (TextView) findViewById(R.id.tv_5zrtype);
        reaYincang1 = (RelativeLayout) findViewById(R.id.rea_yincang1);
        tv5zrinput = (EditText) findViewById(R.id.tv_5zrinput);
        tvYuan = (TextView) findViewById(R.id.tv_yuan);
        tv5zrnx = (TextView) findViewById(R.id.tv_5zrnx);
        tv5nianxian = (EditText) findViewById(R.id.tv_5nianxian);
        tv5zcly = (TextView) findViewById(R.id.tv_5zcly);
        rvSix = (RecyclerView) findViewById(R.id.rv_six);
        rvSeven = (RecyclerView) findViewById(R.id.rv_seven);
        tv8lianxiren = (EditText) findViewById(R.id.tv_8lianxiren);
        tv8phone = (EditText) findViewById(R.id.tv_8phone);

        tvSubmit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    public void setValue() {
        reaBack.setOnClickListener(this);
        tvTopbar.setText("\u7f16\u8f91");
        tvShengfen.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvQuxian.setOnClickListener(this);
        tvXiangzhen.setOnClickListener(this);
        tvLeibie.setOnClickListener(this);
        tvChanquan.setOnClickListener(this);
        linMap.setOnClickListener(this);
        tvCailiao.setOnClickListener(this);
        tv5lzxs.setOnClickListener(this);
        tv5zcly.setOnClickListener(this);
        tv5zrtype.setOnClickListener(this);
        tvZxcd.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // Missing extra gives 0, which is then both loaded and submitted as the listing id.
        id = getIntent().getIntExtra("id", 0);
        // option lists filled by the category request
        optionLists.add(categories);
        optionLists.add(properties);
        optionLists.add(materials);
        optionLists.add(modes);
        optionLists.add(priceTypes);
        // The bean is stored in the field before setMessage runs, because setMessage and every
        // click handler read that field rather than the callback argument.
        HtpUtil.getCategory(context, id, optionLists, new CallBackFive<SellContentBean>() {
            @Override
            public void callback(SellContentBean sellContentBean) {
                ModifySellActivity.this.sellContentBean = sellContentBean;
                setMessage();

            }
        });


        adapter1 = new SimpleAdapter1(new CallBackOne() {
            @Override
            public void callback(String s, int type, int position) {

            }

            @Override
            public void callback(String s, int type) {
                // type 0 adds a tag and type 1 removes the first equal entry; duplicates are kept.
                // type 2 opens a popup whose entry is added, checked, to the tags and the adapter.
                if (type == 0) {
                    tags.add(s);
                } else if (type == 1) {
                    tags.remove(s);
                } else if (type == 2) {
                    PopHelper3.showPop(context, rvSix, new CallBackOne() {
                        @Override
                        public void callback(String s, int type, int position) {

                        }

                        @Override
                        public void callback(String string, int position) {
                            tags.add(string);
                            adapter1.addData(string);
                        }
                    });
                }
            }
        });
        // Auto-measure lets the tag RecyclerView size itself from its content; the custom item
        // animation applies when tags are added or removed.
        MyLayoutManager layout1 = new MyLayoutManager();
        layout1.setAutoMeasureEnabled(true);
        rvSix.setLayoutManager(layout1);
        rvSix.setItemAnimator(new MyMainItemAnimation());
        rvSix.setAdapter(adapter1);

        adapter2 = new SimpleAdapter2(new CallBackOne() {
            @Override
            public void callback(String string, int type, int position) {
                // Type 5 drops the image URL equal to the given string from imagesList and redraws
                // the grid; type 3 in the other overload starts the camera.
                if (type == 5) {
                    for (int j = 0; j < imagesList.size(); j++) {
                        if (imagesList.get(j).equals(string)) {
                            imagesList.remove(j);
                            adapter2.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void callback(String s, int type) {
                if (type == 3) {
                    openCamera();
                }
            }
        });
        // The photo grid shows three images per row.
        rvSeven.setLayoutManager(new GridLayoutManager(context, 3));
        rvSeven.setAdapter(adapter2);

    }

    @Override
    public void callback(int i) {

    }

    @Override
    public void callback(int i, String s) {

    }

    // Fills the form with the loaded listing
    public void setMessage() {
        Log.e("setMessage", "setMessage");
        // Does nothing when the load returned null; otherwise the city, district and town rows are
        // shown because a saved listing already carries those levels.
        if (sellContentBean != null) {
            linCity.setVisibility(View.VISIBLE);
            linQuxian.setVisibility(View.VISIBLE);
            linTown.setVisibility(View.VISIBLE);

            setTvMsg(tvShengfen, sellContentBean.getProvince_name());
            setTvMsg(tvCity, sellContentBean.getCity_name());
            setTvMsg(tvQuxian, sellContentBean.getDistrict_name());
            setTvMsg(tvXiangzhen, sellContentBean.getTwon_name());
            setTvMsg(tvCun, sellContentBean.getAddr());
            setTvMsg(tvLeibie, sellContentBean.getCategory_name());
            // For the category-name literal tested here only the second floor-space field is shown
            // and both detail sections are hidden; note that this display check compares the
            // category name, while checkSubmit picks the floor-space field by category id.
            if (sellContentBean.getCategory_name().equals("\u5b85\u57fa\u5730")) {
                linZhandi2.setVisibility(View.VISIBLE);
                linYincang1.setVisibility(View.GONE);
                linYincang2.setVisibility(View.GONE);
                tvZhandi2.setText(sellContentBean.getFloor_space());

            } else {
                int cat = 0;
                // Status is a 1-based numeric string, so subtracting 1 gives an index into the
                // status list of category cat; for example "2" becomes index 1. parseInt throws if
                // the status is not numeric.
                int sta = Integer.parseInt(sellContentBean.getStatus()) - 1;
                // cat keeps the index of the last entry in categories whose id equals the listing's
                // category. It stays 0 when none matches or when categories is still empty.
                for (int i = 0; i < categories.size(); i++) {
                    if (sellContentBean.getCategory().equals(categories.get(i).getId())) {
                        cat = i;

                    }
                }
                String s = StrMessage.getInstance().getStatusList().get(cat).get(sta);
                setTvMsg(tvChanquan, sellContentBean.getProperty_name());
                // The extra property-explanation row is shown and filled with other_property only
                // when the property name equals this literal.
                if (sellContentBean.getProperty_name().equals("\u5176\u4ed6\u4ea7\u6743")) {
                    linYincang3.setVisibility(View.VISIBLE);
                    setTvMsg(tvCqsm, sellContentBean.getOther_property());
                }
                setTvMsg(tvCailiao, sellContentBean.getMaterial_name());
                setTvMsg(tvZhandi, sellContentBean.getFloor_space());
                setTvMsg(tvPingmi, sellContentBean.getFloor_area());
                setTvMsg(tvNianfen, sellContentBean.getYear());
                // Renovation level is stored 1-based, so "1" maps to index 0 of getZhuangxiu();
                // the tv_zxcd picker writes position + 1, which keeps the two in step.
                int zxstatus = Integer.parseInt(sellContentBean.getRenovation_costs());
                String zxcd = StrMessage.getInstance().getZhuangxiu().get(zxstatus - 1);
                setTvMsg(tvZxcd, zxcd);
                setTvMsg(tvYuanzinum, sellContentBean.getYard());
                setTvMsg(tvFangjiannum, sellContentBean.getRoom());
                setTvMsg(tvCengshu, sellContentBean.getLayer());
                setTvMsg(tv4rongyu, sellContentBean.getHonor());
                setTvMsg(tv4jianjie, sellContentBean.getDescribe());


            }
            setTvMsg(tv5lzxs, sellContentBean.getMode_name());
            String modetype = sellContentBean.getMode_type_name();
            setTvMsg(tv5zrtype, modetype);
            // For this mode-type literal the price row is made INVISIBLE, keeping its layout
            // space, instead of GONE; the next check picks which unit label follows the price.
            if (modetype.equals("\u9762\u8bae")) {
                reaYincang1.setVisibility(View.INVISIBLE);
            } else {
                reaYincang1.setVisibility(View.VISIBLE);
            }
            if (modetype.equals("\u4e00\u53e3\u4ef7")) {
                tvYuan.setText("\u4e07\u5143");
            } else {
                tvYuan.setText("\u5143");
            }
            setTvMsg(tv5zrinput, sellContentBean.getPrice());
            setTvMsg(tv5nianxian, sellContentBean.getLife());
            String zichan;
            // Only the value "1" selects the first asset-source label and any other value selects
            // the second; the tv_5zcly picker stores position + 1, so its first entry round-trips
            // as "1".
            if (sellContentBean.getAsset_source().equals("1")) {
                zichan = "\u623f\u4e1c";
            } else {
                zichan = "\u5408\u4f5c";
            }
            setTvMsg(tv5zcly, zichan);
            // The tag string is split on commas, so "a,b" adds two tags; an empty string still
            // yields one element, because split on an empty string returns a single empty entry.
            String[] bq = sellContentBean.getTag().split(",");
            for (int i = 0; i < bq.length; i++) {
                tags.add(bq[i]);
            }
            // adapter1 is refreshed through the handler, which hands it a copy of tags.
            handler.sendEmptyMessage(0);
            String imm = sellContentBean.getImages();
            // The images field is only split when it is non-empty, so an empty field leaves
            // adapter2 with no data set here.
            if (imm != null && imm.length() > 0) {
                String[] imms = imm.split(",");
                for (int i = 0; i < imms.length; i++) {
                    imagesList.add(imms[i]);
                }
                adapter2.setData(imagesList);
            }
            setTvMsg(tv8lianxiren, sellContentBean.getName());
            setTvMsg(tv8phone, sellContentBean.getMobile());
        }
    }

    /**
     * Only a non-empty value overwrites the view, so a null or empty field from the listing keeps
     * whatever text the layout already shows.
     */
    public void setTvMsg(TextView tv, String s) {
        if (s != null && s.length() > 0) {
            tv.setText(s);
        }
    }

    /**
     * Java picks this more specific overload for EditText arguments; its behaviour is identical to
     * the TextView version.
     */
    public void setTvMsg(EditText tv, String s) {
        if (s != null && s.length() > 0) {
            tv.setText(s);
        }
    }

    @Override
    public void onClick(View view) {
        // Until the listing has loaded only back reacts, since the other handlers read it.
        if (sellContentBean == null && view.getId() != R.id.rea_back) {
            return;
        }
        switch (view.getId()) {
            case R.id.rea_back:
                finish();
                break;
            case R.id.tv_submit:
                // The empty map is filled and posted by checkSubmit.
                HashMap map = new HashMap();
                checkSubmit(map);
                break;
            case R.id.tv_shengfen:
                // Picking a province hides the lower region rows, and each completed pick reveals
                // only the next row down, so the region is chosen from the top down.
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
                // The city popup is level 1 and is seeded with the stored province id, parsed as
                // an int.
                PopHelper2.showPopuWindown(context, Integer.parseInt(sellContentBean.getProvince()), 1, linParent, new ScartHttpCallBackThree() {
                    @Override
                    public void CallBack(Pickers pickers) {
                        linQuxian.setVisibility(View.VISIBLE);
                        setContent(pickers, 1);
                    }
                });

                break;
            case R.id.tv_quxian:
                linTown.setVisibility(View.GONE);
                // The prompt appears only when the city id is null; otherwise the district popup
                // (level 2) opens for that city id.
                if (sellContentBean.getCity() == null) {
                    MyToast.showToastShort(context, "\u8bf7\u5148\u9009\u62e9\u5e02");
                } else {
                    PopHelper2.showPopuWindown(context, Integer.parseInt(sellContentBean.getCity()), 2, linParent, new ScartHttpCallBackThree() {
                        @Override
                        public void CallBack(Pickers pickers) {
                            linTown.setVisibility(View.VISIBLE);
                            setContent(pickers, 2);
                        }
                    });

                }
                break;
            case R.id.tv_5lzxs:

                // Selecting a mode stores its id in the bean and then relabels the price and term
                // captions for the four mode-name literals; any other name leaves the captions
                // unchanged.
                PopHelperFaBu.ShowPopuWindown(context, scroParent, modes, new CallBackOne() {
                    @Override
                    public void callback(String s, int position) {
                        sellContentBean.setMode(modes.get(position).getId());
                        tv5lzxs.setText(s);
                        PopHelperFaBu.dissmiss();
                        if (s.equals("\u8f6c\u8ba9")) {
                            tv5zrjg.setText("\u8f6c\u8ba9\u4ef7\u683c");
                            tv5zrnx.setText("\u8f6c\u8ba9\u5e74\u9650");
                        } else if (s.equals("\u51fa\u79df")) {
                            tv5zrjg.setText("\u51fa\u79df\u4ef7\u683c");
                            tv5zrnx.setText("\u51fa\u79df\u5e74\u9650");
                        } else if (s.equals("\u51fa\u552e")) {

                            tv5zrjg.setText("\u6d41\u8f6c\u4ef7\u683c");
                            tv5zrnx.setText("\u5269\u4f59\u5e74\u9650");
                        } else if (s.equals("\u62db\u5546\u5f15\u8d44")) {
                            tv5zrjg.setText("\u6d41\u8f6c\u4ef7\u683c");
                            tv5zrnx.setText("\u5408\u4f5c\u5e74\u9650");
                        }
                        PopHelperFaBu.dissmiss();
                    }

                    @Override
                    public void callback(String string, int type, int position) {

                    }
                });

                break;
            case R.id.tv_5zrtype:
                // price types depend on the chosen mode
                if (sellContentBean.getMode() != null && sellContentBean.getMode().length() > 0) {
                    // Price-type options are built from priceTypes for the mode id parsed as an int,
                    // so mode must be numeric.
                    PopHelperFaBu.ShowPopuWindown(context, scroParent, StrMessage.getInstance().getPriceType(priceTypes, Integer.parseInt(sellContentBean.getMode())), new CallBackOne() {
                        @Override
                        public void callback(String s, int position) {
                            // The id is read by rebuilding the price-type list for the current
                            // mode and indexing it with the clicked position, which relies on
                            // getPriceType returning the same order as the list that was shown.
                            sellContentBean.setMode_type(StrMessage.getInstance().getPriceType(priceTypes, Integer.parseInt(sellContentBean.getMode())).get(position).getId());
                            tv5zrtype.setText(s);
                            if (s.equals("\u9762\u8bae")) {
                                reaYincang1.setVisibility(View.INVISIBLE);
                            } else {
                                reaYincang1.setVisibility(View.VISIBLE);
                            }
                            if (s.equals("\u4e00\u53e3\u4ef7")) {
                                tvYuan.setText("\u4e07\u5143");
                            } else {
                                tvYuan.setText("\u5143");
                            }
                            PopHelperFaBu.dissmiss();
                        }

                        @Override
                        public void callback(String string, int type, int position) {

                        }
                    });
                } else {
                    MyToast.showToastShort(context, "\u8bf7\u9009\u62e9\u6d41\u8f6c\u5f62\u5f0f");
                }

                break;
            case R.id.tv_5zcly:

                PopHelperFaBu.ShowPopuWindown2(context, scroParent, StrMessage.getInstance().getZcly(), new CallBackOne() {
                    @Override
                    public void callback(String s, int position) {
                        // Asset source is stored as a 1-based string, so the first entry becomes
                        // "1".
                        sellContentBean.setAsset_source((position + 1) + "");
                        tv5zcly.setText(s);
                        PopHelperFaBu.dissmiss();
                    }

                    @Override
                    public void callback(String string, int type, int position) {

                    }
                });

                break;

            case R.id.lin_map:
                // The map screen receives the province, city, district, town and address texts
                // concatenated with no separator, under the extra "address".
                StringBuffer buffer = new StringBuffer();
                buffer.append(tvShengfen.getText().toString());
                buffer.append(tvCity.getText().toString());
                buffer.append(tvQuxian.getText().toString());
                buffer.append(tvXiangzhen.getText().toString());
                buffer.append(tvCun.getText().toString());
                Intent intentlinMap = new Intent(context, MapActivity.class);
                intentlinMap.putExtra("address", buffer.toString());
                startActivity(intentlinMap);
                break;
            case R.id.tv_xiangzhen:
                if (sellContentBean.getDistrict() == null) {
                    MyToast.showToastShort(context, "\u8bf7\u5148\u9009\u62e9\u53bf");
                } else {
                    // Town is level 3; seeded with the district id, its pick only sets the town
                    // text and id.
                    PopHelper2.showPopuWindown(context, Integer.parseInt(sellContentBean.getDistrict()), 3, linParent, new ScartHttpCallBackThree() {
                        @Override
                        public void CallBack(Pickers pickers) {
                            setContent(pickers, 3);
                        }
                    });
                }
                break;
            case R.id.tv_chanquan:

                PopHelperFaBu.ShowPopuWindown(context, scroParent, properties, new CallBackOne() {
                    @Override
                    public void callback(String s, int position) {
                        // Picking a property stores its id and shows the explanation row only for
                        // the same literal that setMessage tests.
                        sellContentBean.setProperty(properties.get(position).getId());
                        tvChanquan.setText(s);
                        if (s.equals("\u5176\u4ed6\u4ea7\u6743")) {
                            linYincang3.setVisibility(View.VISIBLE);
                        } else {
                            linYincang3.setVisibility(View.GONE);
                        }
                        PopHelperFaBu.dissmiss();
                    }

                    @Override
                    public void callback(String string, int type, int position) {

                    }
                });

                break;
            case R.id.tv_leibie:
                PopHelperFaBu.ShowPopuWindown(context, scroParent, categories, new CallBackOne() {
                    @Override
                    public void callback(String s, int position) {
                        // Picking a category stores its id and applies the same visibility rule as
                        // setMessage, but it also re-shows the detail sections when a non-matching
                        // category is chosen.
                        sellContentBean.setCategory(categories.get(position).getId());
                        tvLeibie.setText(s);
                        PopHelperFaBu.dissmiss();
                        if (s.equals("\u5b85\u57fa\u5730")) {
                            linZhandi2.setVisibility(View.VISIBLE);
                            linYincang1.setVisibility(View.GONE);
                            linYincang2.setVisibility(View.GONE);
                        } else {
                            linZhandi2.setVisibility(View.GONE);
                            linYincang1.setVisibility(View.VISIBLE);
                            linYincang2.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void callback(String string, int type, int position) {

                    }
                });

                break;
            case R.id.tv_cailiao:
                PopHelperFaBu.ShowPopuWindown(context, scroParent, materials, new CallBackOne() {
                    @Override
                    public void callback(String s, int position) {
                        // Only the material id and label change; no other rows depend on the
                        // material.
                        sellContentBean.setMaterial(materials.get(position).getId());
                        tvCailiao.setText(s);
                        PopHelperFaBu.dissmiss();
                    }

                    @Override
                    public void callback(String string, int type, int position) {

                    }
                });

                break;


            case R.id.tv_zxcd:
                PopHelperFaBu.ShowPopuWindown2(context, scroParent, StrMessage.getInstance().getZhuangxiu(), new CallBackOne() {
                    @Override
                    public void callback(String s, int position) {
                        // Renovation level is stored as position + 1; picking the third entry
                        // (position 2) stores "3", which setMessage reads back as index 2.
                        sellContentBean.setRenovation_costs((position + 1) + "");
                        tvZxcd.setText(s);
                        PopHelperFaBu.dissmiss();
                    }

                    @Override
                    public void callback(String string, int type, int position) {

                    }
                });

                break;

        }
    }

    /**
     * Applies a region pick at level type: 0 province, 1 city, 2 district, 3 town. Every level
     * below the picked one has its label cleared and its id set to an empty string, so a province
     * change resets city, district and town.
     */
    public void setContent(Pickers pickers, int type) {
        if (type == 0) {
            tvShengfen.setText(pickers.getShowConetnt());
            tvCity.setText("");
            tvQuxian.setText("");
            tvXiangzhen.setText("");
            sellContentBean.setProvince(pickers.getShowId());
            sellContentBean.setCity("");
            sellContentBean.setDistrict("");
            sellContentBean.setTwon("");
        } else if (type == 1) {

            tvCity.setText(pickers.getShowConetnt());
            tvQuxian.setText("");
            tvXiangzhen.setText("");
            sellContentBean.setCity(pickers.getShowId());
            sellContentBean.setDistrict("");
            sellContentBean.setTwon("");

        } else if (type == 2) {
            tvQuxian.setText(pickers.getShowConetnt());
            tvXiangzhen.setText("");
            sellContentBean.setDistrict(pickers.getShowId());
            sellContentBean.setTwon("");
            // For a district named by this literal, the town label repeats that name while the
            // town id stays empty.
            if (pickers.getShowConetnt().equals("\u5e02\u8f96\u533a")) {
                tvXiangzhen.setText("\u5e02\u8f96\u533a");
            }
        } else if (type == 3) {
            sellContentBean.setTwon(pickers.getShowId());
            tvXiangzhen.setText(pickers.getShowConetnt());
        }
    }

    // Collects the form and posts the edited listing
    public void checkSubmit(HashMap map) {

        // Tags are joined with commas and no trailing separator: ["a","b","c"] gives "a,b,c", and
        // an empty list gives "".
        StringBuffer bufferBq = new StringBuffer();
        for (int i = 0; i < tags.size(); i++) {
            bufferBq.append(tags.get(i));
            if (i < tags.size() - 1) {
                bufferBq.append(",");
            }
        }

        StringBuffer bufferimage = new StringBuffer();
        for (int i = 0; i < imagesList.size(); i++) {
            bufferimage.append(imagesList.get(i));
            if (i < imagesList.size() - 1) {
                bufferimage.append(",");
            }
        }
        String name = tv8lianxiren.getText().toString();
        String mobile = tv8phone.getText().toString();
        String addr = tvCun.getText().toString();
        String floor_area = tvPingmi.getText().toString();
        String floor_space = "";
        // Category id 18 (宅基地) takes floor space from tvZhandi2, and any other category takes it
        // from tvZhandi. The category must be a numeric string.
        if (Integer.parseInt(sellContentBean.getCategory()) == 18) {
            floor_space = tvZhandi2.getText().toString();
        } else {
            floor_space = tvZhandi.getText().toString();
        }
        String year = "";
        // Blank year, yard, room and layer fields are sent as empty strings.
        if (tvNianfen.getText().toString().length() > 0) {
            year = tvNianfen.getText().toString();
        }
        String yard = "";
        if (tvYuanzinum.getText().toString().length() > 0) {
            yard = tvYuanzinum.getText().toString();
        }
        String room = "";
        if (tvFangjiannum.getText().toString().length() > 0) {
            room = tvFangjiannum.getText().toString();
        }
        String layer = "";
        if (tvCengshu.getText().toString().length() > 0) {
            layer = tvCengshu.getText().toString();
        }
        String describe = tv4jianjie.getText().toString();
        String tag = bufferBq.toString();
        String honor = tv4rongyu.getText().toString();
        String life = tv5nianxian.getText().toString();
        String price = tv5zrinput.getText().toString();
        String images = bufferimage.toString();
        map.put("name", name + "");
        map.put("mobile", mobile + "");
        // Region ids come from the bean, so a level cleared by setContent is sent as an empty
        // string.
        map.put("province", sellContentBean.getProvince());
        map.put("city", sellContentBean.getCity());
        map.put("district", sellContentBean.getDistrict());
        map.put("twon", sellContentBean.getTwon());
        map.put("addr", addr + "");
        map.put("category", sellContentBean.getCategory());
        map.put("property", sellContentBean.getProperty());
        map.put("other_property", tvCqsm.getText().toString());
        map.put("material", sellContentBean.getMaterial());
        map.put("floor_area", floor_area + "");
        map.put("floor_space", floor_space + "");
        map.put("year", year + "");
        map.put("status", sellContentBean.getStatus());
        map.put("renovation_costs", sellContentBean.getRenovation_costs());
        map.put("yard", yard + "");
        map.put("room", room + "");
        map.put("layer", layer + "");
        map.put("describe", describe + "");
        map.put("tag", tag + "");
        map.put("honor", honor + "");
        map.put("mode", sellContentBean.getMode());
        map.put("mode_type", sellContentBean.getMode_type());
        map.put("life", life + "");
        map.put("price", price + "");
        map.put("asset_source", sellContentBean.getAsset_source());

        map.put("images", images + "");
        // The user id comes from the stored login held by ShareManager.
        map.put("user_id", ShareManager.getInstance().getUser().getUser_id());
        map.put("sell_id", id + "");
        // The server message is toasted in every case; only code 1 sets result 101 and closes the
        // screen.
        HttpRequest.postRequest(context, map, "/Hostel/editSellHostel", new StringRequestThree() {
            @Override
            protected void onSucess(int code, String msg) {
                MyToast.showToastShort(context, msg);
                if (code == 1)
                {
                    setResult(101);
                    finish();
                }
            }

            @Override
            protected void onFaild(Exception e) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the same result code 101 as a successful save, so the caller
        // receives 101 either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(101);
            finish();
            return true;
        }
        return true;
    }

    /**
     * Target of the current camera capture: openCamera sets it and onActivityResult decodes from
     * it, so it must survive until the camera returns.
     */
    private Uri imageUri;

    // Takes a photo into a new file; the result arrives in onActivityResult
    public void openCamera() {
        File outputImage = new FileStorage().createIconFile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(context, "com.hostay.fileprovider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // "output" is the MediaStore EXTRA_OUTPUT key, so the camera writes the full image into
        // the file instead of returning a thumbnail; request code 100 routes the result back here.
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", imageUri);
        ((Activity) context).startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 is the camera capture and code 999 is an Album picker result read with
        // Album.parseResult.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    try {
                        // The captured file is decoded, and the progress popup is shown only when
                        // decoding produced a bitmap; the image is then compressed, prefixed with
                        // a JPEG data-URI header and uploaded.
                        Bitmap bitmap = PhotoUtil.getBitmapFormUri(context, imageUri);
                        if (bitmap != null) {
                            PopHelper3.showImageUpload(context, rvSeven);
                        }
                        Bitmap btt = PhotoUtil.compressBitmap(bitmap);
                        String header = "data:image/jpeg;base64,";
                        String s = header + PhotoUtil.bitmapToBase64(btt);
                        UploadBase64Image(s, imageUri.toString());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 999:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> path = Album.parseResult(data);
                    for (int i = 0; i < path.size(); i++) {
                        // The progress popup is shown once, on the first picked path.
                        if (i == 0) {
                            PopHelper3.showImageUpload(context, rvSeven);
                        }
                        Uri imgUri = Uri.fromFile(new File(path.get(i)));
                        try {
                            Bitmap bitmap = PhotoUtil.getBitmapFormUri(context, imgUri);
                            String header = "data:image/jpeg;base64,";
                            String s = header + PhotoUtil.bitmapToBase64(bitmap);
                            // the last upload closes the progress popup
                            if (i == path.size() - 1) {
                                // For three picked paths the calls pass types 1, 1 and 2; only the
                                // type-2 response dismisses the popup and refreshes the grid.
                                UploadBase64ImageTwo(s, 2);
                            } else {
                                UploadBase64ImageTwo(s, 1);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
        }
    }

    /**
     * Uploads a single camera image: on a response with code 1 and a body, the img_url from the
     * JSON body is appended to imagesList and the grid is refreshed; the progress popup is
     * dismissed on success and on failure.
     */
    public void UploadBase64Image(String str, String baseStr) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("upload_type", "10");
        map.put("submit_data", str);
        HttpRequest.UploadBase64(context, "/base/uploadBase64", map, str, new StringRequest() {
            @Override
            protected void onSucess(String s, int code, String msg) {
                PopHelper3.dismiss();
                if (code == 1 && s != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String url = jsonObject.getString("img_url");
                        imagesList.add(url);
                        adapter2.setData(imagesList);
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

    public void UploadBase64ImageTwo(String str, int type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("upload_type", "10");
        map.put("submit_data", str);
        HttpRequest.UploadBase64(context, "/base/uploadBase64", map, str, new StringRequest() {
            @Override
            protected void onSucess(String s, int code, String msg) {
                // A successful response appends img_url to imagesList; for type 1 the grid is not
                // redrawn, so new album images appear when the type-2 response arrives.
                if (code == 1 && s != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String url = jsonObject.getString("img_url");
                        imagesList.add(url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (type == 2) {
                    PopHelper3.dismiss();
                    adapter2.setData(imagesList);
                }
            }

            @Override
            protected void onFaild(Exception e) {
                PopHelper3.dismiss();
            }
        });
    }

    // Refreshes the tag list on the main thread
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A Handler created with no looper binds to the thread that builds the activity, so
            // message 0 updates adapter1 on that thread; it passes a copy, so the adapter's list
            // is a separate object from tags.
            switch (msg.what) {
                case 0:
                    adapter1.setData(new ArrayList<String>(tags));
                    break;
            }
        }
    };
}

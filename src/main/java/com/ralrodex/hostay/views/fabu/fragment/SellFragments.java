/*
 * Builds and posts a listing for a property from one fragment. The user picks province, city,
 * district and town through cascading pickers, chooses options from popup lists, selects or adds
 * tags, attaches camera or gallery photos, and types free text. Option lists and tags are loaded
 * into shared lists in setValue, and each popup choice is kept as an index in t1..t8 or an id in
 * s0..s3. Photos are uploaded as base64 as soon as they arrive, so ivUploadList maps each local
 * URI to its server URL. On submit, checkSubmit flattens indices, ids and URLs into a string map
 * and posts it; on success clearAll resets the form and the host is told what the user chose next.
 */
package com.ralrodex.hostay.views.fabu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsabex.library.utils.LvEmptyUtil;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseFragment;
import com.ralrodex.hostay.base.CallBackOne;
import com.ralrodex.hostay.base.CallBackSix;
import com.ralrodex.hostay.base.CallBackValue;
import com.ralrodex.hostay.base.ScartHttpCallBackThree;
import com.ralrodex.hostay.bean.BaseSellBean;
import com.ralrodex.hostay.bean.BiaoqianBean;
import com.ralrodex.hostay.bean.IvUploadBean;
import com.ralrodex.hostay.customer.MyLayoutManager;
import com.ralrodex.hostay.customer.MyMainItemAnimation;
import com.ralrodex.hostay.customer.MyScrollview;
import com.ralrodex.hostay.customer.Pickers;
import com.ralrodex.hostay.utils.UserUtil;
import com.ralrodex.hostay.utils.common.image.PhotoUtil;
import com.ralrodex.hostay.utils.common.intent.IntentUtil;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestThree;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.fabu.activity.MapActivity;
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
 * Every clickable field is wired to this one listener, and onClick dispatches on the view id.
 */
public class SellFragments extends BaseFragment implements View.OnClickListener{

    private LinearLayout linParent,linCity,linQuxian,linTown,linCun,
            linMap,linYincang3;
    private TextView tvShengfen,tvCity,tvQuxian,tvXiangzhen,tvLeibie,tvChanquan,tvMapstatus,tvCailiao,
            tvZxcd,tvSubmit,tv5lzxs,tvYuan,tv5zrjg,tv5zrnx,tv5zrtype,tv5zcly;
    private EditText tvCun, tvZhandi, tvPingmi, tvNianfen,tvYuanzinum,tvFangjiannum,tvCengshu,tvCqsm,tvZhandi2;
    private ImageView ivDwicon;

    private EditText tv4rongyu,tv4jianjie,tv5nianxian,tv5zrinput,tv8lianxiren,tv8phone;

    private RelativeLayout reaYincang1;
    private MyScrollview scroParent;
    private LinearLayout ll_room_count;
    private RecyclerView rvSix,rvSeven;
    /**
     * s0..s3 hold the ids of the picked province, city, district and town as strings, with null
     * meaning not picked. Each one is parsed to an int and used as the parent id for the next
     * level's picker.
     */
    private String s0,s1,s2,s3;
    /**
     * Positions picked in each popup list; -1 means nothing is picked. On submit, t1, t3, t4 and
     * t5 index into categories, properties, materials and modes, while t2, t7 and t8 are sent as
     * 1-based positions.
     */
    private int t1=-1,t2=-1,t3=-1,t4=-1,t5=-1,t6=-1,t7=-1,t8=-1,t9=-1;

    /**
     * Counts onResume calls. The first resume is the initial display and is ignored, so the
     * map-marked state is only applied after coming back from another screen.
     */
    private int numIndex=0;

    /**
     * The option lists, in the order getCategory fills them: 类别, 产权, 材料, 流转形式, and the
     * price types that getPriceType filters by mode.
     */
    private List<List<BaseSellBean>> optionLists = new ArrayList<>();
    /**
     * These list objects are filled in place through optionLists. The popups show them and
     * checkSubmit indexes them, so they must stay the same instances.
     */
    private List<BaseSellBean> categories = new ArrayList<>();
    private List<BaseSellBean> properties = new ArrayList<>();
    private List<BaseSellBean> materials = new ArrayList<>();
    private List<BaseSellBean> modes = new ArrayList<>();
    private List<BaseSellBean> priceTypes = new ArrayList<>();
    /**
     * listBq is the tag list the grid shows. listBq3 is passed to getBiaoqian alongside it and is
     * copied back into listBq by clearAll to restore the loaded tags.
     */
    private List<BiaoqianBean> listBq = new ArrayList<>();
    private List<BiaoqianBean> listBq3 = new ArrayList<>();
    /**
     * Titles of the currently selected tags, in selection order; checkSubmit joins them with
     * commas into the tag field.
     */
    private List<String> listBq2 = new ArrayList<>();
    /**
     * Local URIs shown in the photo grid, in the order they were taken or picked. The adapter
     * reads this list directly, so each change is followed by notifyDataSetChanged.
     */
    private List<Uri> imageUriList = new ArrayList<>();
    /**
     * Holds one entry per successful upload: the key is the local URI string and the value is the
     * returned server URL. A failed upload adds nothing, so that photo appears in the grid but is
     * not sent.
     */
    private List<IvUploadBean> ivUploadList = new ArrayList<>();
    private SimpleStringAdapter3 adapter3;
    private SimpleStringAdapter4 adapter4;

    /**
     * Output URI of the pending camera capture. openCamera sets it and the handler for request 100
     * reads it back, so a second capture started before the first returns replaces it.
     */
    private Uri imageUri;

    /**
     * The host context, cast in setValue. After a successful submit it is told 1 or 2.
     */
    private CallBackValue callBackValue;

    @Override
    public void setView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fabu_sellfragment,container,false);
    }

    /**
     * Binds the view fields. setValue and every handler dereference these fields, so they only
     * work after this has run.
     */
    @Override
    public void findView(View view) {
        scroParent = (MyScrollview) view.findViewById(R.id.scro_parent);
        linParent = (LinearLayout) view.findViewById(R.id.lin_parent);
        tvShengfen = (TextView) view.findViewById(R.id.tv_shengfen);
        linCity = (LinearLayout) view.findViewById(R.id.lin_city);
        tvCity = (TextView) view.findViewById(R.id.tv_city);
        linQuxian = (LinearLayout) view.findViewById(R.id.lin_quxian);
        tvQuxian = (TextView) view.findViewById(R.id.tv_quxian);
        linTown = (LinearLayout) view.findViewById(R.id.lin_town);
        tvXiangzhen  = (TextView) view.findViewById(R.id.tv_xiangzhen);
        linCun = (LinearLayout) view.findViewById(R.id.lin_cun);
        tvCun = (EditText) view.findViewById(R.id.tv_cun);
        linMap = (LinearLayout) view.findViewById(R.id.lin_map);
        ivDwicon = (ImageView) view.findViewById(R.id.iv_dwicon);
        tvMapstatus = (TextView) view.findViewById(R.id.tv_mapstatus);
        tvLeibie = (TextView) view.findViewById(R.id.tv_leibie);
        tvZhandi2 = (EditText) view.findViewById(R.id.tv_zhandi2);
        tvChanquan = (TextView) view.findViewById(R.id.tv_chanquan);
        linYincang3 = (LinearLayout) view.findViewById(R.id.lin_yincang3);
        tvCqsm = (EditText) view.findViewById(R.id.tv_cqsm);
        tvCailiao = (TextView) view.findViewById(R.id.tv_cailiao);
        tvZhandi = (EditText) view.findViewById(R.id.tv_zhandi);
        tvPingmi = (EditText) view.findViewById(R.id.tv_pingmi);
        tvNianfen  = (EditText) view.findViewById(R.id.tv_nianfen);
        tvZxcd = (TextView) view.findViewById(R.id.tv_zxcd);
        tvYuanzinum = (EditText) view.findViewById(R.id.tv_yuanzinum);
        tvFangjiannum  = (EditText) view.findViewById(R.id.tv_fangjiannum);
        tvCengshu = (EditText) view.findViewById(R.id.tv_cengshu);
        tv4rongyu  = (EditText) view.findViewById(R.id.tv_4rongyu);
        tv4jianjie = (EditText) view.findViewById(R.id.tv_4jianjie);
        tv5lzxs  = (TextView) view.findViewById(R.id.tv_5lzxs);
        tv5zrjg = (TextView) view.findViewById(R.id.tv_5zrjg);
        tv5zrtype= (TextView) view.findViewById(R.id.tv_5zrtype);
        reaYincang1 = (RelativeLayout) view.findViewById(R.id.rea_yincang1);
        tv5zrinput = (EditText) view.findViewById(R.id.tv_5zrinput);
        tvYuan = (TextView) view.findViewById(R.id.tv_yuan);
        tv5zrnx = (TextView) view.findViewById(R.id.tv_5zrnx);
        tv5nianxian= (EditText) view.findViewById(R.id.tv_5nianxian);
        tv5zcly = (TextView) view.findViewById(R.id.tv_5zcly);
        rvSix = (RecyclerView) view.findViewById(R.id.rv_six);
        rvSeven = (RecyclerView) view.findViewById(R.id.rv_seven);
        tv8lianxiren= (EditText) view.findViewById(R.id.tv_8lianxiren);
        tv8phone = (EditText) view.findViewById(R.id.tv_8phone);
        tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
        ll_room_count = (LinearLayout) f(R.id.ll_room_count);
    }

    @Override
    public void setValue() {
        ivDwicon.setImageResource(R.mipmap.dizhi);
        // The cast requires the host to implement CallBackValue; otherwise this line throws
        // ClassCastException.
        callBackValue = (CallBackValue) context;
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

        // The order must match the lists' roles used by the pickers and by checkSubmit.
        optionLists.add(categories);
        optionLists.add(properties);
        optionLists.add(materials);
        optionLists.add(modes);
        optionLists.add(priceTypes);

        // Fills the five lists through optionLists. The pickers read the lists when they are
        // clicked, not now.
        HptHelper.getInstance().getCategory(context,optionLists);
        // The tag grid and its adapter are set up only inside this callback, so rvSix has no
        // adapter until getBiaoqian calls back.
        HptHelper.getInstance().getBiaoqian(context,listBq,listBq3, new CallBackOne() {
            @Override
            public void callback(String s, int index) {
                MyLayoutManager layout1 = new MyLayoutManager();
                layout1.setAutoMeasureEnabled(true);
                rvSix.setLayoutManager(layout1);
                rvSix.setItemAnimator(new MyMainItemAnimation());
                adapter3 = new SimpleStringAdapter3(listBq, new CallBackOne() {
                    @Override
                    public void callback(String s, int type) {
                        // Type 0 selects a tag and type 1 deselects it, so listBq2 tracks the
                        // current selection. remove drops only the first equal title.
                        if(type==0){
                            listBq2.add(s);
                        }else if(type ==1){
                            listBq2.remove(s);
                        }else if(type ==2){
                            // Type 2 opens a text popup for entering a custom tag.
                            PopHelper3.showPop(context, rvSix, new CallBackOne() {
                                @Override
                                public void callback(String s, int index) {
                                    BiaoqianBean bean = new BiaoqianBean();
                                    bean.setTitle(s);
                                    // A custom tag whose title equals any tag already in listBq is
                                    // rejected with a toast. A new one is both selected and
                                    // appended to the grid.
                                    boolean repeated = false;
                                    for (int i = 0; i < listBq.size(); i++) {
                                        if(listBq.get(i).getTitle().equals(s)){
                                            repeated=true;
                                        }
                                    }
                                    if(repeated){
                                        MyToast.showToastShort(context,"标签重复");
                                    }else{
                                        listBq2.add(s);
                                        adapter3.addBq(bean);
                                    }
                                }

                                @Override
                                public void callback(String s, int type, int position) {

                                }
                            });
                        }
                    }

                    @Override
                    public void callback(String s, int type, int position) {

                    }
                });
                rvSix.setAdapter(adapter3);

            }

            @Override
            public void callback(String s, int type, int position) {

            }
        });
        // The photo grid is built right away, whether or not the tag load has finished.
        setImageContent();
    }

    /**
     * level 0..3 is province, city, district or town. Picking a level clears the text and id of
     * every level below it, so no stale city, district or town id survives a change higher up.
     */
    public void setContent(Pickers pickers,int level){
        if(level==0){
            s0 =pickers.getShowId();
            tvShengfen.setText(pickers.getShowConetnt());
            tvCity.setText("");
            tvQuxian.setText("");
            tvXiangzhen.setText("");
            s1 = null;
            s2 = null;
            s3 = null;
        }else if(level==1){
            s1 =pickers.getShowId();
            tvCity.setText(pickers.getShowConetnt());
            tvQuxian.setText("");
            tvXiangzhen.setText("");
            s2 = null;
            s3 = null;
        }else if(level==2){
            s2 = pickers.getShowId();
            tvQuxian.setText(pickers.getShowConetnt());
            tvXiangzhen.setText("");
            s3 = null;
            // 市辖区 is matched by its text. For it the town row is hidden and s3 stays null, which
            // checkSubmit accepts because town is optional.
            if(pickers.getShowConetnt().equals("市辖区")){
                linTown.setVisibility(View.GONE);
                tvXiangzhen.setText("");
            }
        }else if(level==3){
            s3 =pickers.getShowId();
            tvXiangzhen.setText(pickers.getShowConetnt());
        }
    }

    /**
     * Photo grid with three columns. Type 3 in the first callback opens the camera, and type 5
     * in the second asks to delete the photo whose URI string is s, at the given grid position.
     */
    public void setImageContent(){
        rvSeven.setLayoutManager(new GridLayoutManager(context,3));
        adapter4 =new SimpleStringAdapter4(imageUriList, new CallBackOne() {
            @Override
            public void callback(String s, int type) {
                if(type==3){
                    openCamera();
                }
            }

            @Override
            public void callback(String s, int type, int position) {
                if(type==5){
                   // The URI string s is matched against the upload keys. A match removes the
                   // photo from both lists, while a photo with no recorded upload finds no match
                   // and stays in the grid.
                   for (int i = 0; i < ivUploadList.size(); i++) {
                        if(ivUploadList.get(i).getKey().equals(s)){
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

    @Override
    public void onClick(View v) {
        // Each field opens its own popup and stores the chosen index or id for checkSubmit. The
        // city, district and town pickers refuse to open until their parent level has an id.
        switch (v.getId()){
            case R.id.tv_submit:
                // Submitting needs a logged-in user because checkSubmit reads the user id from
                // ShareManager. Otherwise the login screen is started and nothing is sent.
                if(UserUtil.isLogined()){
                    // A fresh map is built on each attempt, so no values carry over from an
                    // earlier submit.
                    HashMap map = new HashMap();
                    checkSubmit(map);
                }else{
                    IntentUtil.startToLoginResult(getActivity(),null);
                }


                break;
            case R.id.tv_shengfen:
                // Parent id 0 with level 0 asks for provinces. Later levels pass the parent's id
                // parsed as an int, so s0..s2 must hold numeric text or parseInt throws.
                PopHelper2.showPopuWindown(context,0,0,linParent, new ScartHttpCallBackThree() {
                    @Override
                    public void CallBack(Pickers pickers) {
                        // Shows the city row and resets the hints of the lower levels before
                        // setContent clears their text and ids.
                        linCity.setVisibility(View.VISIBLE);
                        tvCity.setHint("请选择市");
                        tvQuxian.setHint("请选择区县");
                        tvXiangzhen.setHint("请选择乡镇");
                        setContent(pickers,0);
                    }
                });
                break;
            case R.id.tv_city:
                if(s0 ==null){
                    MyToast.showToastShort(context,"请先选择省");
                }else{
                    PopHelper2.showPopuWindown(context, Integer.parseInt(s0),1,linParent, new ScartHttpCallBackThree() {
                        @Override
                        public void CallBack(Pickers pickers) {
                            linQuxian.setVisibility(View.VISIBLE);
                            tvQuxian.setHint("请选择区县");
                            tvXiangzhen.setHint("请选择乡镇");
                            setContent(pickers,1);
                        }
                    });
                }

                break;
            case R.id.tv_quxian:
                if(s1 ==null){
                    MyToast.showToastShort(context,"请先选择市");
                }else{
                    PopHelper2.showPopuWindown(context, Integer.parseInt(s1),2,linParent, new ScartHttpCallBackThree() {
                        @Override
                        public void CallBack(Pickers pickers) {
                            // The town row is shown again even if an earlier 市辖区 pick hid it;
                            // setContent hides it once more if this district is 市辖区.
                            linTown.setVisibility(View.VISIBLE);
                            tvXiangzhen.setHint("请选择乡镇");
                            setContent(pickers,2);
                        }
                    });
                }

                break;
            case R.id.tv_5lzxs:
                PopHelperFaBu.ShowPopuWindown(context, scroParent, modes, new CallBackOne() {
                    @Override
                    public void callback(String s, int index) {
                        // A new 流转形式 clears the price type shown and picked, because the price-type choices
                        // come from getPriceType(priceTypes, t5) and differ per form.
                        t5 = index;
                        t6 = -1;
                        tv5lzxs.setText(s);
                        tv5zrtype.setText("");
                        tv5zrtype.setHint("请输入流转价格");
                        PopHelperFaBu.dissmiss();

                        // The price and term captions follow the chosen form by its text. A form
                        // not listed here keeps the previous captions.
                        if(s.equals("转让")){
                            tv5zrjg.setText("转让价格");
                            tv5zrnx.setText("转让年限");
                        }else if(s.equals("出租")) {
                            tv5zrjg.setText("出租价格");
                            tv5zrnx.setText("出租年限");
                        }else if(s.equals("出售")) {
                            tv5zrjg.setText("流转价格");
                            tv5zrnx.setText("剩余年限");
                        }else if(s.equals("招商引资")) {
                            tv5zrjg.setText("流转价格");
                            tv5zrnx.setText("合作年限");
                        }
                        PopHelperFaBu.dissmiss();
                    }

                    @Override
                    public void callback(String s, int type, int position) {

                    }
                });

                break;
            case R.id.tv_5zrtype:
                // The price types depend on the form, so a form must be chosen first.
                if(t5==-1){
                    MyToast.showToastShort(context,"请选择流转形式");
                }else{
                    // checkSubmit rebuilds this same filtered list, so t6 indexes the list as
                    // filtered for t5. Example: with t5 = 1 and t6 = 0, mode_type becomes the id
                    // of the first entry getPriceType returns for 1.
                    PopHelperFaBu.ShowPopuWindown(context, scroParent, StrMessage.getInstance().getPriceType(priceTypes,t5), new CallBackOne() {
                        @Override
                        public void callback(String s, int index) {
                            t6 = index;
                            tv5zrtype.setText(s);
                            // 面议 hides the price entry, but INVISIBLE keeps its space and any
                            // amount typed earlier is still sent as price.
                            if(s.equals("面议")){
                                reaYincang1.setVisibility(View.INVISIBLE);
                            }else {
                                reaYincang1.setVisibility(View.VISIBLE);
                            }
                            // 一口价 labels the amount in 万元 and every other type in 元; the number
                            // itself is sent as typed.
                            if(s.equals("一口价")){
                                tvYuan.setText("万元");
                            }else {
                                tvYuan.setText("元");
                            }
                            PopHelperFaBu.dissmiss();
                        }

                        @Override
                        public void callback(String s, int type, int position) {

                        }
                    });
                }

                break;
            case R.id.tv_5zcly:
                // The list comes from StrMessage rather than the server lists. The index is stored
                // in t8 and sent 1-based as asset_source.
                PopHelperFaBu.ShowPopuWindown2(context, scroParent, StrMessage.getInstance().getZcly(), new CallBackOne() {
                    @Override
                    public void callback(String s, int index) {
                        t8 = index;
                        tv5zcly.setText(s);
                        PopHelperFaBu.dissmiss();
                    }

                    @Override
                    public void callback(String s, int type, int position) {

                    }
                });
                break;
            case R.id.lin_map:

                // Builds a one-line address from province down to the typed detail, in that order,
                // for MapActivity; empty levels add nothing.
                StringBuffer buffL = new StringBuffer();
                buffL.append(tvShengfen.getText().toString());
                buffL.append(tvCity.getText().toString());
                buffL.append(tvQuxian.getText().toString());
                buffL.append(tvXiangzhen.getText().toString());
                buffL.append(tvCun.getText().toString());
                // The map screen is started without a result. onResume later decides the marked
                // state from the detail address.
                Intent intentlinMap = new Intent(context, MapActivity.class);
                intentlinMap.putExtra("address",buffL.toString());
                startActivity(intentlinMap);
                break;
            case R.id.tv_xiangzhen:
                if(s2 ==null){
                    MyToast.showToastShort(context,"请先选择县");
                }else{
                    PopHelper2.showPopuWindown(context, Integer.parseInt(s2),3,linParent, new ScartHttpCallBackThree() {
                        @Override
                        public void CallBack(Pickers pickers) {
                            setContent(pickers,3);
                        }
                    });
                }
                break;
            case R.id.tv_chanquan:
                PopHelperFaBu.ShowPopuWindown(context, scroParent, properties, new CallBackOne() {
                    @Override
                    public void callback(String s, int index) {
                        t3 = index;
                        tvChanquan.setText(s);
                        // 其他产权 reveals the free-text explanation row. other_property is read from
                        // that field whatever property right is chosen.
                        if(s.equals("其他产权")){
                            linYincang3.setVisibility(View.VISIBLE);
                        }else{
                            linYincang3.setVisibility(View.GONE);
                        }
                        PopHelperFaBu.dissmiss();
                    }

                    @Override
                    public void callback(String s, int type, int position) {

                    }
                });
                break;
            case R.id.tv_leibie:
                PopHelperFaBu.ShowPopuWindown(context, scroParent, categories, new CallBackOne() {
                    @Override
                    public void callback(String s, int index) {
                        // A new category resets t2, which is sent as status.
                        t1 = index;
                        t2 = -1;
                        tvLeibie.setText(s);
                        PopHelperFaBu.dissmiss();
                        // 宅基地 hides the room-count row. Hiding the row does not clear its fields,
                        // so checkSubmit still reads whatever was typed in them.
                        if(s.equals("宅基地")){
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
            case R.id.tv_cailiao:
                PopHelperFaBu.ShowPopuWindown(context, scroParent, materials, new CallBackOne() {
                    @Override
                    public void callback(String s, int index) {
                        t4 = index;
                        tvCailiao.setText(s);
                        PopHelperFaBu.dissmiss();
                    }

                    @Override
                    public void callback(String s, int type, int position) {

                    }
                });
                break;
            case R.id.tv_zxcd:
                PopHelperFaBu.ShowPopuWindown2(context, scroParent, StrMessage.getInstance().getZhuangxiu(), new CallBackOne() {
                    @Override
                    public void callback(String s, int index) {
                        // The index is stored in t7 and sent 1-based as renovation_costs.
                        t7 = index;
                        tvZxcd.setText(s);
                        PopHelperFaBu.dissmiss();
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
        // Example: the first display makes numIndex 1 and changes nothing. Coming back from
        // MapActivity makes it 2, and if the detail address is not empty, the icon and status
        // switch to the marked state.
        numIndex++;
        if(numIndex >1) {
            if(tvCun.getText().toString().length()>0){
                ivDwicon.setImageResource(0);
                ivDwicon.setImageResource(R.mipmap.dingwei2);
                tvMapstatus.setText("已标记地图");
            }
        }
    }

    /**
     * 调用相机
     */
    public void openCamera(){
        // FileStorage supplies the file the camera app writes into.
        File file = new FileStorage().createIconFile();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            imageUri= FileProvider.getUriForFile(context,"com.hostay.fileprovider",file);
        }else{
            imageUri = Uri.fromFile(file);
        }
        Intent intent = new Intent();
        // The grant flag is added only where a content URI is used.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
        ((Activity) context).startActivityForResult(intent, 100);
    }

    /**
     * Handles request 100, started by openCamera, and request 999, a gallery result parsed by
     * Album; other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap1;
        switch (requestCode){
            case 100:
                // The captured photo is shown in the grid first, then decoded, compressed and
                // uploaded under its URI string. That string is the key used later for deletion.
                if(resultCode == Activity.RESULT_OK) {
                    imageUriList.add(imageUri);
                    adapter4.notifyDataSetChanged();
                    try {
                        // Decoding may throw FileNotFoundException or IOException. Either is only
                        // printed, which leaves the photo in the grid with no upload.
                        bitmap1 = PhotoUtil.getBitmapFormUri(context, imageUri);
                        if(bitmap1!=null){
                            // The upload popup opens once a bitmap has decoded; UploadBase64Image
                            // dismisses it on success or failure.
                            PopHelper3.showImageUpload(context,rvSeven);
                        }
                        Bitmap newBitmap = PhotoUtil.compressBitmap(bitmap1);
                        // Prefixes a data-URI header naming JPEG to the base64 text of the
                        // compressed bitmap.
                        String submitStr = "data:image/jpeg;base64,";
                        submitStr = submitStr + PhotoUtil.bitmapToBase64(newBitmap);
                        UploadBase64Image(submitStr, imageUri.toString());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 999:
                //图库选择
                if(resultCode == Activity.RESULT_OK) {
                    // Album returns file paths. Each one becomes a file URI that is added to the
                    // grid and uploaded, in list order.
                    ArrayList<String> parsePathList = Album.parseResult(data);
                    for (int i = 0; i < parsePathList.size(); i++) {
                        // The popup opens once for the whole batch, before the first upload.
                        if(i==0){
                            PopHelper3.showImageUpload(context,rvSeven);
                        }
                        Uri uriTemp = Uri.fromFile(new File(parsePathList.get(i)));
                        imageUriList.add(uriTemp);
                        adapter4.notifyDataSetChanged();
                        try {
                            // Gallery images are encoded as decoded, without the compressBitmap
                            // step used for camera photos.
                            Bitmap bm = PhotoUtil.getBitmapFormUri(context, uriTemp);
                            String submitStr = "data:image/jpeg;base64,";
                            submitStr = submitStr + PhotoUtil.bitmapToBase64(bm);
                            // Only the last path uploads with type 2, so its response closes the
                            // popup; any failure closes it too. Example: three paths send types 1,
                            // 1 and 2.
                            if(i== parsePathList.size()-1){
                                UploadBase64ImageTwo(submitStr,2,uriTemp.toString());
                            }else{
                                UploadBase64ImageTwo(submitStr,1,uriTemp.toString());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

        }

    }

    /**
     * Posts one camera photo as a base64 data URI with upload_type 10. On status 1 the returned
     * img_url is recorded under the local URI string.
     */
    public void UploadBase64Image(String base64,final String uriStr) {
        HashMap<String, String> requestion = new HashMap<>();
        requestion.put("upload_type", "10");
        requestion.put("submit_data", base64);
        
        // The base64 text is sent both in the map as submit_data and as a separate argument to
        // UploadBase64.
        HttpRequest.UploadBase64(context, "/base/uploadBase64", requestion, base64, new StringRequest() {
            @Override
            protected void onSucess(String response, int status, String msg) {
                // Dismissed before the response is checked, so the popup closes whatever the
                // status.
                PopHelper3.dismiss();
                if(status==1&&response!=null){
                    try {
                        JSONObject object = new JSONObject(response);
                        // getString throws JSONException if img_url is missing. That exception is
                        // caught and no entry is added, so the photo is not sent on submit.
                        String img_url = object.getString("img_url");
                        IvUploadBean bean = new IvUploadBean();
                        bean.setKey(uriStr);
                        bean.setValue(img_url);
                        ivUploadList.add(bean);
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

    //为了关闭 多图弹窗
    public void UploadBase64ImageTwo(String base64,final int type,final String uriStr) {
        HashMap<String, String> requestion = new HashMap<>();
        requestion.put("upload_type", "10");
        requestion.put("submit_data", base64);
        
        HttpRequest.UploadBase64(context, "/base/uploadBase64", requestion, base64, new StringRequest() {
            @Override
            protected void onSucess(String response, int status, String msg) {
                if(status==1&&response!=null){
                    try {
                        JSONObject object = new JSONObject(response);
                        String img_url = object.getString("img_url");
                        IvUploadBean bean = new IvUploadBean();
                        bean.setKey(uriStr);
                        bean.setValue(img_url);
                        ivUploadList.add(bean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Type 1 leaves the popup open for the uploads still pending in the batch. Type 2
                // closes it once its response arrives, even when the status is not 1.
                if(type==2){
                    PopHelper3.dismiss();
                }
            }

            @Override
            protected void onFaild(Exception e) {
                PopHelper3.dismiss();
            }
        });
    }


    /**
     * 提交信息
     * @param map
     */
    public void checkSubmit(HashMap map) {
        // Reads every field into a string, checks only the four address entries, then posts. An
        // optional field with no choice or no text is sent as an empty string.
        int i;
        //拼接标签
        StringBuffer bufferBq = new StringBuffer();
        // Example: selected tags A and B give "A,B", and no selection gives an empty string.
        for (i = 0; i < listBq2.size(); i++) {
            bufferBq.append(listBq2.get(i));
            if(i<listBq2.size()-1){
                bufferBq.append(",");
            }
        }

        //拼接附件链接
        StringBuffer bufferimage = new StringBuffer();
        // URLs are joined in the order uploads succeeded, which can differ from grid order.
        for (i = 0; i < ivUploadList.size(); i++) {
            bufferimage.append(ivUploadList.get(i).getValue());
            if(i<ivUploadList.size()-1){
                bufferimage.append(",");
            }
        }


        String name = tv8lianxiren.getText().toString();
        String mobile = tv8phone.getText().toString();
        String province = (s0 != null) ? s0 : "";
        String city = (s1 != null) ? s1 : "";
        String district = (s2 != null) ? s2 : "";
        String town = (s3 != null) ? s3 : "";
        String addr = tvCun.getText().toString();//详细地址

        // Picker indices turn into ids from the loaded lists, and -1 turns into an empty string.
        String category = (t1 != -1) ? categories.get(t1).getId() : "";
        String property = (t3 != -1) ? properties.get(t3).getId() : "";
        String other_property = tvCqsm.getText().toString();
        String material = (t4 != -1) ? materials.get(t4).getId() : "";
        String floor_area = tvPingmi.getText().toString();
        // When t1 is 1, the second entry of categories, the area is read from tvZhandi2. Every
        // other category, and no category, reads tvZhandi.
        String floor_space = (t1 == 1) ? tvZhandi2.getText().toString() : tvZhandi.getText().toString();
        String year = (tvNianfen.getText().toString().length()>0) ? tvNianfen.getText().toString() : "";
        // Example: t2 = 0 sends "1", and -1 sends "".
        String status = (t2 != -1) ? "" + (t2 + 1) : "";
        String renovation_costs= (t7 != -1) ? "" + (t7 + 1) : "";
        String yard = (tvYuanzinum.getText().toString().length()>0) ? tvYuanzinum.getText().toString() : "";
        String room = (tvFangjiannum.getText().toString().length()>0) ? tvFangjiannum.getText().toString() : "";
        String layer = (tvCengshu.getText().toString().length()>0) ? tvCengshu.getText().toString() : "";

        String describe = tv4jianjie.getText().toString();//简介
        String tag=bufferBq.toString();
        String honor = tv4rongyu.getText().toString();
        String mode = (t5 != -1) ? modes.get(t5).getId() : "";

        // Needs both a form and a price type. The filtered list is rebuilt from the current t5 so
        // that t6 lines up with the popup the user saw.
        String mode_type = (t5 != -1 && t6 != -1) ? StrMessage.getInstance().getPriceType(priceTypes, t5).get(t6).getId() : "";
        String life = tv5nianxian.getText().toString();
        String price = tv5zrinput.getText().toString();
        String asset_source = (t8 != -1) ? "" + (t8 + 1) : "";
        String images = bufferimage.toString();
        // Read from the stored user; onClick calls checkSubmit only when UserUtil.isLogined is
        // true.
        String user_id = ShareManager.getInstance().getUser().getUser_id();

        // Only province, city, district and detail address are required. They are checked in that
        // order, so only the first missing one is reported, and town and every other field may be
        // empty.
        if(LvEmptyUtil.isEmpty(province)){
            toast("请选择省份");
        }else if(LvEmptyUtil.isEmpty(city)){
            toast("请选择城市");
        }else if(LvEmptyUtil.isEmpty(district)){
            toast("请选择区县");
        }else if(LvEmptyUtil.isEmpty(addr)){
            toast("请输入详细地址");
        }else{
            map.put("name",name);
            map.put("mobile",mobile);
            map.put("province",province);
            map.put("city",city+"");
            map.put("district",district+"");
            map.put("twon",town+"");
            map.put("addr",addr+"");
            map.put("category",category+"");
            map.put("property",property+"");
            map.put("other_property",other_property+"");
            map.put("material",material+"");
            map.put("floor_area",floor_area+"");
            map.put("floor_space",floor_space+"");
            map.put("year",year+"");
            map.put("status",status+"");
            map.put("renovation_costs",renovation_costs+"");
            map.put("yard",yard+"");
            map.put("room",room+"");
            map.put("layer",layer+"");
            map.put("describe",describe+"");
            map.put("tag",tag+"");
            map.put("honor",honor+"");
            map.put("mode",mode+"");
            map.put("mode_type",mode_type+"");
            map.put("life",life+"");
            map.put("price",price+"");
            map.put("asset_source",asset_source+"");
            map.put("images",images+"");
            map.put("user_id",user_id);
            // The response carries only a status and a message. Status 1 opens the follow-up
            // popup, and any other status shows the message.
            HttpRequest.postRequest(context, map, "/Hostel/addSellHostel", new StringRequestThree() {
                @Override
                protected void onSucess(int status, String msg) {
                    if(status==1){
                        PopHelperFaBu.ShowPopuWindown3(context, linParent, new CallBackSix() {
                            @Override
                            public void callBack(int key, String value) {
                                // Either choice clears the form and passes the key to the host.
                                // Any other key leaves the form as filled.
                                if(key ==1){
                                    clearAll();
                                    callBackValue.callback(1);
                                }else if(key==2){
                                    clearAll();
                                    callBackValue.callback(2);
                                }
                            }
                        });
                    }else {
                        toast(msg);
                    }
                }

                @Override
                protected void onFaild(Exception e) {
                    // Shows the exception's message. The form keeps its values, so the user can
                    // submit again.
                    toast(e.getMessage());
                }
            });
        }
    }

    /**
     * Puts the form back to its starting state: texts and hints, row visibility, ids s0..s3,
     * picker indices, tags, photos and recorded uploads.
     */
    public void clearAll(){
        clearTv(tvShengfen,"请选择省份");
        clearTv(tvCity,"请选择城市");
        clearTv(tvQuxian,"请选择区县");
        clearTv(tvXiangzhen,"请选择乡镇街道");
        clearTv(tvCun,"请输入详细地址");

        linCity.setVisibility(View.GONE);
        linQuxian.setVisibility(View.GONE);
        linTown.setVisibility(View.GONE);

        // Ids go back to null, so the city, district and town pickers refuse to open until a
        // province is picked again.
        s0 = s1=s2=s3=null;

        clearTv(tvLeibie,"请输入类别");
        clearTv(tvChanquan,"请输入产权");
        clearTv(tvCqsm,"请输入产权说明");
        linYincang3.setVisibility(View.GONE);
        ll_room_count.setVisibility(View.VISIBLE);
        // Indices go back to -1, so the next checkSubmit sends empty strings for these choices
        // until they are picked again.
        t1 = t2 = t3 = t4 = t5 = t6 = t7 = t8 = -1;


        clearTv(tvCailiao,"请输入材料");
        clearTv(tvZxcd,"请选择装修程度");
        clearTv(tvZhandi,"请输入占地面积");
        clearTv(tvZhandi2,"请输入占地面积");
        clearTv(tvPingmi,"请输入建筑面积");
        clearTv(tvNianfen,"请输入年份");
        clearTv(tvYuanzinum,"请输入院子数量");
        clearTv(tvFangjiannum,"请输入房间数量");
        clearTv(tvCengshu,"请输入层数");

        clearTv(tv4rongyu,"荣誉经历......");
        clearTv(tv4jianjie,"简介......");

        clearTv(tv5lzxs,"请输入流转形式");
        // The captions go back to the pair the 转让 form sets.
        tv5zrjg.setText("转让价格");
        tv5zrnx.setText("转让年限");

        clearTv(tv5zrtype,"请输入流转价格");
        reaYincang1.setVisibility(View.VISIBLE);
        tvYuan.setText("元");
        clearTv(tv5zrinput,"请输入转让年限");
        clearTv(tv5nianxian,"");
        clearTv(tv5zcly,"请输入资产来源");
        // listBq is refilled from listBq3 before the adapter is cleared. The selection and upload
        // lists are then emptied, so nothing carries into the next listing.
        listBq.clear();
        listBq.addAll(listBq3);
        adapter3.clear();
        imageUriList.clear();
        adapter4.notifyDataSetChanged();

        listBq2.clear();
        ivUploadList.clear();

        clearTv(tv8lianxiren,"请输入联系人");
        clearTv(tv8phone,"请输入联系人号码");
    }

    //清空
    public void clearTv(TextView tv,String hint){
        tv.setText("");
        tv.setHint(hint);
    }
    /**
     * EditText is a TextView, so for EditText arguments the compiler picks this overload by static
     * type; it does the same as the one above.
     */
    public void clearTv(EditText tv, String hint){
        tv.setText("");
        tv.setHint(hint);
    }




}

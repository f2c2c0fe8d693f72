/*
 * Edits an existing buy listing. setValue reads the listing id from the intent and fetches the
 * record from /hostel/info; on success the bean is stored, the category tags are loaded through
 * HptHelper2 into listBq, listBq2 and adapter5, and setMessage fills the form. Province, city and
 * district are chosen through PopHelper2 pickers whose callbacks write ids into the stored bean
 * via setContent, while the other fields are read from the EditTexts only in submit. submit joins
 * the selected tags, builds the parameter map, and getSubmitResult posts it to
 * /Hostel/editBuyHostel and then closes the screen with result code 102.
 */
package com.ralrodex.hostay.views.personal.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseActivity;
import com.ralrodex.hostay.base.ScartHttpCallBackThree;
import com.ralrodex.hostay.bean.BaseSellBean;
import com.ralrodex.hostay.bean.BuyContentBean;
import com.ralrodex.hostay.customer.MyLayoutManager;
import com.ralrodex.hostay.customer.MyMainItemAnimation;
import com.ralrodex.hostay.customer.Pickers;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.BeanRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestThree;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.fabu.adapter.SimpleStringAdapter5;
import com.ralrodex.hostay.views.fabu.utils.HptHelper2;
import com.ralrodex.hostay.views.fabu.utils.PopHelper2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModifyBuyActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout reaBack;
    private ImageView iv;
    private TextView tvTopbar;
    private LinearLayout linParent;
    private TextView tvShengfen;
    private LinearLayout linCity;
    private TextView tvCity;
    private LinearLayout linQuxian;
    private TextView tvQuxian;
    private RecyclerView rvExpect;
    private EditText tvMaxarea;
    private EditText tvMinimumarea;
    private EditText tvRent;
    private EditText tvPrice;
    private EditText tvYear;
    private EditText tvExplain;
    private EditText tv8lianxiren;
    private EditText tv8phone;
    private TextView tvSubmit;

    @Override
    public void setContent() {
        setContentView(R.layout.modifybuy_activity);
    }

    @Override
    public void findView() {
        reaBack = (RelativeLayout) findViewById(R.id.rea_back);
        iv = (ImageView) findViewById(R.id.iv);
        tvTopbar = (TextView) findViewById(R.id.tv_topbar);
        linParent = (LinearLayout) findViewById(R.id.lin_parent);
        tvShengfen = (TextView) findViewById(R.id.tv_shengfen);
        linCity = (LinearLayout) findViewById(R.id.lin_city);
        tvCity = (TextView) findViewById(R.id.tv_city);
        linQuxian = (LinearLayout) findViewById(R.id.lin_quxian);
        tvQuxian = (TextView) findViewById(R.id.tv_quxian);
        rvExpect = (RecyclerView) findViewById(R.id.rv_expect);
        tvMaxarea = (EditText) findViewById(R.id.tv_maxarea);
        tvMinimumarea = (EditText) findViewById(R.id.tv_minimumarea);
        tvRent = (EditText) findViewById(R.id.tv_rent);
        tvPrice = (EditText) findViewById(R.id.tv_price);
        tvYear = (EditText) findViewById(R.id.tv_year);
        tvExplain = (EditText) findViewById(R.id.tv_explain);
        tv8lianxiren = (EditText) findViewById(R.id.tv_8lianxiren);
        tv8phone = (EditText) findViewById(R.id.tv_8phone);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
    }

    /**
     * The listing id from the intent; it is sent as "id" when loading and as "buy_id" when saving.
     */
    private String id="";
    @Override
    public void setValue() {
        tvTopbar.setText("编辑");
        id = getIntent().getStringExtra("id");
        reaBack.setOnClickListener(this);
        // buyContentBean is assigned only when /hostel/info succeeds. The picker and submit
        // handlers below read it, so until then they do nothing.
        getBuyMessage();

        tvShengfen.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvQuxian.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        // Auto-measure lets the tag list take the height of its items inside the form.
        MyLayoutManager layout1 = new MyLayoutManager();
        layout1.setAutoMeasureEnabled(true);
        rvExpect.setLayoutManager(layout1);
        rvExpect.setItemAnimator(new MyMainItemAnimation());
        // The adapter is built over listBq, the same list later passed with adapter5 to HptHelper2
        // once the record arrives.
        adapter5 = new SimpleStringAdapter5(listBq);
        rvExpect.setAdapter(adapter5);
    }

    @Override
    public void callback(int type) {

    }

    @Override
    public void callback(int type, String msg) {

    }

    @Override
    public void onClick(View v) {
        // Every handler except back needs the loaded bean, so taps made before the fetch succeeds
        // are dropped.
        if (buyContentBean == null && v.getId() != R.id.rea_back) {
            return;
        }
        switch (v.getId()) {
            case R.id.rea_back:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_shengfen:
                // A new province invalidates city and district, so both rows are hidden and only
                // the city row comes back once a province is picked; the rows therefore reappear
                // in the order province, city, district.
                linCity.setVisibility(View.GONE);
                linQuxian.setVisibility(View.GONE);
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
                // The city picker is scoped by the stored province id parsed as an int; picking a
                // city then reveals the district row.
                PopHelper2.showPopuWindown(context, Integer.parseInt(buyContentBean.getProvince()), 1, linParent, new ScartHttpCallBackThree() {
                    @Override
                    public void CallBack(Pickers pickers) {
                        linQuxian.setVisibility(View.VISIBLE);
                        setContent(pickers, 1);
                    }
                });
                break;
            case R.id.tv_quxian:
                // District choices depend on the city id, so with no city set the user is asked to
                // pick one first.
                if (buyContentBean.getCity() == null) {
                    MyToast.showToastShort(context, "请先选择市");
                    return;
                }
                PopHelper2.showPopuWindown(context, Integer.parseInt(buyContentBean.getCity()), 2, linParent, new ScartHttpCallBackThree() {
                    @Override
                    public void CallBack(Pickers pickers) {
                        setContent(pickers, 2);
                    }
                });
                break;

        }
    }


    /**
     * Null until /hostel/info returns a record; it holds the province, city and district ids that
     * submit sends.
     */
    private BuyContentBean buyContentBean;

    public void getBuyMessage() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", "buy");
        HttpRequest.postRequest(context, map, "/hostel/info", new BeanRequest<BuyContentBean>() {
            @Override
            protected void onSucess(BuyContentBean bean, int status, String msg) {
                // Any status but 1 brings no record, e.g. one deleted meanwhile.
                if (bean == null) {
                    MyToast.showToastShort(context, msg);
                    return;
                }
                ModifyBuyActivity.this.buyContentBean = bean;
                HptHelper2.getInstance().getCategory(context, listBq, listBq2, adapter5, ModifyBuyActivity.this.buyContentBean.getCategory());

                // The form is filled only after the bean is stored, because setMessage reads from
                // it.
                setMessage();
            }

            @Override
            protected void onFaild(Exception e) {
                MyToast.showToastShort(context, e.toString());
            }
        });
    }

    /**
     * Overloads the base setContent with a picker result, where type 0 is province, 1 is city and
     * 2 is district. Each level clears the levels below it in both the labels and the bean; for
     * example, choosing a new province sets city and district to "", so an old city is not sent
     * with a new province.
     */
    public void setContent(Pickers pickers,int type ){
        if (type == 0){
            tvShengfen.setText(pickers.getShowConetnt());
            tvCity.setText("");
            tvQuxian.setText("");

            buyContentBean.setProvince(pickers.getShowId());

            buyContentBean.setCity("");
            buyContentBean.setDistrict("");
        }else if (type == 1){
            tvCity.setText(pickers.getShowConetnt());
            tvQuxian.setText("");
            buyContentBean.setCity(pickers.getShowId());
            buyContentBean.setDistrict("");
        }else if (type ==2 ){
            tvQuxian.setText(pickers.getShowConetnt());
            buyContentBean.setDistrict(pickers.getShowId());
        }
    }

    /**
     * Copies the loaded record into the form and shows the city and district rows at once, unlike
     * the step-by-step reveal done by the pickers.
     */
    public void setMessage() {
        if (buyContentBean != null) {
            linCity.setVisibility(View.VISIBLE);
            linQuxian.setVisibility(View.VISIBLE);

            setTvMsg(tvShengfen, buyContentBean.getProvince_name());
            setTvMsg(tvCity, buyContentBean.getCity_name());
            setTvMsg(tvQuxian, buyContentBean.getDistrict_name());

            setTvMsg(tvMaxarea, buyContentBean.getFloor_area_max());
            setTvMsg(tvMinimumarea,buyContentBean.getFloor_area_min());

            setTvMsg(tvRent, buyContentBean.getYear_rent());
            setTvMsg(tvPrice, buyContentBean.getPrice());
            setTvMsg(tvYear, buyContentBean.getLife());


            setTvMsg(tvExplain, buyContentBean.getDescribe());

            setTvMsg(tv8lianxiren, buyContentBean.getName());
            setTvMsg(tv8phone, buyContentBean.getMobile());
        }
    }

    /**
     * Skips null or empty values so the layout's own text or hint stays; a record with an empty
     * describe leaves tvExplain as laid out.
     */
    public void setTvMsg(TextView tv, String s) {
        if (s != null && s.length() > 0) {
            tv.setText(s);
        }
    }
    /**
     * EditText extends TextView, so calls made with an EditText field pick this more specific
     * overload; its behavior is the same.
     */
    public void setTvMsg(EditText tv, String s) {
        if (s != null && s.length() > 0) {
            tv.setText(s);
        }
    }
    private List<BaseSellBean> listBq = new ArrayList<>();
    private List<BaseSellBean> listBq2 = new ArrayList<>();
    private SimpleStringAdapter5 adapter5 ;

    public void submit(){

        // Joins the ids in listBq2 with commas and no trailing comma: ids 3 and 7 give "3,7", a
        // single id gives "3", and an empty list gives "".
        StringBuffer bufferBq = new StringBuffer();
        for (int i = 0; i < listBq2.size(); i++) {
            bufferBq.append(listBq2.get(i).getId());
            if (i < listBq2.size() - 1) {
                bufferBq.append(",");
            }
        }

        String name = tv8lianxiren.getText().toString();
        String mobile = tv8phone.getText().toString();
        String category = bufferBq.toString();
        String floor_area_min = tvMinimumarea.getText().toString();
        String floor_area_max = tvMaxarea.getText().toString();
        String describe = tvExplain.getText().toString();
        String price = tvPrice.getText().toString();
        String year_rent = tvRent.getText().toString();
        String life = tvYear.getText().toString();

        // Text fields are sent as typed, empty or not; the location comes from the bean, where the
        // loaded record and the pickers put it, not from the labels.
        String user_id = ShareManager.getInstance().getUser().getUser_id();
        HashMap map = new HashMap();

        map.put("name",name);
        map.put("buy_id",id);
        map.put("mobile",mobile);
        map.put("province",buyContentBean.getProvince());

        map.put("city",buyContentBean.getCity());
        map.put("district",buyContentBean.getDistrict());
        map.put("category",category);
        map.put("floor_area_min",floor_area_min);

        map.put("floor_area_max",floor_area_max);
        map.put("describe",describe);
        map.put("price",price);
        map.put("year_rent",year_rent);
        map.put("life",life);
        map.put("user_id",user_id);

        getSubmitResult(map);

    }
    public void getSubmitResult( HashMap params){
        HttpRequest.postRequest(context, params, "/Hostel/editBuyHostel", new StringRequestThree() {

            @Override
            protected void onSucess(int status, String msg) {
                MyToast.showToastShort(context, msg);
                setResult(102);
                finish();
            }

            @Override
            protected void onFaild(Exception e) {

            }
        });
    }

}

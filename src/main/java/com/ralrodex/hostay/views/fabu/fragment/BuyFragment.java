/*
 * Collects a buy request (region picks, tags, price, rent and year figures, a description and
 * contact details) and posts it to /Hostel/addBuyHostel. The three region pickers form a chain:
 * s0, s1 and s2 hold the chosen ids, each picker opens with its parent level's id, and picking a
 * higher level clears the lower ones. The tag rows come from listBq shown through
 * SimpleStringAdapter5, while submit reads the tag ids from listBq2. Both lists and the adapter
 * are handed to HptHelper2.getCategory. After a successful post, a popup offers a follow-up, and
 * both of its handled choices reset the form through clearAll and pass the key to callBackValue.
 */
package com.ralrodex.hostay.views.fabu.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.BaseFragment;
import com.ralrodex.hostay.base.CallBackSix;
import com.ralrodex.hostay.base.ScartHttpCallBackThree;
import com.ralrodex.hostay.bean.BaseSellBean;
import com.ralrodex.hostay.customer.MyLayoutManager;
import com.ralrodex.hostay.customer.MyMainItemAnimation;
import com.ralrodex.hostay.customer.Pickers;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestThree;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.fabu.adapter.SimpleStringAdapter5;
import com.ralrodex.hostay.views.fabu.utils.HptHelper2;
import com.ralrodex.hostay.views.fabu.utils.PopHelper2;
import com.ralrodex.hostay.views.fabu.utils.PopHelperFaBu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuyFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout linParent;
    private TextView tvShengfen;
    private LinearLayout linCity;
    private TextView tvCity;
    private LinearLayout linQuxian;
    private TextView tvQuxian;
    private RecyclerView rvExpect;
    private EditText tvRent;
    private EditText tvPrice;
    private EditText tvYear;
    private EditText tvExplain;
    private EditText tv8lianxiren;
    private EditText tv8phone;
    private TextView tvSubmit;
    /**
     * Ids of the chosen province, city and district. Each is null until picked and is set back to
     * null when a higher level changes.
     */
    private String s0;
    private String s1;
    private String s2;
    /**
     * listBq backs the tag rows on screen, and listBq2 supplies the ids that are sent as category.
     */
    private List<BaseSellBean>listBq=new ArrayList<>();
    private List<BaseSellBean>listBq2=new ArrayList<>();
    private SimpleStringAdapter5 adapter5;

    @Override
    public void setView(LayoutInflater inflater, ViewGroup container) {
        view= inflater.inflate(R.layout.buy_fragment, container,false);
    }

    @Override
    public void findView(View view) {
        linParent= (LinearLayout) view.findViewById(R.id.lin_parent);
        tvShengfen= (TextView) view.findViewById(R.id.tv_shengfen);
        linCity= (LinearLayout) view.findViewById(R.id.lin_city);
        tvCity= (TextView) view.findViewById(R.id.tv_city);
        linQuxian= (LinearLayout) view.findViewById(R.id.lin_quxian);
        tvQuxian= (TextView) view.findViewById(R.id.tv_quxian);
        rvExpect= (RecyclerView) view.findViewById(R.id.rv_expect);
        tvRent= (EditText) view.findViewById(R.id.tv_rent);
        tvPrice= (EditText) view.findViewById(R.id.tv_price);
        tvYear= (EditText) view.findViewById(R.id.tv_year);
        tvExplain= (EditText) view.findViewById(R.id.tv_explain);
        tv8lianxiren= (EditText) view.findViewById(R.id.tv_8lianxiren);
        tv8phone= (EditText) view.findViewById(R.id.tv_8phone);
        tvSubmit= (TextView) view.findViewById(R.id.tv_submit);
    }

    @Override
    public void setValue() {
        tvShengfen.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvQuxian.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        MyLayoutManager layout1 = new MyLayoutManager();
        // Auto-measure lets the list take the height of its content.
        layout1.setAutoMeasureEnabled(true);
        rvExpect.setLayoutManager(layout1);
        rvExpect.setItemAnimator(new MyMainItemAnimation());
        adapter5 = new SimpleStringAdapter5(listBq);
        rvExpect.setAdapter(adapter5);
        // Runs after the adapter is attached to rvExpect, so notifications sent through adapter5
        // reach the list.
        HptHelper2.getInstance().getCategory( context, listBq, listBq2, adapter5);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_shengfen:
                // The province picker opens with parent id 0 at level 0. On a pick it reveals the
                // city row and restores the city and district hints before storing the choice.
                PopHelper2.showPopuWindown(context, 0, 0,linParent, new ScartHttpCallBackThree() {
                    @Override
                    public void CallBack(Pickers pickers) {
                       linCity.setVisibility(View.VISIBLE);
                        tvCity.setHint("请选择市");
                        tvQuxian.setHint("请选择区县");
                        setContent(pickers,0);
                    }
                });
                break;
            case R.id.tv_city:
                // The city picker needs the province id as its parent, so without one the user is
                // told to pick a province and nothing opens. s0 is parsed with Integer.parseInt,
                // so it must hold a numeric id.
                if(s0==null){
                    MyToast.showToastShort(context,"请先选择省");
                    return;
                }
                PopHelper2.showPopuWindown(context, Integer.parseInt(s0), 1,linParent, new ScartHttpCallBackThree() {
                    @Override
                    public void CallBack(Pickers pickers) {
                        linQuxian.setVisibility(View.VISIBLE);
                        tvQuxian.setHint("请选择区县");
                        setContent(pickers,1);
                    }
                });
                break;
            case R.id.tv_quxian:
                // The district picker works the same way, with the city id s1 as its parent.
                if(s1==null){
                    MyToast.showToastShort(context,"请先选择市");
                    return;
                }
                PopHelper2.showPopuWindown(context, Integer.parseInt(s1), 2,linParent, new ScartHttpCallBackThree() {
                    @Override
                    public void CallBack(Pickers pickers) {
                        setContent(pickers,2);
                    }
                });
                break;

        }
    }


    /**
     * type gives the level: 0 is province, 1 is city and 2 is district. A pick clears the text and
     * id of every lower level. For example, picking a new province after a city and district were
     * set leaves s1 and s2 null and both fields empty.
     */
    public void setContent(Pickers pickers,int type){
        if(type==0){
            s0=pickers.getShowId();
            tvShengfen.setText(pickers.getShowConetnt());
            tvCity.setText("");
            tvQuxian.setText("");
            s1=null;
            s2=null;
        }else if(type==1){
            s1=pickers.getShowId();
            tvCity.setText(pickers.getShowConetnt());
            tvQuxian.setText("");
            s2=null;
        }else if(type==2){
            s2=pickers.getShowId();
            tvQuxian.setText(pickers.getShowConetnt());
        }
    }

    /**
     * Gathers every field into the request map. The tag ids in listBq2 are joined with commas and
     * no trailing comma, so "4" and "9" give "4,9" and an empty list gives "". A region that was
     * not picked is sent as an empty string rather than left out.
     */
    public void submit(){
        StringBuffer bufferBq=new StringBuffer();
        for (int i=0;i<listBq2.size();i++){
            bufferBq.append(listBq2.get(i).getId());
            if(i<listBq2.size()-1){
                bufferBq.append(",");
            }
        }
        String name=tv8lianxiren.getText().toString();
        String mobile=tv8phone.getText().toString();
        String province  =s0!=null?s0:"";
        String city  =s1!=null?s1:"";
        String district =s2!=null?s2:"";
        String category=bufferBq.toString();
        String describe=tvExplain.getText().toString();
        String price=tvPrice.getText().toString();
        String year_rent=tvRent.getText().toString();
        String year=tvYear.getText().toString();
        String user_id=ShareManager.getInstance().getUser().getUser_id();
        HashMap map=new HashMap();
        map.put("name",name);
        map.put("mobile",mobile);
        map.put("province",province);
        map.put("city",city);
        map.put("district",district);
        map.put("category",category);
        map.put("describe",describe);
        map.put("price",price);
        map.put("year_rent",year_rent);
        // The tvYear text goes out under the key "life", and the tvRent text goes out as
        // "year_rent".
        map.put("life",year);
        map.put("user_id",user_id);
        getSubmitResult(map);
    }
    /**
     * Status 1 counts as success and opens the follow-up popup. Any other status shows the
     * server's message, and a failed request shows the exception's message.
     */
    public void getSubmitResult(HashMap map){
        HttpRequest.postRequest(context,map,"/Hostel/addBuyHostel",new StringRequestThree() {
            @Override
            protected void onSucess(int status, String msg) {
                if(status==1){
                    PopHelperFaBu.ShowPopuWindown3(context, linParent, new CallBackSix() {
                        @Override
                        public void callBack(int key, String result) {
                            // Keys 1 and 2 both reset the form before reporting the key to
                            // callBackValue. Any other key leaves the form as it is.
                            if(key==1){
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
                toast(e.getMessage());
            }
        });
    }

    /**
     * Sets the region ids back to null and hides the city and district rows as on first display.
     * It then empties listBq2 and the adapter's checked set so no tag stays selected, and finally
     * blanks each field and restores its hint.
     */
    public void clearAll(){
        s0=s1=s2=null;
        linCity.setVisibility(View.GONE);
        linQuxian.setVisibility(View.GONE);
        listBq2.clear();
        adapter5.clear();
        clearTv(tvShengfen,"请选择省份");
        clearTv(tvCity,"请选择城市");
        clearTv(tvQuxian,"请选择区县");
        clearTv(tvRent,"请输入期望年份");
        clearTv(tvPrice,"请输入期望价格");
        clearTv(tvYear,"请输入期望年限");
        clearTv(tvExplain,"其他说明......");
        clearTv(tv8lianxiren,"请输入联系人");
        clearTv(tv8phone,"请输入联系人号码");
    }
    public void clearTv(TextView tv,String str){
        tv.setText("");
        tv.setHint(str);
    }
    /**
     * This overload takes EditText, a subclass of TextView, so the compiler picks it for the
     * EditText fields. Both overloads do the same work.
     */
    public void clearTv(EditText tv,String str){
        tv.setText("");
        tv.setHint(str);
    }
}

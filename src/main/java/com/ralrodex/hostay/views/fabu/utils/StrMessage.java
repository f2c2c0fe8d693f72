/*
 * Holds fixed label tables for the listing forms and converts between category ids and category
 * labels. getInstance hands out one shared object, created on its first call and reused after
 * that. StringToList turns that object's public arrays into new lists. getStatus chooses a status
 * group from a category label and indexes into it. getCat and getCatId translate between the ids
 * 17 to 20 and the four category labels.
 */
package com.ralrodex.hostay.views.fabu.utils;

import com.ralrodex.hostay.bean.BaseSellBean;

import java.util.ArrayList;
import java.util.List;

public class StrMessage {

    /**
     * The four status arrays go into getStatusList in order, so status1 to status4 match the
     * groups 0 to 3 that getStatus selects.
     */
    public  String[] status1 = new String[]{"出租", "自住", "闲置"};
    public  String[] status2 = new String[]{"宅基地"};
    public  String[] status3 = new String[]{"传统风貌民居", "保护建筑民居"};
    public  String[] status4 = new String[]{"正在营业", "暂停营业"};
    public  String[] zhuangxiu = new String[]{"毛坯", "简装", "精装", "其他"};
    public  String[] zcly = new String[]{"房东", "合作"};

    private static StrMessage strMessage;

    public static   StrMessage getInstance(){
        if(strMessage == null){
            strMessage = new StrMessage();
        }
        return strMessage;
    }

    public List<List<String>> getStatusList(){
        List<List<String>> ls = new ArrayList<List<String>>();
        ls.add(StringToList(status1));
        ls.add(StringToList(status2));
        ls.add(StringToList(status3));
        ls.add(StringToList(status4));
        return ls;
    }

    public List<String> getZcly(){
        return StringToList(zcly);
    }

    /**
     * Keeps part of priceList, chosen by memberPosition. Positions 0 and 2 keep items 1 and 2,
     * position 1 keeps all items, and position 3 keeps only item 2. Any other value gives an empty
     * list. Positions 0, 2 and 3 need at least three items, or get throws.
     */
    public List<BaseSellBean> getPriceType(List<BaseSellBean> priceList,int memberPosition) {
        List<BaseSellBean> ls = new ArrayList<BaseSellBean>();
        if(memberPosition == 0 || memberPosition == 2){
            ls.add(priceList.get(1));
            ls.add(priceList.get(2));
        }else if(memberPosition == 1){
            ls.addAll(priceList);
        }else if(memberPosition == 3){
            ls.add(priceList.get(2));
        }
        return ls;
    }

    public List<String> getZhuangxiu(){
        return StringToList(zhuangxiu);
    }

    /**
     * Copies the array into a new list in the same order. A null or zero-length array gives null,
     * not an empty list.
     */
    public List<String> StringToList(String[]s){
        List< String> ls = null;
        if(s != null && s.length > 0){
            ls = new ArrayList<String>();
            for (int i = 0; i < s.length; i++) {
                ls.add(s[i]);
            }
        }
        return ls;
    }

    /**
     * An unknown label falls back to group 0. position must be below that group's size, so group
     * 1, which has one entry, accepts only 0. cat must be non-null, because equals is called on
     * it.
     */
    public String getStatus(String cat,int position){
        int tp = 0;
        if(cat.equals("一手民居")){
            tp = 0;
        }else if(cat.equals("宅基地")){
            tp = 1;
        }else if(cat.equals("古建筑民居")){
            tp = 2;
        }else if(cat.equals("民宿客栈")){
            tp = 3;
        }
        return getStatusList().get(tp).get(position);
    }

    /**
     * Any id outside 17 to 20 gets the same label as 17. getCatId also maps unknown labels to
     * "17", so getCatId(getCat(x)) is "17" for any unknown x.
     */
    public String getCat(String id){
        String s = "";
        if(id.equals("17")){
            s = "一手民居";
        }else if(id.equals("18")){
            s = "宅基地";
        }else if(id.equals("19")){
            s = "古建筑民居";
        }else if(id.equals("20")){
            s = "民宿客栈";
        }else{
            s = "一手民居";
        }
        return s;
    }

    public String getCatId(String cat){
        if(cat.equals("一手民居")){
            return "17";
        }else if(cat.equals("宅基地")){
            return "18";
        }else if(cat.equals("古建筑民居")){
            return "19";
        }else if(cat.equals("民宿客栈")){
            return "20";
        }else{
            return "17";
        }
    }
}

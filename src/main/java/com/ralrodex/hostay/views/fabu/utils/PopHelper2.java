/*
 * Shows a bottom popup with a scrolling picker of regions at one level, chosen by type from 0 to
 * 3, and reports picks through a callback. showPopuWindown builds the popup and wires its
 * listeners. It then hands off to getAddressList, which fills the picker and only then shows the
 * window. The picker is filled either from the cached province list or by requesting the children
 * of id from the server. Each level that is fetched is written to the ShareManager cache.
 */
package com.ralrodex.hostay.views.fabu.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.ScartHttpCallBackThree;
import com.ralrodex.hostay.bean.AddSelectBean;
import com.ralrodex.hostay.bean.BaseAddSelBean;
import com.ralrodex.hostay.customer.PickerScrollView;
import com.ralrodex.hostay.customer.Pickers;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestTwo;
import com.ralrodex.hostay.utils.data.share.ShareManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PopHelper2 {

    /**
     * type picks the cached level (0 to 3), and id is the parent region that is sent when the list
     * has to be fetched. linParent is only the anchor the popup is shown against.
     */
    public static void showPopuWindown(final Context context, final int id, final int type, final LinearLayout linParent, final ScartHttpCallBackThree callBackThree) {

        // Starts empty for each popup; getAddressList appends the entries into it.
        final ArrayList<Pickers> list = new ArrayList<>();

        View contentView = LayoutInflater.from(context).inflate(R.layout.picker_layout, null);

        // The height is three quarters of the width stored in ShareManager, computed in integer
        // math; a stored width of 1080 gives 1080*3/4 = 810 px. Passing true makes the window
        // focusable from construction.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ShareManager.getInstance().getWidth() * 3 / 4, true);
        popupWindow.setFocusable(true);

        RelativeLayout layout = (RelativeLayout) contentView.findViewById(R.id.picker_rel);
        final PickerScrollView pickerscrlllview = (PickerScrollView) contentView.findViewById(R.id.pickerscrlllview);

        TextView tvComplie = (TextView) contentView.findViewById(R.id.tv_complite);
        tvComplie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reports the picker's current entry and closes the popup. The select
                // listener may already have reported that same entry while scrolling.
                callBackThree.CallBack(pickerscrlllview.getCurrentPicks());
                popupWindow.dismiss();
            }
        });

        PickerScrollView.onSelectListener pickerListener = new PickerScrollView.onSelectListener() {

            @Override
            public void onSelect(Pickers pickers) {
                // Every selection made while scrolling is forwarded, so callBackThree can receive
                // several calls before confirm is pressed.
                callBackThree.CallBack(pickers);
            }
        };
        pickerscrlllview.setOnSelectListener(pickerListener);

        // The popup is not shown here. getAddressList shows it once it has data, so a failed or
        // empty load leaves nothing on screen.
        getAddressList(context, id, type, list, pickerscrlllview, popupWindow, linParent, callBackThree);

    }

    /**
     *  获得下级地址信息
     * @param context
     * @param id
     * @param type
     * @param baseList
     * @param pickerscrlllview
     * @param popupWindow
     * @param linParent
     * @param callBackThree
     */
    public static void getAddressList(final Context context, final int id, final int type, final ArrayList<Pickers> baseList, final PickerScrollView pickerscrlllview, final PopupWindow popupWindow, final LinearLayout linParent, final ScartHttpCallBackThree callBackThree) {

        // 数据源
        ArrayList<AddSelectBean> are = null;


        // With nothing cached, bean is null and are stays null, which sends even type 0 down the
        // request path.
        BaseAddSelBean bean = ShareManager.getInstance().getBaseAddress();

        if (bean != null) {
            // A type outside 0 to 3 leaves are null.
            if (type == 0) {
                are = ShareManager.getInstance().getBaseAddress().getSheng();
            } else if (type == 1) {
                are = ShareManager.getInstance().getBaseAddress().getShi();
            } else if (type == 2) {
                are = ShareManager.getInstance().getBaseAddress().getQu();
            } else if (type == 3) {
                are = ShareManager.getInstance().getBaseAddress().getJie();
            }
        }

        // Only the provinces (type 0), which no id selects, are taken from the cache; the lower
        // levels are fetched for the id passed.
        if (type == 0 && are != null && are.size() > 0) {

            for (int i = 0; i < are.size(); i++) {
                baseList.add(new Pickers(are.get(i).getName(), are.get(i).getId()));
            }
            // The picker gets its data first, then the first entry is selected, and only after
            // that is the window shown at the bottom of linParent.
            pickerscrlllview.setData(baseList);
            pickerscrlllview.setSelected(0);
            popupWindow.showAtLocation(linParent, Gravity.BOTTOM, 0, 0);

        } else {
            // The parent id is sent as a decimal string; for example, id 12 becomes "12".
            HashMap map = new HashMap();
            map.put("id", id + "");
            HttpRequest.postRequest(context, map, "/base/getRegion", new StringRequestTwo() {
                @Override
                protected void onSucess(String response, int code, String msg) {
                    // A code other than 1 shows nothing and gives no message.
                    if (code == 1) {

                        // Gson builds an ArrayList for a List type, which is why the result can be
                        // assigned to an ArrayList.
                        ArrayList<AddSelectBean> list = new Gson().fromJson(response, new TypeToken<List<AddSelectBean>>() {}.getType());

                        //缓存地址数据
                        if (list != null && list.size() > 0) {
                            // The new bean carries only the level just fetched, and its other
                            // three fields stay unset when it is passed to saveBaseAddress.
                            BaseAddSelBean bean = new BaseAddSelBean();

                            if (type == 0) {
                                bean.setSheng(list);
                            } else if (type == 1) {
                                bean.setShi(list);
                            } else if (type == 2) {
                                bean.setQu(list);
                            } else if (type == 3) {
                                bean.setJie(list);
                            }
                            ShareManager.getInstance().saveBaseAddress(bean);

                            //填充数据
                            for (int i = 0; i < list.size(); i++) {
                                baseList.add(new Pickers(list.get(i).getName(), list.get(i).getId()));
                            }
                            pickerscrlllview.setData(baseList);
                            pickerscrlllview.setSelected(0);
                            popupWindow.showAtLocation(linParent, Gravity.BOTTOM, 0, 0);
                        } else {
                            // A null or empty region list shows this toast instead of the picker,
                            // and the popup is never shown.
                            MyToast.showToastShort(context, "市辖区不需要填写下级地址");
                        }
                    }
                }

                @Override
                protected void onFaild(Exception e) {
                    // On failure the exception text is shown as a toast, and the popup is not
                    // shown.
                    MyToast.showToastShort(context, e.toString());
                }
            });
        }
    }
}

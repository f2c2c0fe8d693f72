/*
 * Binds PublishBeanBuy records to mypublish_item2 rows. Each row has no image but shows a title
 * built from the district name and category labels, a view count, a publish time and one of three
 * status labels chosen from the parsed audit status. The row tap and tvOne both start activities
 * for a result, using the row position as the request code. tvThird shows a reason popup for
 * status 1. tvTwo calls delete, which posts the id with type buy to /hostel/delete and removes the
 * bean from the list only when the server returns status 1.
 */
package com.ralrodex.hostay.views.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.bean.PublishBeanBuy;
import com.ralrodex.hostay.utils.common.string.StringUtil;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestThree;
import com.ralrodex.hostay.views.home.activity.BuyDetailsActivity;
import com.ralrodex.hostay.views.personal.activity.ModifyBuyActivity;
import com.ralrodex.hostay.views.personal.utils.PophelperMe;

import java.util.HashMap;
import java.util.List;

public class MyPublishAdapterTwo extends RecyclerView.Adapter<MyPublishAdapterTwo.MyViewHolder> {
    /**
     * Null until setData runs, and getItemCount reports 0 then. The list is held by reference, so
     * delete's removal changes the caller's list too.
     */
    private List<PublishBeanBuy> list;
    private Drawable[] drawables = new Drawable[3];
    public void setData(List<PublishBeanBuy> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Captured in onCreateViewHolder and used by every listener and by delete. tvOne and the row
     * tap cast it to Activity.
     */
    private Context context;
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context=parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.mypublish_item2, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        PublishBeanBuy bean = list.get(position);
        // Parsed once per bind and captured by the tvThird listener, so a null or non-numeric
        // value throws. Statuses outside 0 to 2 change no visibility and keep the recycled row's
        // previous state.
        final int auditStatus = Integer.parseInt(bean.getAudit_status());

        // Seconds are turned into milliseconds for formatting, so 1500000000 becomes
        // 1500000000000.
        long time = Long.parseLong(bean.getCreate_time()) * 1000L;
        holder.tvShowtimes.setText("浏览" + bean.getView() + "次");
        holder.tvTime.setText("发布于" + StringUtil.getSimpleData(time));
        if (auditStatus == 0) {
            holder.tvStatus1.setVisibility(View.VISIBLE);
            holder.tvStatus2.setVisibility(View.GONE);
            holder.tvStatus3.setVisibility(View.GONE);
            // Recycled rows may carry the buttons of another status.
            holder.tvOne.setVisibility(View.VISIBLE);
            holder.tvTwo.setVisibility(View.VISIBLE);
            holder.tvThird.setText("");
        } else if (auditStatus == 1) {
            holder.tvStatus1.setVisibility(View.GONE);
            holder.tvStatus2.setVisibility(View.VISIBLE);
            holder.tvStatus3.setVisibility(View.GONE);

            // Status 1 keeps modify, hides delete, and turns tvThird into the reason trigger.
            holder.tvOne.setVisibility(View.VISIBLE);
            holder.tvTwo.setVisibility(View.GONE);
            holder.tvThird.setText("原因");
        } else if (auditStatus == 2) {
            holder.tvStatus1.setVisibility(View.GONE);
            holder.tvStatus2.setVisibility(View.GONE);
            holder.tvStatus3.setVisibility(View.VISIBLE);
            // 恢复
            holder.tvOne.setVisibility(View.GONE);
            holder.tvTwo.setVisibility(View.GONE);
            holder.tvThird.setText("恢复");
        }


        holder.tvThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other status makes the click do nothing. An empty or null remark falls back
                // to a fixed default text before the popup is anchored to tvThird.
                if (auditStatus == 1) {
                    String remark = "";
                    if (list.get(position).getRemark() != null && list.get(position).getRemark().length() != 0) {
                        remark += list.get(position).getRemark();
                    } else {
                        remark += "参数不符合逻辑";
                    }
                    PophelperMe.showReasonPop(context, holder.tvThird, remark);
                }
            }
        });

        // category holds comma-separated numeric codes, and each code is mapped to a fixed label.
        // Codes other than 17 to 20 give an empty label, and a non-numeric code throws. For
        // example, "17,20" yields the 17 label, then the separator, then the 20 label.
        String[] str = bean.getCategory().split(",");
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < str.length; i++) {
            int num = Integer.parseInt(str[i]);
            String cg = "";
            if (num == 17) {
                cg = "一手民居";
            } else if (num == 18) {
                cg = "宅基地";
            } else if (num == 19) {
                cg = "古建筑民居";
            } else if (num == 20) {
                cg = "民宿客栈";
            }
            buffer.append(cg);
            // Appends the separator after every code except the last, so a single code gets none.
            if (str.length > 1 && i < str.length - 1) {
                buffer.append("、");
            }
        }
        // The district name is prefixed directly with no separator, and a null district is written
        // as "null".
        holder.tvTitle.setText(bean.getDistrict_name() + buffer.toString());
        holder.tvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ModifyBuyActivity.class);
                // The id is passed as the bean's String, with no parsing.
                intent.putExtra("id", list.get(position).getId());
                ((Activity) context).startActivityForResult(intent, position);
            }
        });

        holder.linPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen is also opened for a result, with the row position as the
                // request code.
                Intent intent = new Intent(context, BuyDetailsActivity.class);
                intent.putExtra("id", list.get(position).getId());
                ((Activity) context).startActivityForResult(intent, position);
            }
        });
        holder.tvTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvOne;
        private TextView tvTwo;
        private TextView tvTime;
        private TextView tvShowtimes;
        private TextView tvThird;
        private TextView tvStatus1;
        private TextView tvStatus2;
        private TextView tvStatus3;
        private LinearLayout linPublish;

        public MyViewHolder(View view) {
            super(view);
            linPublish = (LinearLayout) view.findViewById(R.id.lin_publish);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvStatus1 = (TextView) view.findViewById(R.id.tv_status1);
            tvStatus2 = (TextView) view.findViewById(R.id.tv_status2);
            tvStatus3 = (TextView) view.findViewById(R.id.tv_status3);
            tvShowtimes = (TextView) view.findViewById(R.id.tv_showtimes);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvThird = (TextView) view.findViewById(R.id.tv_third);
            tvTwo = (TextView) view.findViewById(R.id.tv_two);
            tvOne = (TextView) view.findViewById(R.id.tv_one);
        }
    }

    /**
     * Sends the id with type buy. The bean captured here is removed by object once the server
     * returns status 1, and the server message is shown either way.
     */
    public void delete(final int position) {
        final PublishBeanBuy bean = list.get(position);
        String id = bean.getId();
        HashMap<String, String> map = new HashMap<>();

        map.put("id", id);
        map.put("type", "buy");
        HttpRequest.postRequest(context, map, "/hostel/delete", new StringRequestThree() {
            @Override
            protected void onSucess(int status, String msg) {
                if (status == 1) {
                    list.remove(bean);
                    notifyDataSetChanged();
                }
                MyToast.showToastShort(context, msg);
            }

            @Override
            protected void onFaild(Exception e) {
                // On failure the exception's text is shown as a toast and nothing is removed.
                MyToast.showToastShort(context, e.toString());
            }
        });
    }
}

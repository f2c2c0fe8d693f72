/*
 * Binds PublishBeanSell records to mypublish_item rows. Each row shows the first image, a title, a
 * view count, a publish time and one of three status labels chosen from the parsed audit status.
 * setData replaces the list and redraws every row. Tapping the row opens SellDetailsActivity,
 * tvOne starts ModifySellActivity for a result, and tvThird shows a reason popup for status 1.
 * tvTwo calls delete, which posts to /hostel/delete and removes the bean only when the server
 * answers status 1. All of these use the context captured in onCreateViewHolder.
 */
package com.ralrodex.hostay.views.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.bean.PublishBeanSell;
import com.ralrodex.hostay.utils.common.string.StringUtil;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.http.access.HttpRequest;
import com.ralrodex.hostay.utils.data.http.modle.StringRequestThree;
import com.ralrodex.hostay.views.home.activity.SellDetailsActivity;
import com.ralrodex.hostay.views.personal.activity.ModifySellActivity;
import com.ralrodex.hostay.views.personal.utils.PophelperMe;

import java.util.HashMap;
import java.util.List;

public class MyPublishAdapterOne extends RecyclerView.Adapter<MyPublishAdapterOne.MyViewHolder> {

    /**
     * Null until setData runs, and getItemCount reports 0 then. The list is kept by reference, so
     * delete's removal changes the caller's list too.
     */
    private List<PublishBeanSell> list;

    public void setData(List<PublishBeanSell> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first row is created.
     * The click handlers and delete all rely on it, and tvOne casts it to Activity to call
     * startActivityForResult.
     */
    private Context context;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.mypublish_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        PublishBeanSell bean = list.get(position);
        // Parsed once per bind and captured by the tvThird listener, so a null or non-numeric
        // audit status throws here. Values other than 0, 1 and 2 match no branch below, and the
        // row then keeps the visibilities left by its previous binding.
        final int auditStatus = Integer.parseInt(bean.getAudit_status());

        // Only the first entry of the comma-separated image list is loaded, so "a.jpg,b.jpg" shows
        // a.jpg. When images is null no load is made, and the recycled ImageView keeps whatever
        // picture it already had.
        if (list.get(position).getImages()!=null) {
            String image = list.get(position).getImages().split(",")[0];
            Glide.with(context).load(image).placeholder(R.mipmap.empty2).error(R.mipmap.empty2).into(holder.iv);
        }
        // create_time is read as seconds and scaled to milliseconds before formatting, so
        // 1500000000 becomes 1500000000000.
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

            // Status 1 keeps the modify button but hides delete, and tvThird becomes the reason
            // trigger handled below.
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

        holder.tvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ModifySellActivity.class);
                // The id is parsed to an int for the modify screen, while the details screen below
                // receives it as a String. The row position is used as the request code.
                intent.putExtra("id", Integer.parseInt(list.get(position).getId()));
                ((Activity) context).startActivityForResult(intent, position);
            }
        });
        holder.tvTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(position);
            }
        });

        holder.tvThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 1 reacts to this click. A null or empty remark is replaced by a
                // fixed default text before PophelperMe shows the popup anchored to tvThird.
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

        holder.linPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SellDetailsActivity.class);
                intent.putExtra("id", list.get(position).getId());
                context.startActivity(intent);
            }
        });

        // The three names are joined with no separator, and a null part is appended as the text
        // "null".
        holder.tvTitle.setText(bean.getDistrict_name() + bean.getAddr() + bean.getCategory_name());

    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Looks up the row's views once per inflation so that binding does no findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ImageView iv;
        private TextView tvOne;
        private TextView tvTwo;
        private TextView tvTime;
        private TextView tvShowtimes;
        private TextView tvThird;
        private TextView tvStatus1;
        private TextView tvStatus2;
        private TextView tvStatus3;
        private LinearLayout linPublish;

        public MyViewHolder(View itemVIew) {
            super(itemVIew);
            linPublish = (LinearLayout) itemVIew.findViewById(R.id.lin_publish);
            iv = (ImageView) itemVIew.findViewById(R.id.iv);
            tvTitle = (TextView) itemVIew.findViewById(R.id.tv_title);
            tvStatus1 = (TextView) itemVIew.findViewById(R.id.tv_status1);
            tvStatus2 = (TextView) itemVIew.findViewById(R.id.tv_status2);
            tvStatus3 = (TextView) itemVIew.findViewById(R.id.tv_status3);
            tvShowtimes = (TextView) itemVIew.findViewById(R.id.tv_showtimes);
            tvTime = (TextView) itemVIew.findViewById(R.id.tv_time);
            tvThird = (TextView) itemVIew.findViewById(R.id.tv_third);
            tvTwo = (TextView) itemVIew.findViewById(R.id.tv_two);
            tvOne = (TextView) itemVIew.findViewById(R.id.tv_one);
        }
    }

    /**
     * The bean is captured when the request is sent and removed by object, not by index, when the
     * reply arrives. Any status other than 1 leaves the list unchanged, and the server's message
     * is shown in every case.
     */
    public void delete(final int position) {
        final PublishBeanSell bean = list.get(position);
        String id = bean.getId();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", "sell");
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
                // On failure the exception's text is shown as a toast and the list is left as it
                // is.
                MyToast.showToastShort(context, e.toString());
            }
        });
    }
}

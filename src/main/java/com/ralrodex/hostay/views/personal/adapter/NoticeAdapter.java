/*
 * Shows NoticeSimpleBean records as notice_item rows with a title, content and formatted creation
 * time. setData replaces the list and redraws it, and setText skips null values so a TextView
 * keeps its current text.
 */
package com.ralrodex.hostay.views.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrodex.hostay.R;
import com.ralrodex.hostay.bean.NoticeSimpleBean;
import com.ralrodex.hostay.utils.common.string.StringUtil;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {
    private List<NoticeSimpleBean> list;
    private Context context;

    public void setData(List<NoticeSimpleBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.notice_item, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {
        NoticeSimpleBean bean = list.get(position);

        // A null title or content leaves the TextView untouched, which on a recycled row means the
        // previous notice's text stays.
        setText(holder.tvType1, bean.getTitile());
        setText(holder.tvContent1, bean.getContent());
        // create_time goes to getSimpleData3 as parsed, with no seconds-to-milliseconds scaling. A
        // null or non-numeric value throws.
        setText(holder.tvTime1, StringUtil.getSimpleData3(Long.parseLong(bean.getCreate_time())));

    }

    @Override
    public int getItemCount() {
        // Reports 0 until setData supplies a list.
        return list != null ? list.size() : 0;
    }

    public void setText(TextView tv, String s) {
        if (s != null) {
            tv.setText(s);
        }
    }

    public class NoticeViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout reaNotice1;
        private ImageView iv1;
        private TextView tvType1;
        private TextView tvContent1;
        private TextView tvTime1;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            reaNotice1 = (RelativeLayout) itemView.findViewById(R.id.rea_notice1);
            iv1 = (ImageView) itemView.findViewById(R.id.iv1);
            tvType1 = (TextView) itemView.findViewById(R.id.tv_type1);
            tvContent1 = (TextView) itemView.findViewById(R.id.tv_content1);
            tvTime1 = (TextView) itemView.findViewById(R.id.tv_time1);
        }
    }
}

/*
 * Shows picture cells for the items of a list, each sized to a third of a width stored in
 * ShareManager, followed by one trailing cell for adding pictures. Each picture cell loads its
 * item with Glide, opens BigImageActivity on tap and reports deletion to the CallBackOne. The add
 * cell opens a MyDialogThree; both of its buttons check permissions and a ten-picture limit, then
 * either start the Album picker or call back. setData swaps in the list and redraws, while
 * getItemCount and getItemViewType keep the add cell at the index just past the last item.
 */
package com.ralrodex.hostay.views.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ralrodex.hostay.R;
import com.ralrodex.hostay.base.CallBackOne;
import com.ralrodex.hostay.customer.MyDialogThree;
import com.ralrodex.hostay.customer.inter.DialogOnClickListener;
import com.ralrodex.hostay.utils.common.permission.PermissionManager;
import com.ralrodex.hostay.utils.common.toast.MyToast;
import com.ralrodex.hostay.utils.data.share.ShareManager;
import com.ralrodex.hostay.views.fabu.activity.BigImageActivity;
import com.yanzhenjie.album.Album;

import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type so that it can return two holder classes;
 * onBindViewHolder tells them apart with instanceof.
 */
public class SimpleAdapter2 extends RecyclerView.Adapter {

    /**
     * Raw list of picture items. Each item is handed to Glide, and to the click handlers as its
     * toString form. The count and type methods treat null as an empty list.
     */
    private List list;
    /**
     * Taken from the first parent seen in onCreateViewHolder and used by every click handler,
     * including the cast to Activity for the album picker.
     */
    private Context context;
    private CallBackOne callBackOne;

    public SimpleAdapter2(CallBackOne callBackOne) {
        this.callBackOne = callBackOne;
    }

    /**
     * Keeps the caller's list reference and redraws every row, so later changes to that list show
     * only after another setData or notify call.
     */
    public void setData(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the first call sets the context; later parents do not replace it.
        if(context==null){
            context=parent.getContext();
        }
        RecyclerView.ViewHolder holder;
        // Type 1 is a picture cell; anything else, which is type 2 from getItemViewType, is the
        // add cell.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.image_item, parent, false);
            holder = new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item2, parent, false);
            holder = new MyViewHolderTwo(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyViewHolder) {
            MyViewHolder myholder = (MyViewHolder) holder;
            ViewGroup.LayoutParams params = myholder.lin7picadd.getLayoutParams();
            // Three cells fit across: with a stored width of 1080 this gives 1080 / 3 - 10 = 350
            // for both sides, so the cell is square. Integer division drops any remainder.
            params.width = ShareManager.getInstance().getWidth() / 3 - 10;
            params.height = ShareManager.getInstance().getWidth() / 3 - 10;
            myholder.lin7picadd.setLayoutParams(params);
            Glide.with(context).load(list.get(position)).into(myholder.iv7pic);
            Log.e("test", "tttttttttttttttttttttttttttttttttttttttttttttttttttttttttttttttt");
            myholder.lin7picadd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, BigImageActivity.class);
                    // BigImageActivity receives the item's string form under the key uri.
                    intent.putExtra("uri", list.get(position).toString());
                    context.startActivity(intent);
                }
            });

            myholder.rea7delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removal is not done here; the callback gets the item string, code 5 and the
                    // bound position.
                    callBackOne.callback(list.get(position).toString(),5,position);

                }
            });
        } else {
            // trailing "add picture" cell
            MyViewHolderTwo myholder2 = (MyViewHolderTwo) holder;
            // Uses the same square sizing as the picture cells so that the add cell lines up with
            // them.
            ViewGroup.LayoutParams params = myholder2.lin7ivadd.getLayoutParams();
            params.width = ShareManager.getInstance().getWidth() / 3 - 10;
            params.height = ShareManager.getInstance().getWidth() / 3 - 10;
            myholder2.lin7ivadd.setLayoutParams(params);


            myholder2.lin7ivadd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final MyDialogThree dialog = new MyDialogThree(context);
                    dialog.setDialogListener(new DialogOnClickListener() {
                        @Override
                        public void sure() {
                            // Nothing else happens unless cam_sto reports true, but the dialog is
                            // dismissed either way.
                            if(PermissionManager.getInstance().cam_sto(context)){
                                int num = 10;
                                if (list != null) {
                                    // At most 10 pictures in total: with 7 items already in the
                                    // list the picker allows 3 more, and with a null list it
                                    // allows all 10.
                                    num = 10 - list.size();
                                }
                                // A full list shows a short toast instead of opening the picker.
                                if (num == 0) {
                                    MyToast.showToastShort(context, "最多可上传10张图片");
                                } else {
                                    // The context is cast to Activity. The picker starts with
                                    // request code 999, three columns and the camera enabled, and
                                    // selectCount is limited to the remaining slots.
                                    Album.album((Activity) context)
                                            .requestCode(999)
                                            .title("图库")
                                            .selectCount(num)
                                            .columnCount(3)
                                            .camera(true)
                                            .start();}
                            }

                            dialog.dismiss();
                        }

                        @Override
                        public void dismiss() {
                            // The other dialog button runs the same permission and limit checks,
                            // but instead of the picker it calls back with a fixed label and code
                            // 3.
                            if(PermissionManager.getInstance().cam_sto(context)){
                                int num = 10;
                                if (list != null) {
                                    num = 10 - list.size();
                                }
                                if (num == 0) {
                                    MyToast.showToastShort(context, "最多可上传10张图片");
                                } else {
                                    callBackOne.callback("照相机", 3);}
                            }

                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // One extra row holds the add cell: a null list gives 1 row, and four items give 5 rows.
        return list == null ? 1 : list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the last item get type 2. With four items, position 4 is the add cell.
        return list == null || position >= list.size() ? 2 : 1;
    }

    /**
     * Picture-cell holder; its views are looked up once here so that binding does not search the
     * layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout lin7picadd;
        private ImageView iv7pic;
        private RelativeLayout rea7delete;
        private ImageView iv7jian;

        public MyViewHolder(View itemView) {
            super(itemView);
            lin7picadd = itemView.findViewById(R.id.lin_7picadd);
            iv7pic = itemView.findViewById(R.id.iv_7pic);
            rea7delete = itemView.findViewById(R.id.rea_7delete);
            iv7jian = itemView.findViewById(R.id.iv_7jian);
        }
    }

    public class MyViewHolderTwo extends RecyclerView.ViewHolder {
        private RelativeLayout lin7ivadd;
        private ImageView iv7add;

        public MyViewHolderTwo(View itemView) {
            super(itemView);
            lin7ivadd = itemView.findViewById(R.id.lin_7ivadd);
            iv7add = itemView.findViewById(R.id.iv_7add);
        }
    }
}

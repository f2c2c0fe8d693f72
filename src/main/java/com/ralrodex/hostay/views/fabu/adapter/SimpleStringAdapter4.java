/*
 * Image grid for picking up to ten photos: one square tile per Uri with a preview and a delete
 * area, plus a trailing add tile. Tapping a preview opens BigImageActivity with the Uri as a
 * string; tapping delete reports the Uri, code 5 and the position to CallBackOne, which must do
 * the removal. The add tile opens MyDialogThree, whose sure button starts the Album picker with
 * request code 999 and whose other button reports code 3. Both act only after the camera/storage
 * permission check and while fewer than ten images are held. Tile sizes come from the screen width
 * saved through ShareManager.
 */
package com.ralrodex.hostay.views.fabu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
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

public class SimpleStringAdapter4 extends RecyclerView.Adapter {
    private List<Uri> list;
    private CallBackOne callBackOne;
    /**
     * Taken from the first parent seen in onCreateViewHolder and reused for Glide, the preview
     * start and the dialog, so it must be an Activity for the Album cast below.
     */
    private Context context;
    private Uri imageUri;

    public SimpleStringAdapter4(List<Uri> list, CallBackOne callBackOne) {
        this.list = list;
        this.callBackOne = callBackOne;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set once; later parents are taken to share the same context.
        if (context==null) {
            context=parent.getContext();
        }
        RecyclerView.ViewHolder holder;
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
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
        if (baseHolder instanceof MyViewHolder) {
            MyViewHolder holder = (MyViewHolder) baseHolder;
            ViewGroup.LayoutParams params = holder.lin7picadd.getLayoutParams();
            // Three tiles per row with a 10 px margin: a saved width of 1080 gives 1080 / 3 - 10 =
            // 350 for both sides, so each tile is square. The width must be saved through
            // ShareManager before binding.
            params.width = ShareManager.getInstance().getWidth() / 3 - 10;
            params.height = ShareManager.getInstance().getWidth() / 3 - 10;
            holder.lin7picadd.setLayoutParams(params);
            // Glide loads the Uri directly, whether it points to a file or content item.
            Glide.with(context).load(list.get(position)).into(holder.iv7pic);
            holder.lin7picadd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,BigImageActivity.class);
                    // Passed as a string because BigImageActivity reads it with getStringExtra and
                    // parses it back into a Uri.
                    intent.putExtra("uri",list.get(position).toString());
                    context.startActivity(intent);
                }
            });
            holder.rea7delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // The adapter does not remove the item itself; the receiver must update the list
                  // and notify the adapter.
                  callBackOne.callback(list.get(position).toString(),5,position);
                }
            });
        } else {
            MyViewHolderTwo holder = (MyViewHolderTwo) baseHolder;
            ViewGroup.LayoutParams params = holder.lin7ivadd.getLayoutParams();
            // Same sizing as the image tiles, so the add tile lines up in the grid.
            params.width = ShareManager.getInstance().getWidth() / 3 - 10;
            params.height = ShareManager.getInstance().getWidth() / 3 - 10;
            holder.lin7ivadd.setLayoutParams(params);
            holder.lin7ivadd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyDialogThree dialog=new MyDialogThree(context);
                    dialog.setDialogListener(new DialogOnClickListener() {
                        @Override
                        public void sure() {
                            // When the permission check fails, nothing is opened and the dialog is
                            // just closed.
                            if (PermissionManager.getInstance().cam_sto(context)) {
                                // Remaining slots: with 7 images held num is 3, so the picker
                                // allows at most 3 more; with 10 held the limit toast shows
                                // instead.
                                int num = 10 - list.size();
                                if (num == 0) {
                                    MyToast.showToastShort(context, "最多可上传10张图片");
                                } else {
                                    // The cast needs context to be an Activity; the picker is
                                    // capped at num selections in a three-column grid with a
                                    // camera entry.
                                    Album.album((Activity)context)
                                            .requestCode(999)
                                            .title("图库")
                                            .selectCount(num)
                                            .columnCount(3)
                                            .camera(true)
                                            .start();
                                }
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void dismiss() {
                            // Same permission and limit checks as sure(), but instead of opening a
                            // picker it hands code 3 to the callback for the caller to handle.
                            if (PermissionManager.getInstance().cam_sto(context)) {
                                int num = 10 - list.size();
                                if (num == 0) {
                                    MyToast.showToastShort(context, "最多可上传10张图片");
                                } else {
                                    callBackOne.callback("照相机",3);
                                }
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
        // Unlike SimpleStringAdapter3, a null list shows nothing, not even the add tile; an empty
        // list shows only the add tile.
        return list == null ? 0 : list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to list.size() is the add tile, type 2.
        return list != null && position < list.size() ? 1 : 2;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout lin7picadd;
        private ImageView iv7pic;
        private RelativeLayout rea7delete;
        private ImageView iv7jian;

        public MyViewHolder(View inflate) {
            super(inflate);
            lin7picadd = (RelativeLayout) inflate.findViewById(R.id.lin_7picadd);
            iv7pic = (ImageView) inflate.findViewById(R.id.iv_7pic);
            rea7delete = (RelativeLayout) inflate.findViewById(R.id.rea_7delete);
            iv7jian = (ImageView) inflate.findViewById(R.id.iv_7jian);
        }
    }
    public class MyViewHolderTwo extends RecyclerView.ViewHolder {
        private RelativeLayout lin7ivadd;
        private ImageView iv7add;

        public MyViewHolderTwo(View inflate) {
            super(inflate);
            lin7ivadd = (RelativeLayout) inflate.findViewById(R.id.lin_7ivadd);
            iv7add = (ImageView) inflate.findViewById(R.id.iv_7add);
        }
    }
}

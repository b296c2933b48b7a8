/*
 * Shows a list of PicItem rows in a RecyclerView, each with a user name and a Glide-loaded image.
 * Every inflated row uses the adapter itself as its click listener. Binding stores position + 1 as
 * the row's tag. onClick forwards that tag as a string to the registered ItemClickListener, and
 * the Palette callback checks the same tag before tinting the name's background with a colour
 * taken from the loaded bitmap.
 */
package com.jalrezo.attention_keeper;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;

public class PicAdapter extends RecyclerView.Adapter
        implements View.OnClickListener {
    private Context context;
    private ArrayList<PicItem> pics = new ArrayList<>();
    private ItemClickListener itemClickListener = null;

    @Override
    public void onClick(View view) {
        // With no listener registered, clicks are ignored.
        if (itemClickListener != null) {
            // The model is the tag set in fillHolder, so it is 1-based: the third row passes "3".
            itemClickListener.onItemClick(view, view.getTag().toString());
        }
    }

    public interface ItemClickListener {
        /**
         * 当RecyclerView某个子项被点击的时候回调该方法
         *
         * @param view                被点击的view视图
         * @param model               被点击的view视图携带的数据 即在binderHolder方法中传入的数据
         */
        void onItemClick(View view, String model);

    }

    public static class PicViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView userNameView;

        public PicViewHolder(View itemView) {
            super(itemView);
            userNameView = (TextView) itemView.findViewById(R.id.tv_userName);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }

    public PicAdapter(Context context, ArrayList<PicItem> pics) {
        this.context = context;
        // The caller's list object is kept as is, so getItemCount reads its current size.
        this.pics = pics;

    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent is still
     * passed so the layout params resolve.
     */
    public PicViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_item, parent, false);
        // One listener serves all rows, and rows are told apart only by their tags.
        view.setOnClickListener(this);
        return new PicViewHolder(view);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void fillHolder(final PicViewHolder holder, final int position) {
        holder.userNameView.setText(pics.get(position).getUserName());
        // The tag is an autoboxed Integer: position 0 gets 1.
        holder.itemView.setTag(position + 1);
        Glide.with(context)
                .load(pics.get(position).getImageUrl())
                .asBitmap()
                .error(R.drawable.default_image)
                .into(new BitmapImageViewTarget(holder.imageView) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        // Palette runs asynchronously; the colour is dropped if the holder has
                        // been recycled for another item by then.
                        Palette.from(resource)
                                .generate(new Palette.PaletteAsyncListener() {
                                    @Override
                                    public void onGenerated(Palette palette) {
                                        // 0 is returned when the bitmap has no light vibrant
                                        // swatch, which gives a fully transparent background.
                                        int bgColor = palette.getLightVibrantColor(0);
                                        // The tags compare by value; a holder rebound from
                                        // position 2 to position 7 has tag 8, not 3, so the old
                                        // bitmap's colour is skipped.
                                        if (Integer.valueOf(position + 1).equals(holder.itemView.getTag()))
                                            holder.userNameView.setBackgroundColor(bgColor);


                                    }
                                });
                    }

                });
    }

    @Override
    public int getItemCount() {
        return pics.size();
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates PicViewHolder instances.
        fillHolder((PicViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }
}

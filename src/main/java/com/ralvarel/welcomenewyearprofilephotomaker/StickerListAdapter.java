/*
 * Feeds the horizontal strip of sticker thumbnails in MainCamera from an array of drawable
 * resource ids. Each bound row loads its image by id through Universal Image Loader, which the
 * constructor initializes with default settings. Taps are handled by the listener that MainCamera
 * attaches to the RecyclerView, not here.
 */
package com.ralvarel.welcomenewyearprofilephotomaker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wang.avi.AVLoadingIndicatorView;

public class StickerListAdapter extends RecyclerView.Adapter<StickerListHolder> {

    private int[] itemList;
    private Context context;
    ImageLoader imageLoader;
    ImageView prevCheckbox;
    AVLoadingIndicatorView splesh;

    public StickerListAdapter(Context context, int[] itemList) {
        this.itemList = itemList;
        this.context = context;

        // ImageLoader is a process-wide singleton, and it is initialized again each time an
        // adapter is constructed.
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        imageLoader.init(config);

    }

    @Override
    public StickerListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflating recycler item view
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, null);

        return new StickerListHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(StickerListHolder holder, final int position) {

        try {

            imageLoader.displayImage("drawable://" + itemList[position], holder.img_sticker);

        } catch (Exception e) {
            e.toString();
        }
    }


    @Override
    public int getItemCount() {
        return itemList.length;
    }
}

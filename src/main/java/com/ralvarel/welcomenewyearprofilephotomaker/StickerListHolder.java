/*
 * Holds the thumbnail ImageView of one sticker row for StickerListAdapter.
 */
package com.ralvarel.welcomenewyearprofilephotomaker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.wang.avi.AVLoadingIndicatorView;

public class StickerListHolder extends RecyclerView.ViewHolder {

    public ImageView img_sticker;
    public AVLoadingIndicatorView splesh;

    public StickerListHolder(View itemView) {

        super(itemView);

        try {
            // The row itself takes no click or focus; MainCamera handles taps through an item
            // touch listener on the RecyclerView.
            itemView.setClickable(false);
            itemView.setFocusable(false);
            img_sticker = itemView.findViewById(R.id.img_sticker);
        } catch (Exception e) {
            e.toString();
        }
    }
}

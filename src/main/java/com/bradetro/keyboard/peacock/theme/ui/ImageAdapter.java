package com.bradetro.keyboard.peacock.theme.ui;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.ArrayList;

/**
 * Banner adapter that shows each resource id of the list as an image.
 */
public class ImageAdapter extends BannerImageAdapter<Integer> {

    public ImageAdapter(ArrayList<Integer> list) {
        super(list);
    }

    @Override
    public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
        // Each item is a resource id, set directly on the banner's image view.
        holder.imageView.setImageResource(data);
    }
}

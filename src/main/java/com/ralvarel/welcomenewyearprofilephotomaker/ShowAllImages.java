/*
 * Lists the .jpg files in the app-named folder on external storage and shows them as a grid. Each
 * cell is loaded through the Universal Image Loader singleton. The file array is read once in
 * onCreate and backs both the adapter and the click handler, so a grid position always indexes the
 * same file. Photos saved after the screen opens appear only when it is created again.
 */
package com.ralvarel.welcomenewyearprofilephotomaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileFilter;

/**
 * Shows every photo saved in the app's folder in a grid. A tap opens one in FullScreenImage.
 */
public class ShowAllImages extends Activity {

    /**
     * Set once in onCreate and never null afterwards. An empty array simply gives an empty grid.
     */
    File[] images;
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_images);

        imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton and must be initialised before displayImage runs
        // in getView.
        imageLoader.init(new ImageLoaderConfiguration.Builder(this).build());

        // The same folder that MainCamera saves to. listFiles gives null when it does not exist yet.
        File storagePath = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
        // Only names ending in lower-case .jpg are kept, so a .JPG file is left out. The grid
        // shows the files in whatever order listFiles returns them.
        images = storagePath.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getName().endsWith(".jpg");
            }
        });
        if (images == null) {
            images = new File[0];
        }

        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public Object getItem(int position) {
                return images[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled cell when the grid offers one. The cast holds because this
                // adapter only ever creates ImageViews.
                ImageView image = convertView == null ? new ImageView(ShowAllImages.this) : (ImageView) convertView;
                // Each cell spans the column width and is 300 pixels high. CENTER_CROP fills the
                // cell and crops the overflow.
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.displayImage("file://" + images[position].getPath(), image);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent I = new Intent(ShowAllImages.this, FullScreenImage.class);
                // Positions match the array the adapter reads, so the full-screen view opens
                // exactly the tapped file.
                I.putExtra("myimg", images[position].getPath());
                startActivity(I);
            }
        });
    }
}

/*
 * Decodes the image file whose path arrives in the "myimg" extra and shows the bitmap in the
 * layout's fullimg view.
 */
package com.ralvarel.welcomenewyearprofilephotomaker;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the image file whose path comes as the "myimg" extra.
 */
public class FullScreenImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        ImageView fullimg = findViewById(R.id.fullimg);
        // decodeFile returns null when the file cannot be decoded, so the view is left empty
        // rather than failing.
        fullimg.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("myimg")));
    }
}

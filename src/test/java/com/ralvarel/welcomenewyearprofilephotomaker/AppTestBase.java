package com.ralvarel.welcomenewyearprofilephotomaker;

import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.robolectric.Robolectric;

/** Builds MainCamera as MainActivity starts it, and drops the ImageLoader singleton after each test. */
public abstract class AppTestBase {

    @After
    public void destroyImageLoader() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    static MainCamera startCamera(int cameraId) {
        return Robolectric.buildActivity(MainCamera.class, new Intent().putExtra("cameraid", cameraId)).setup().get();
    }
}

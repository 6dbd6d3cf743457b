/*
 * Gives the Robolectric tests a MainCamera already taken through setup's lifecycle steps, with the
 * camera id in the "cameraid" extra. The isInited check means destroy runs only when a test
 * actually initialised the loader. The next test can then call init afresh.
 */
package com.ralvarel.welcomenewyearprofilephotomaker;

import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Builds MainCamera as MainActivity starts it, and drops the ImageLoader singleton after each test. */
public abstract class AppTestBase {

    @After
    public void destroyImageLoader() {
        // The singleton outlives each test in the same process.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    static ActivityController<MainCamera> cameraController(int cameraId) {
        return Robolectric.buildActivity(MainCamera.class, new Intent().putExtra("cameraid", cameraId)).setup();
    }

    /**
     * Use cameraController instead when a test must drive later lifecycle steps, such as a
     * configuration change.
     */
    static MainCamera startCamera(int cameraId) {
        return cameraController(cameraId).get();
    }
}

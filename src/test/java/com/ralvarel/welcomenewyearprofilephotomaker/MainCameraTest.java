/*
 * Drives MainCamera against Robolectric's camera shadow and checks what the user sees. The tests
 * cover the first frame and thumbnails on opening, picking a frame by tapping a thumbnail,
 * switching cameras, and reopening the camera after rotation. Frames are told apart by the colour
 * near their top-left corner: these tests expect red for the first frame and green for the second.
 * The same frame must always appear both in mainimg and in newdrawable.
 */
package com.ralvarel.welcomenewyearprofilephotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class MainCameraTest extends AppTestBase {

    /**
     * Samples pixel (5,5) near the top-left corner. The cast fails if the drawable is not a
     * BitmapDrawable.
     */
    static int borderColor(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap().getPixel(5, 5);
    }

    @Test
    public void opensCameraPreviewWithFirstFrameAndThumbnails() throws Exception {
        MainCamera screen = startCamera(0);

        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(screen.camera).isPreviewing());
        // The preview must be running on the activity's own surface holder, not merely started.
        assertSame(screen.surfaceHolder, shadowOf(screen.camera).getPreviewDisplay());
        assertEquals(Color.RED, borderColor(screen.mainimg.getDrawable()));
        assertEquals(Color.RED, borderColor(screen.newdrawable));
        // One child per thumbnail entry, three in all.
        assertEquals(3, screen.recycler_view_2.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = screen.recycler_view_2.getChildAt(i).findViewById(R.id.img_sticker);
            // Thumbnails load off the main thread. The loop waits up to 250 rounds of 20 ms, about
            // 5 seconds, and idles the main looper each round so posted results reach the view.
            for (int wait = 0; wait < 250 && thumbnail.getDrawable() == null; wait++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("thumbnail " + i + " loaded", thumbnail.getDrawable() instanceof BitmapDrawable);
        }
    }

    /**
     * Down and up at the same point 50 ms apart, well inside a tap, so GestureDetector reports a
     * single tap rather than a long press.
     */
    static void tap(RecyclerView list, float x, float y) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapOnSecondThumbnailPicksSecondFrameAndTapOffThumbnailsPicksNothing() {
        MainCamera screen = startCamera(0);
        RecyclerView list = screen.recycler_view_2;
        View second = list.getChildAt(1);
        // The row's vertical middle. The later off-thumbnail tap reuses the same y.
        float y = second.getTop() + second.getHeight() / 2f;

        tap(list, second.getLeft() + second.getWidth() / 2f, y);
        assertEquals(Color.GREEN, borderColor(screen.mainimg.getDrawable()));
        assertEquals(Color.GREEN, borderColor(screen.newdrawable));

        // This test expects no thumbnail under the list's rightmost pixel column.
        // findChildViewUnder then finds nothing and the frame must stay green.
        tap(list, list.getWidth() - 1, y);
        assertEquals(Color.GREEN, borderColor(screen.mainimg.getDrawable()));
    }

    @Test
    public void backAndFrontSwitchCameras() {
        MainCamera screen = startCamera(0);
        Camera first = screen.camera;
        // Opened with id 0, only the back button is visible.
        assertEquals(View.VISIBLE, screen.back.getVisibility());
        assertEquals(View.INVISIBLE, screen.front.getVisibility());

        // The click must release the old camera, open id 1 with a running preview, and swap which
        // button is visible. The front button then returns to id 0.
        screen.back.performClick();
        assertTrue(shadowOf(first).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(screen.camera).isPreviewing());
        assertEquals(View.VISIBLE, screen.front.getVisibility());
        assertEquals(View.INVISIBLE, screen.back.getVisibility());

        screen.front.performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.INVISIBLE, screen.front.getVisibility());
        assertEquals(View.VISIBLE, screen.back.getVisibility());
    }

    @Test
    public void rotationToLandscapeReopensCameraWithAutoFocus() {
        ActivityController<MainCamera> controller = cameraController(0);
        MainCamera screen = controller.get();
        Camera portrait = screen.camera;

        // Changing qualifiers and then calling configurationChange simulates rotation. assertSame
        // shows the activity was kept rather than recreated, so MainCamera handles the change
        // itself.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();

        assertSame(screen, controller.get());
        assertTrue(shadowOf(portrait).isReleased());
        assertNotSame(portrait, screen.camera);
        // After rotation the reopened camera must use auto focus.
        assertEquals("auto", screen.camera.getParameters().getFocusMode());
        assertTrue(shadowOf(screen.camera).isPreviewing());
    }
}

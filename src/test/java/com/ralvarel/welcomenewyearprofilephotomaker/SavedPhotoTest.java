/*
 * Checks the photo-saving path by handing a synthetic 400 x 300 JPEG straight to MainCamera's
 * jpegCallback. capture verifies the restarted preview and the FullScreenImage launch, plus the
 * saved file's folder, numeric name, size and red frame corners. Each test then locates the
 * coloured regions to pin down scaling, turning and mirroring for both cameras in portrait and
 * landscape. The last two tests follow a saved photo into FullScreenImage and into the
 * ShowAllImages grid.
 */
package com.ralvarel.welcomenewyearprofilephotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SavedPhotoTest extends AppTestBase {

    /** A 400 x 300 landscape JPEG as the camera gives it: left half cyan, right half magenta, top-left corner yellow. */
    static byte[] cameraJpeg() {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.MAGENTA);
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        paint.setColor(Color.CYAN);
        canvas.drawRect(0, 0, 200, 300, paint);
        paint.setColor(Color.YELLOW);
        canvas.drawRect(0, 0, 100, 100, paint);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 100 keeps the JPEG error within assertColor's tolerance.
        photo.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        return jpeg.toByteArray();
    }

    /** JPEG is lossy, so each channel may be a little off. */
    static void assertColor(int expected, Bitmap bitmap, int x, int y) {
        int actual = bitmap.getPixel(x, y);
        // Sums the absolute red, green and blue differences and ignores alpha. For example, being
        // off by 20 in every channel gives 60, which fails the under-60 check.
        int off = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual) + " at " + x + "," + y, off < 60);
    }

    /**
     * Delivers a photo to jpegCallback as the camera does after takePicture has stopped the preview,
     * and checks the saved file, the restarted preview and the screen it opens.
     */
    static Bitmap capture(MainCamera screen, int width, int height) {
        // Stopping first lets the later assert show that the callback itself restarts the preview.
        screen.camera.stopPreview();
        screen.jpegCallback.onPictureTaken(cameraJpeg(), screen.camera);
        assertTrue(shadowOf(screen.camera).isPreviewing());
        Intent shown = shadowOf(screen).getNextStartedActivity();
        assertEquals(FullScreenImage.class.getName(), shown.getComponent().getClassName());
        File saved = new File(shown.getStringExtra("myimg"));
        // The folder these tests expect, under external storage. ShowAllImages reads the same
        // app-named folder.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Profile Photo Maker"), saved.getParentFile());
        // The file name must be digits only before .jpg.
        assertTrue(saved.getName().matches("\\d+\\.jpg"));
        Bitmap photo = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(width, photo.getWidth());
        assertEquals(height, photo.getHeight());
        // Red at opposite corners shows the frame covers the whole saved image.
        assertColor(Color.RED, photo, 10, 10);
        assertColor(Color.RED, photo, width - 10, height - 10);
        return photo;
    }

    @Test
    public void backCameraPhotoIsScaledTo800By800AndTurned90DegreesAndFramed() {
        // Back camera, portrait: the result is 800 x 800, turned a quarter clockwise. The yellow
        // top-left 100 x 100 lands near the top right, around x 533 to 800 and y 0 to 200, so
        // (700,100) is yellow. The cyan left half becomes the top 400 rows and magenta the bottom.
        Bitmap photo = capture(startCamera(0), 800, 800);
        assertColor(Color.YELLOW, photo, 700, 100);
        assertColor(Color.CYAN, photo, 300, 300);
        assertColor(Color.MAGENTA, photo, 300, 600);
    }

    @Test
    public void frontCameraPhotoIsTurned270DegreesAndMirrored() {
        // Front camera, portrait: the result is 300 x 400 with no scaling. Yellow ends at the
        // bottom right, near (250,350). Cyan fills the lower half and magenta the upper half.
        Bitmap photo = capture(startCamera(1), 300, 400);
        assertColor(Color.YELLOW, photo, 250, 350);
        assertColor(Color.MAGENTA, photo, 150, 100);
        assertColor(Color.CYAN, photo, 150, 250);
    }

    @Test
    public void landscapePhotosAreSavedUnturned() {
        RuntimeEnvironment.setQualifiers("+land");
        // Landscape back photo: not turned, only scaled to 800 x 800, twice as wide and 8/3 as
        // tall. Yellow covers about x 0 to 200 and y 0 to 267, cyan the left half, magenta the
        // right half.
        Bitmap back = capture(startCamera(0), 800, 800);
        assertColor(Color.YELLOW, back, 150, 150);
        assertColor(Color.CYAN, back, 300, 500);
        assertColor(Color.MAGENTA, back, 600, 400);

        // Landscape front photo: kept at 400 x 300 but mirrored left to right. Yellow moves to the
        // top right, cyan to the right half, magenta to the left half.
        Bitmap front = capture(startCamera(1), 400, 300);
        assertColor(Color.YELLOW, front, 350, 50);
        assertColor(Color.CYAN, front, 250, 200);
        assertColor(Color.MAGENTA, front, 100, 200);
    }

    @Test
    public void fullScreenImageShowsTheSavedPhoto() {
        MainCamera screen = startCamera(0);
        screen.jpegCallback.onPictureTaken(cameraJpeg(), screen.camera);
        // The intent the callback started is passed on unchanged, so FullScreenImage reads the
        // exact path that was written.
        FullScreenImage full = Robolectric.buildActivity(FullScreenImage.class, shadowOf(screen).getNextStartedActivity()).setup().get();

        Bitmap shown = ((BitmapDrawable) ((ImageView) full.findViewById(R.id.fullimg)).getDrawable()).getBitmap();
        assertEquals(800, shown.getWidth());
        // Yellow at (700,100) shows the turned and scaled back-camera photo, not the raw capture.
        assertColor(Color.YELLOW, shown, 700, 100);
    }

    static ShowAllImages openGallery(MainCamera screen) {
        // Tapping the gallery view must start ShowAllImages, and that intent is used to build it.
        screen.galleryView.performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowAllImages.class.getName(), gallery.getComponent().getClassName());
        return Robolectric.buildActivity(ShowAllImages.class, gallery).setup().get();
    }

    @Test
    public void galleryShowsSavedPhotosAndOpensTheTappedOne() {
        MainCamera screen = startCamera(0);
        // There are no photos before the first capture, so the grid must be empty.
        assertEquals(0, ((GridView) openGallery(screen).findViewById(R.id.grid)).getCount());

        screen.jpegCallback.onPictureTaken(cameraJpeg(), screen.camera);
        screen.jpegCallback.onPictureTaken(cameraJpeg(), screen.camera);
        // Drops the two FullScreenImage intents so that openGallery's next intent is the
        // gallery's.
        shadowOf(screen).clearNextStartedActivities();

        ShowAllImages gallery = openGallery(screen);
        GridView grid = gallery.findViewById(R.id.grid);
        assertEquals(2, grid.getCount());
        // Both cells were laid out, so position 1 has a view to click. The file is read from the
        // adapter because listFiles fixes no order.
        assertEquals(2, grid.getChildCount());
        File second = (File) grid.getItemAtPosition(1);
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        Intent shown = shadowOf(gallery).getNextStartedActivity();
        assertEquals(FullScreenImage.class.getName(), shown.getComponent().getClassName());
        assertEquals(second.getPath(), shown.getStringExtra("myimg"));
        assertTrue(second.exists());
    }
}

/*
 * Shows a live camera preview with a chosen overlay image on top and saves each captured photo,
 * with that overlay drawn over it, as a JPEG on external storage. onCreate reads the camera id
 * from the launching intent, wires the sticker strip, the two camera switch buttons and the
 * capture button, then opens the camera; the surface callbacks, onResume and configuration changes
 * reopen it through start_camera. A tap on a sticker sets newdrawable, which jpegCallback later
 * stretches over the captured frame before writing the file. After saving, an interstitial ad is
 * shown if one is loaded, and FullScreenImage is opened with the file path either at once or when
 * the ad closes.
 */
package com.ralvarel.welcomenewyearprofilephotomaker;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MainCamera extends Activity implements SurfaceHolder.Callback {

    private final String tag = "VideoServer";
    MainActivity mainActivity;
    private static final int FOCUS_AREA_SIZE = 300;
    /**
     * Index passed to Camera.open. The values 0 and 1 also pick the processing branch in
     * jpegCallback and decide which switch button is visible.
     */
    int cameraId;
    ImageView capture, galleryView;
    File storagePath;
    RecyclerView recycler_view_2;
    /**
     * newdrawable holds the overlay picked in the sticker strip and lasts across captures.
     * drawable is a per-capture alias that is cleared after each save.
     */
    Drawable newdrawable, drawable;
    ImageView back, front, mainimg;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    Camera camera;
    /**
     * wid and hgt are static and are overwritten with the current bitmap size before each use
     * inside jpegCallback.
     */
    private static int wid = 0;
    private static int hgt = 0;
    private File myImage;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // The launching intent must carry extras. If the "cameraid" key is missing, getInt yields
        // 0, which selects camera 0.
        cameraId = getIntent().getExtras().getInt("cameraid");

        capture = findViewById(R.id.capture);
        mainimg = findViewById(R.id.mainimg);
        front = findViewById(R.id.front);
        back = findViewById(R.id.back);
        galleryView = findViewById(R.id.galleryView);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.InterstitialAd_UNIT_ID));
        // Loading starts here so an ad may be ready by the first capture. jpegCallback shows it
        // only when isLoaded() is true.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        surfaceView = findViewById(R.id.surfes);
        surfaceHolder = surfaceView.getHolder();
        // Registering this activity as the holder callback lets surfaceCreated, surfaceChanged and
        // surfaceDestroyed drive when the camera is opened and released.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        LinearLayoutManager horizontal = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        recycler_view_2 = findViewById(R.id.recycler_view_2);
        recycler_view_2.setLayoutManager(horizontal);
        // AppConstant.Category supplies the thumbnails, and a tapped position indexes
        // AppConstant.mainimage. The two arrays must line up index by index.
        StickerListAdapter stickerListAdapter = new StickerListAdapter(this, AppConstant.Category);
        recycler_view_2.setAdapter(stickerListAdapter);

        recycler_view_2.addOnItemTouchListener(new RecyclerItemClickListener(this, recycler_view_2, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                // The same resource is decoded twice: once for the on-screen overlay and once for
                // the drawable that jpegCallback stamps onto the photo.
                mainimg.setImageBitmap(BitmapFactory.decodeResource(getResources(), AppConstant.mainimage[position]));
                newdrawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), AppConstant.mainimage[position]));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        galleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent I = new Intent(MainCamera.this, ShowAllImages.class);
                startActivity(I);
            }
        });
        // onResume and surfaceChanged call start_camera again afterwards, and each call releases
        // and reopens the camera.
        start_camera();
        // Only the button that switches away from the current camera is shown. With id 1 the front
        // button, which selects 0, is visible; with id 0 the back button, which selects 1. Any
        // other id leaves both buttons as laid out.
        if (cameraId == 1) {
            front.setVisibility(View.VISIBLE);
            back.setVisibility(View.INVISIBLE);
        } else if (cameraId == 0) {
            front.setVisibility(View.INVISIBLE);
            back.setVisibility(View.VISIBLE);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                camera.release();
                cameraId = 1;
                start_camera();
                if (cameraId == 1) {
                    front.setVisibility(View.VISIBLE);
                    back.setVisibility(View.INVISIBLE);
                }
            }
        });

        front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                camera.release();
                cameraId = 0;
                start_camera();
                if (cameraId == 0) {
                    front.setVisibility(View.INVISIBLE);
                    back.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(MainCamera.this, "ELse", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // w1 is the default overlay, so a capture taken before any sticker tap still gets one
        // drawn on it.
        newdrawable = getResources().getDrawable(R.drawable.w1);
        mainimg.setImageDrawable(getResources().getDrawable(R.drawable.w1));
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureImage();
            }
        });
    }

    private void captureImage() {
        // The callbacks run in the order shutter, raw, jpeg, and only jpegCallback does real work.
        // Taking a picture stops the preview, and jpegCallback restarts it.
        camera.takePicture(shutterCallback, rawCallback, jpegCallback);
    }

    /**
     * Releases any open camera and opens cameraId. If Camera.open throws because the camera is
     * busy or missing, it logs and returns with no preview. Portrait rotates the preview 90
     * degrees; landscape keeps the default orientation and sets auto focus if the camera has it.
     */
    private void start_camera() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            try {
                if (camera == null) {
                    camera = Camera.open(cameraId);
                } else {
                    camera.release();
                    camera = Camera.open(cameraId);
                }
            } catch (RuntimeException e) {
                Log.e(tag, "init_camera: " + e);
                return;
            }
            Camera.Parameters param = camera.getParameters();
            if (param.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                param.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(param);
            try {
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                mainActivity.dialog.dismiss();

            } catch (Exception e) {
                Log.e(tag, "init_camera: " + e);
                return;
            }
        } else {
            try {
                if (camera == null) {
                    camera = Camera.open(cameraId);
                } else {
                    camera.release();
                    camera = Camera.open(cameraId);
                }
            } catch (RuntimeException e) {
                Log.e(tag, "init_camera: " + e);
                return;
            }
            Camera.Parameters param = camera.getParameters();
            // setDisplayOrientation turns only the preview, not the JPEG bytes. That is why
            // jpegCallback rotates the captured photo itself.
            camera.setDisplayOrientation(90);
            camera.setParameters(param);
            try {
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                mainActivity.dialog.dismiss();

            } catch (Exception e) {
                Log.e(tag, "init_camera: " + e);
                return;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Every surface change reopens the camera, so the preview restarts against the holder in
        // its current state.
        start_camera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Shows the id as a toast and only opens the camera; the preview is started later by
            // start_camera from surfaceChanged.
            if (camera == null) {
                Toast.makeText(this, String.valueOf(cameraId), Toast.LENGTH_SHORT).show();
                camera = Camera.open(cameraId);
            } else {
                camera.release();
                camera = Camera.open(cameraId);
            }
        } catch (RuntimeException e) {
            // A failure is only logged, and camera keeps its previous value, which is null or an
            // already released instance.
            Log.e(tag, "surfaceCreated: " + e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        camera.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both orientations call start_camera; the split by orientation happens inside it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            start_camera();
        } else {
            start_camera();
        }
    }

    /**
     * The raw and shutter callbacks only log and change no state.
     */
    Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {
            Log.d("Log", "onPictureTaken - raw");
        }
    };

    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        public void onShutter() {
            Log.i("Log", "onShutter'd");
        }
    };

    /**
     * Handles data for jpeg picture
     */
    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {

            // Decodes the JPEG from the camera into a full-resolution bitmap. Both branches below
            // work from this decoded bitmap.
            Bitmap cameraBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

            Matrix matrix = new Matrix();

            if (cameraId == 0) {
                wid = cameraBitmap.getWidth();
                hgt = cameraBitmap.getHeight();

                float newWidth = 800;
                float newHeight = 800;

                // Width and height are scaled separately, so the aspect ratio is not kept. A 4000
                // x 3000 capture gets factors 800/4000 = 0.2 and 800/3000 ≈ 0.267.
                float scaleWidth = newWidth / wid;
                float scaleHeight = newHeight / hgt;
                matrix.postScale(scaleWidth, scaleHeight);
                int rotationAngle = 0;

                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    rotationAngle = 90;
                }
                // postRotate keeps the 800 x 800 scale set above and turns the result. A
                // 4000 x 3000 capture comes out 800 x 800, turned 90 degrees in portrait.
                matrix.postRotate(rotationAngle);
                Bitmap bOutput = Bitmap.createBitmap(cameraBitmap, 0, 0, cameraBitmap.getWidth(), cameraBitmap.getHeight(), matrix, true);
                wid = bOutput.getWidth();
                hgt = bOutput.getHeight();
                // Canvas needs a mutable bitmap, so the rotated image is copied into a new
                // ARGB_8888 bitmap. At 800 x 800 this holds 800 * 800 * 4 = 2,560,000 bytes, on
                // top of the decoded and rotated copies.
                Bitmap newImage = Bitmap.createBitmap(wid, hgt, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newImage);
                canvas.drawBitmap(bOutput, 0f, 0f, null);

                // setBounds stretches the overlay to the full photo, so it covers the whole image
                // whatever its own size.
                drawable = newdrawable;
                if (drawable != null) {
                    drawable.setBounds(0, 0, wid, hgt);
                    drawable.draw(canvas);
                }

                // Photos go into a folder named after the app at the root of external storage. If
                // the folder cannot be created, opening the stream below throws
                // FileNotFoundException, which is logged.
                storagePath = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));

                if (!storagePath.exists()) {
                    storagePath.mkdirs();
                }

                // The file name is the current time in milliseconds, for example
                // 1700000000000.jpg, so names sort in capture order.
                myImage = new File(storagePath, Long.toString(System.currentTimeMillis()) + ".jpg");

                try (FileOutputStream out = new FileOutputStream(myImage)) {
                    newImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();

                    // If an ad is ready it is shown, and the viewer opens from onAdClosed.
                    // Otherwise the viewer opens right away and a new load starts for the next
                    // capture.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        Intent I = new Intent(MainCamera.this, FullScreenImage.class);
                        I.putExtra("myimg", String.valueOf(myImage));
                        startActivity(I);
                    }
                    // The listener is attached after show() and reads the myImage field only when
                    // the ad closes, so it opens the most recently saved file.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            Intent I = new Intent(MainCamera.this, FullScreenImage.class);
                            I.putExtra("myimg", String.valueOf(myImage));
                            startActivity(I);
                        }
                    });

                } catch (FileNotFoundException e) {
                    Log.d("In Saving File", "" + e);
                } catch (IOException e) {
                    Log.d("In Saving File", "" + e);
                }
                // Restarts the preview that takePicture stopped. This runs even when saving
                // failed, because the catch blocks only log.
                camera.startPreview();
                drawable = null;
                // Frees the pixel memory of the composed and decoded bitmaps; neither is used
                // after this point.
                newImage.recycle();
                cameraBitmap.recycle();
                cameraBitmap = null;
            }
            if (cameraId == 1) {
                // In portrait camera 1 is turned 270 degrees. In either orientation it is then
                // flipped horizontally, so the saved photo matches the mirrored preview.
                int rotationAngle = 0;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    rotationAngle = 270;
                }
                // No scaling here, unlike camera 0: the output keeps the sensor resolution, with
                // width and height swapped by the 270 degree turn, so 1920 x 1080 becomes 1080 x
                // 1920.
                matrix.setRotate(rotationAngle);
                Bitmap bOutputone = Bitmap.createBitmap(cameraBitmap, 0, 0, cameraBitmap.getWidth(), cameraBitmap.getHeight(), matrix, true);

                // mirror the front camera image horizontally
                Matrix matrixfront = new Matrix();
                matrixfront.preScale(-1.0f, 1.0f);
                Bitmap bOutput = Bitmap.createBitmap(bOutputone, 0, 0, bOutputone.getWidth(), bOutputone.getHeight(), matrixfront, true);

                wid = bOutput.getWidth();
                hgt = bOutput.getHeight();
                Bitmap newImage = Bitmap.createBitmap(wid, hgt, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newImage);
                canvas.drawBitmap(bOutput, 0f, 0f, null);

                drawable = newdrawable;
                if (drawable != null) {
                    drawable.setBounds(0, 0, wid, hgt);
                    drawable.draw(canvas);
                }
                storagePath = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));

                if (!storagePath.exists()) {
                    storagePath.mkdirs();
                }

                // Same saving, ad and viewer sequence as the camera 0 branch, applied to the
                // mirrored image.
                myImage = new File(storagePath, Long.toString(System.currentTimeMillis()) + ".jpg");

                try (FileOutputStream out = new FileOutputStream(myImage)) {
                    newImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();

                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        Intent I = new Intent(MainCamera.this, FullScreenImage.class);
                        I.putExtra("myimg", String.valueOf(myImage));
                        startActivity(I);
                    }
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            Intent I = new Intent(MainCamera.this, FullScreenImage.class);
                            I.putExtra("myimg", String.valueOf(myImage));
                            startActivity(I);
                        }
                    });

                } catch (FileNotFoundException e) {
                    Log.d("In Saving File", "" + e);
                } catch (IOException e) {
                    Log.d("In Saving File", "" + e);
                }
                // Restarts the preview after the capture and releases the bitmaps, as in the
                // camera 0 branch.
                camera.startPreview();
                drawable = null;
                newImage.recycle();
                cameraBitmap.recycle();
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Releases the camera before leaving, then starts MainActivity as a new activity.
        camera.release();
        startActivity(new Intent(MainCamera.this, MainActivity.class));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations stop and release the camera, then reopen it, so start_camera applies
        // that orientation's settings: auto focus in landscape, a 90 degree preview in portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape
            camera.stopPreview();
            camera.release();
            start_camera();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait
            camera.stopPreview();
            camera.release();
            start_camera();
        }
    }
}

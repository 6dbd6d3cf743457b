/*
 * Tests both ends of the camera screen's life. First the launcher flow: MainActivity's button
 * shows the static progress dialog and starts MainCamera, which must dismiss that dialog during
 * setup. Then the back key: it must release the camera and return to MainActivity.
 */
package com.ralvarel.welcomenewyearprofilephotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void launcherButtonShowsDialogAndOpensCameraThatDismissesIt() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must name MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        main.findViewById(R.id.start).performClick();

        assertTrue(MainActivity.dialog.isShowing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainCamera.class.getName(), next.getComponent().getClassName());
        // The -1 default shows the extra is really present, with the id 0 that the button passes.
        assertEquals(0, next.getIntExtra("cameraid", -1));
        // Building MainCamera from that very intent shows that MainCamera's setup, not the click,
        // dismisses the dialog.
        Robolectric.buildActivity(MainCamera.class, next).setup();
        assertFalse(MainActivity.dialog.isShowing());
    }

    @Test
    public void backReleasesCameraAndStartsMainActivity() {
        MainCamera screen = startCamera(0);
        Camera camera = screen.camera;

        screen.onBackPressed();

        // Back must release the camera and start MainActivity explicitly, not merely finish.
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

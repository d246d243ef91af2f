/*
 * Checks the manifest wiring with no shortcuts. The application object must be App and must set
 * App.context. The launcher intent's activity must be RecoverVideoActivity, showing its start
 * button and not its stop button.
 */
package com.welrozo.filerecovery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.welrozo.filerecovery.R;
import com.welrozo.filerecovery.stubs.MediaStoreProvider;
import com.welrozo.filerecovery.ui.activity.RecoverVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host: App, then the launcher screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startsAppAndOpensLauncherScreen() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof App);
        assertSame(application, App.context);
        // Registered before the screen is built, so any media store query it makes gets an answer.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // The class is loaded from the intent's component name rather than named here, so the test
        // follows whatever the manifest declares as the launcher.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        assertTrue(activity instanceof RecoverVideoActivity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_scanning).getVisibility());
        // INVISIBLE, not GONE: the stop button keeps its space while no scan runs.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.stop_scan).getVisibility());
    }
}

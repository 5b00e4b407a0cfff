/*
 * Prints what a launch shows rather than asserting anything. After Splash's delay passes on the
 * paused main looper, the intent it started is turned back into an activity class, and that
 * activity is built with the same intent. Its visible text is then dumped.
 */
package com.welvitia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvitia.AllActivity.Splash;
import com.welvitia.Utilities.CommonParams;
import com.welvitia.server.DriverApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, against the API server stand-in: launches Splash, lets
 * its 3 s pass and prints the screen it opened. Run with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        DriverApiServer server = DriverApiServer.start();
        CommonParams.BASE_URL = server.baseUrl();
        CommonParams.DIRECTIONS_URL = server.directionsUrl();
        System.out.println("API server stand-in at " + server.baseUrl());

        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Idling three seconds of looper clock runs Splash's delayed start; with less time,
        // getNextStartedActivity gives null and the next line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is loaded by name from the intent's component so that the next screen can be
        // built with the same intent and its extras.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println("Splash opened: " + screen.getSimpleName());
        print(shown.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // A view that is not visible ends the walk for its whole subtree, so text inside an
        // invisible group is not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only text views with non-empty text print, each prefixed by its simple class name in
        // brackets.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Checks that the OK button of each popup opens the expected screen and finishes the popup.
 * okOpens builds each popup from a title extra, a status extra and an explicit component.
 */
package com.welvitia.AllActivity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.welvitia.AppHarness;
import com.welvitia.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The two message popups' OK button. */
public class NotificationMessageTest extends AppHarness {

    private void okOpens(Class<? extends Activity> popup, String status, Class<?> screen) {
        Intent intent = new Intent().putExtra("title", "Collect cash").putExtra("status", status);
        // The Intent's class name is set explicitly so the activity is built for that exact
        // component.
        Activity shown = Robolectric.buildActivity(popup, intent.setClassName("com.welvitia", popup.getName())).setup().get();
        shown.findViewById(R.id.btn_ok).performClick();
        assertOpens(screen);
        assertTrue(shown.isFinishing());
    }

    @Test
    public void paymentMessageOkOpensTheTrip() {
        // Status "200" routes to the trip screen, while "141" in the next test routes to the
        // dashboard.
        okOpens(NotificationMessage.class, "200", OntripActivity.class);
    }

    @Test
    public void otherMessageOkOpensDashboard() {
        okOpens(NotificationMessage.class, "141", Dashboard.class);
    }

    @Test
    public void tripMessageOkOpensTheTrip() {
        // The trip popup is given no status at all and still opens the trip screen.
        okOpens(ShowNotificationMessage.class, null, OntripActivity.class);
    }
}

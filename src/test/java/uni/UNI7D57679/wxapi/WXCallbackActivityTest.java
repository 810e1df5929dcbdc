/*
 * Checks that both WeChat callback activities, once created, close at once with RESULT_CANCELED.
 */
package uni.UNI7D57679.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** WeChat opens these by name; each hands over to the host and closes (here: not signed in, unpaid). */
@RunWith(RobolectricTestRunner.class)
public class WXCallbackActivityTest {
    private static void assertClosesCancelled(Class<? extends Activity> screen) {
        // setup runs onCreate, where these screens set their result and finish, so both facts are
        // settled before the asserts.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void signInCallbackClosesNotSignedIn() {
        assertClosesCancelled(WXEntryActivity.class);
    }

    @Test
    public void payCallbackClosesUnpaid() {
        assertClosesCancelled(WXPayEntryActivity.class);
    }
}

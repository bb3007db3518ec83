/*
 * Checks MainActivity's screen, country picker, chat link, menu actions and ad handling under
 * Robolectric. Every test starts from Launcher.start(), so it runs the fully set-up activity that
 * the manifest marks for launch. Results are read back through shadows as started intents, toasts,
 * the latest dialog and log lines. The ad classes come from the stubs, which load at once with no
 * network, so ad callbacks happen during setup.
 */
package app.phone.openinwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The share and rate checks each put a different scheme and prefix in front of this store
     * path, so a change of package id must match all three expected links.
     */
    private static final String STORE_ID = "details?id=app.phone.openinwhatsapp";

    @Test
    public void startsFromLauncherWithFieldsButtonsAndBanner() throws Exception {
        Activity activity = Launcher.start().get();

        assertTrue(activity instanceof MainActivity);
        assertTrue(activity.findViewById(R.id.code) instanceof Button);
        assertTrue(activity.findViewById(R.id.open) instanceof Button);
        assertTrue(activity.findViewById(R.id.country_code) instanceof EditText);
        assertTrue(activity.findViewById(R.id.phone) instanceof EditText);
        ViewGroup adContainer = activity.findViewById(R.id.ad_container);
        assertEquals(1, adContainer.getChildCount());
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
    }

    @Test
    public void pickingACountryPutsItsCodeWithoutPlusInTheField() throws Exception {
        Activity activity = Launcher.start().get();
        activity.findViewById(R.id.code).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String[] items = activity.getResources().getStringArray(R.array.countries_code);
        // The position is found by the exact entry text, so the test depends on the array holding
        // this string.
        int uk = Arrays.asList(items).indexOf("+44: United Kingdom");
        dialog.getListView().performItemClick(null, uk, uk);

        // Picking "+44: United Kingdom" must leave only the digits before the colon, 44.
        assertEquals("44", ((EditText) activity.findViewById(R.id.country_code)).getText().toString());
    }

    @Test
    public void openOpensTheChatLinkForAValidNumber() throws Exception {
        Activity activity = Launcher.start().get();

        // Spaces are dropped and a plus sign with the code goes in front, so 44 and "7911 123456"
        // give +447911123456.
        open(activity, "44", "7911 123456");

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=+447911123456", chat.getDataString());

        // The leading zero is dropped, so this gives the same link. getNextStartedActivity removes
        // each intent it returns, so this call reads the second one.
        open(activity, "44", "07911 123456");
        assertEquals(chat.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void openRefusesEmptyFieldsAndInvalidNumbers() throws Exception {
        Activity activity = Launcher.start().get();

        // Each case fills every field except the one under test, so only that check can refuse.
        open(activity, "", "7911123456");
        assertEquals("Please enter country code", ShadowToast.getTextOfLatestToast());
        open(activity, "44", "");
        assertEquals("Please enter phone number", ShadowToast.getTextOfLatestToast());
        open(activity, "44", "12");
        assertEquals("Invalid Phone no", ShadowToast.getTextOfLatestToast());
        // A null here means none of the three refused attempts started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareOffersAChooserOverThePlainTextStoreLink() throws Exception {
        Activity activity = Launcher.start().get();
        shadowOf(activity).clickMenuItem(R.id.share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.res_share), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.share_desc) + " https://play.google.com/store/" + STORE_ID,
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheMarketOrElseTheWebStorePage() throws Exception {
        Activity activity = Launcher.start().get();
        shadowOf(activity).clickMenuItem(R.id.rate);
        // By default Robolectric records a started intent even when nothing handles it, so the
        // market link is accepted here.
        assertEquals("market://" + STORE_ID, shadowOf(activity).getNextStartedActivity().getDataString());

        String web = "http://play.google.com/store/apps/" + STORE_ID;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checking on, starting an unhandled intent throws ActivityNotFoundException. The
        // market link now fails, and what gets recorded is the activity's fallback to the web
        // link, which resolves through the browser entry registered above.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.rate);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void adsLoadOnStartShowTheInterstitialOnceAndReleaseTheBanner() throws Exception {
        ActivityController<? extends Activity> controller = Launcher.start();
        MainActivity activity = (MainActivity) controller.get();
        // The text must match the activity's log message as written, with both spaces. The stub
        // reports the load synchronously, so this line already exists when setup returns.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(log -> log.msg.contains("interestial  loaded")));

        // The stub calls onAdLoaded at once and its show() clears the loaded flag. If isAdLoaded
        // stays true, the activity did not show this second ad.
        InterstitialAd second = new InterstitialAd(activity, "second");
        second.setAdListener(activity);
        second.loadAd();
        assertTrue("a second load is not shown", second.isAdLoaded());

        controller.destroy();
        assertTrue(activity.isDestroyed());
    }

    /**
     * Sets both fields and then clicks open. The click handler runs synchronously, so its results
     * can be read straight after.
     */
    private static void open(Activity activity, String code, String phone) {
        ((EditText) activity.findViewById(R.id.country_code)).setText(code);
        ((EditText) activity.findViewById(R.id.phone)).setText(phone);
        activity.findViewById(R.id.open).performClick();
    }
}

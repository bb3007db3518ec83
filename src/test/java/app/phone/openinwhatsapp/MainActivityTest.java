package app.phone.openinwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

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
}

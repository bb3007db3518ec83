/*
 * Lets the user pick or type a country calling code and a phone number, checks the pair with
 * libphonenumber, and opens a WhatsApp send link for the number in E.164 form. The country picker
 * fills the code field from the countries_code array; the open button then reads both fields, and
 * the code field's text decides the code. The activity is also the listener for a Facebook
 * interstitial, which it shows once when it first loads, and it places a banner ad under the form.
 * The options menu offers sharing a store link and rating the app.
 */
package app.phone.openinwhatsapp;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

public class MainActivity extends AppCompatActivity
        implements InterstitialAdListener {

    Button code, open;
    /**
     * clicked holds the chosen code without "+" and is set only by the picker dialog; clicked_code
     * holds it with "+" and is rewritten from the code field on every open click.
     */
    String clicked = "", clicked_code = "";
    ProgressDialog progressDialog;
    EditText countryCodeEditText, phoneEditText;
    private AdView adView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        code = findViewById(R.id.code);
        open = findViewById(R.id.open);
        countryCodeEditText = findViewById(R.id.country_code);
        phoneEditText = findViewById(R.id.phone);

        loadInterstitialAd();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        MainActivity.this);
                builder.setTitle("Choose Country Code");
                final String[] countries = getResources().getStringArray(R.array.countries_code);
                builder.setItems(countries, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each entry is split at ": ", and only the part before it is used: an
                        // entry shaped like "+91: Name" gives data[0] "+91", so clicked_code is
                        // "+91" and the field shows "91".
                        String data[] = countries[which].split(": ");
                        clicked_code = data[0];
                        clicked = data[0].replace("+", "");
                        countryCodeEditText.setText(clicked);

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });

        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (countryCodeEditText.getEditableText().toString().isEmpty()) {
                    Toast.makeText(MainActivity.this, "Please enter country code", Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    // The field text wins over the dialog choice, so a code edited by hand after
                    // picking is the one used.
                    clicked_code = "+" + countryCodeEditText.getEditableText().toString();
                }

                if (clicked_code.isEmpty() || clicked.isEmpty()) {
                    if (countryCodeEditText.getEditableText().toString().isEmpty()) {
                        Toast.makeText(MainActivity.this, "Please enter country code", Toast.LENGTH_SHORT).show();
                    } else {

                        clicked_code = "+" + countryCodeEditText.getEditableText().toString();
                    }
                }
                // The empty if-body means only an empty phone field acts here; a filled field
                // falls through to parsing.
                if (!phoneEditText.getEditableText().toString().isEmpty()) {

                } else {
                    Toast.makeText(MainActivity.this, "Please enter phone number", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("OpenInWA", "phoneEditText num " + phoneEditText.getEditableText().toString().trim());
                String num = phoneEditText.getEditableText().toString().trim();
                Log.e("OpenInWA", "clicked_code " + clicked_code + "phoneEditText num " + num);
                // The joined number is only logged. The link takes the parsed number in E.164 form,
                // without a trunk zero: "+44" and "07911 123456" give "+447911123456".
                num = clicked_code + num;
                num = num.replaceAll(" ", "");
                Log.e("OpenInWA", "phoneEditText num " + num);
                // The code loses spaces and "+" before parsing: "+44" gives 44. Text that is not a
                // plain integer makes parseInt throw NumberFormatException, and nothing here
                // catches it.
                int countryCode = Integer.parseInt(clicked_code.replaceAll(" ", "").replace("+", ""));
                // Long.parseLong drops leading zeros, which is how the trunk zero disappears:
                // "07911 123456" becomes 7911123456. The same NumberFormatException rule applies
                // to the phone text.
                Phonenumber.PhoneNumber phoneNumber = new Phonenumber.PhoneNumber()
                        .setCountryCode(countryCode)
                        .setNationalNumber(Long.parseLong(phoneEditText.getEditableText().toString().replaceAll(" ", "")));

                // A new PhoneNumberUtil is built from the activity's context on every click.
                PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(MainActivity.this);
                // isValidNumber checks the national number against the metadata for that country
                // code; only a valid pair opens the link.
                if (phoneUtil.isValidNumber(phoneNumber)) {
                    String url = "https://api.whatsapp.com/send?phone="
                            + phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
                    // The https link goes to whichever installed app handles it, the WhatsApp app
                    // or a browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                } else {
                    Toast.makeText(MainActivity.this, "Invalid Phone no", Toast.LENGTH_SHORT).show();
                    Log.e("OpenInWA", "phoneEditText num not possibe");
                }


            }
        });
        RelativeLayout ad_container = findViewById(R.id.ad_container);
        // The banner is 50dp high and lives inside ad_container; loadAd starts the request, and
        // the result arrives later.
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        ad_container.addView(adView);
        adView.loadAd();
    }

    // Multiplies the bitmap's alpha channel by the given opacity (0-255)
    private Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        // Canvas needs a mutable bitmap, so an immutable input is copied and left unchanged; a
        // mutable input is changed in place and returned.
        Bitmap mutableBitmap = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        // The opacity goes into the alpha byte with RGB zero, and DST_IN scales each pixel's alpha
        // by it: opacity 128 gives 0x80000000, so an opaque pixel ends near half alpha.
        int colour = (opacity & 0xFF) << 24;
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    private void loadInterstitialAd() {
        if (AdSettings.isTestMode(getApplicationContext())) {
            AdSettings.setTestAdType(AdSettings.TestAdType.DEFAULT);
        }
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        // Because the activity is the listener, load and error results for this interstitial
        // arrive in onAdLoaded and onError below.
        interstitialAd.setAdListener(this);

        interstitialAd.loadAd();


    }

    @Override
    protected void onDestroy() {
        // The banner and the interstitial are released before the superclass tears the activity down.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e("MainActivity", "fb interestial  clicked ");
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {


        // A null error message is not logged.
        if (adError.getErrorMessage() != null) {
            Log.e("MainActivity", "fb interestial error " + adError.getErrorMessage());
        }
    }


    /**
     * interstitial_shown keeps show() to at most one call for each activity instance, even if
     * onAdLoaded fires again.
     */
    private boolean interstitial_shown = false;
    private boolean exit_shown = false;

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("MainActivity", "fb interestial  loaded ");

        // Only an InterstitialAd that reports itself loaded is shown and kept in interstitialAd.
        if (ad instanceof InterstitialAd) {
            if (((InterstitialAd) ad).isAdLoaded()) {

                if (!interstitial_shown) {
                    interstitial_shown = true;
                    ((InterstitialAd) ad).show();
                }

                interstitialAd = (InterstitialAd) ad;
            }


        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.menu, menu);

        // The superclass result decides whether the inflated menu is displayed.
        return (super.onCreateOptionsMenu(menu));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item ids other than share and rate do nothing, yet true is still returned, so every
        // selection counts as handled.
        switch (item.getItemId()) {

            case R.id.share:
                // The shared text is the share_desc string followed by the store page link built
                // from this package name.
                shareItem(getResources().getString(R.string.share_desc) + " https://play.google.com/store/details?id=" + getPackageName());
                break;
            case R.id.rate:
                doRate();

                break;


        }

        return (true);
    }

    public void doRate() {
        // The market: link needs an app store app; with none installed, ActivityNotFoundException
        // sends the user to the same page over http.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + getPackageName())));
        }

    }

    /**
     * Each URL the WebView would load is handed to an external app through ACTION_VIEW, and the
     * progress dialog is hidden. Returning true stops the WebView from loading that URL itself.
     */
    private class WClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(url)));
            progressDialog.hide();
            return true;
        }

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    public void shareItem(String text) {

        // Sends plain text through a chooser; res_share serves as both the subject extra and the
        // chooser title.
        Intent share_intent = new Intent(Intent.ACTION_SEND);
        share_intent.setType("text/plain");
        share_intent.putExtra(Intent.EXTRA_SUBJECT, getResources()
                .getString(R.string.res_share));
        share_intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(share_intent, getResources().getString(R.string.res_share)));
    }
}

/*
 * A preference screen built from R.xml.settings that also shows interstitial ads and lets the user
 * pick a background image. onCreate creates the interstitial and attaches click listeners to
 * preferences it looks up by key. onStart requests an ad each time the screen becomes visible, and
 * the Back key shows that ad before the screen finishes. Picking an image launches a system picker
 * tagged with REQUEST_PICK_IMAGE, and onActivityResult writes the returned URI string into this
 * screen's shared preferences.
 */
package designing.clock.neo18;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class LiveWallpaperSettings extends PreferenceActivity {

    // ---------- AdMob ----------
    private String UnitID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Created in onCreate, which always runs before onStart, so loadInterstitial and
     * showInterstitial find it set.
     */
    private InterstitialAd interstitialAd;
    private View viewAd = null;
    // ---------- AdMob ----------
    // ---------- Key ----------
    public static final String KEY_RANGE5 = "key_range5";
    public static final String KEY_RANGE6 = "key_range6";
    // ---------- Key ----------
    private static final int REQUEST_PICK_IMAGE = 0x00001229;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen requests a new ad.
        loadInterstitial(viewAd);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the findPreference calls below. Otherwise they return null and
        // setting their listeners throws.
        addPreferencesFromResource(R.xml.settings);

        // ---------- AdMob ----------
        interstitialAd = new InterstitialAd(getBaseContext());
        // The unit ID is set before any loadAd call, because the first load only happens later, in
        // onStart.
        interstitialAd.setAdUnitId(UnitID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                String message = String.format("onAdFailedToLoad (%s)",
                        getErrorReason(errorCode));
            }
        });
        // ---------- AdMob ----------

        // Another Applications
        Preference more = findPreference("PreferenceKey");
        more.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Uri uri1 = Uri.parse("market://search?q=pub:sampledeveloper");
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri1);
                try {
                    startActivity(intent1);
                } catch (ActivityNotFoundException e) {
                    // No store app to open the search: the click does nothing.
                }

                // Returning false leaves the click unconsumed, so the preference's own default
                // click handling still runs.
                return false;
            }
        });

        // Open the live wallpaper chooser
        Preference chooser = findPreference("key_live");
        chooser.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent();
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                startActivity(intent);
                return false;
            }
        });

        // Store page of another application
        Preference help = findPreference("PreferenceKey3");
        help.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Uri uri1 = Uri.parse("https://play.google.com/store/apps/details?id=gameclock.systemoverlay");
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri1);
                startActivity(intent1);
                return false;
            }
        });

        Preference image_uri_preference = findPreference("image_uri");
        image_uri_preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    requestPickImage();
                } catch (ActivityNotFoundException e) {
                    // If no activity can handle the picker intent, the user sees an error dialog
                    // instead of the activity crashing.
                    showGalleryNotFoundDialog();
                }
                // Returning true marks the click as handled, whether the picker opened or the
                // dialog was shown.
                return true;
            }
        });
    }

    /**
     * load ad
     */
    public void loadInterstitial(View v) {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /*
     * show ad
     */
    public void showInterstitial(View v, int interval) {
        interstitialAd.show();
    }

    /**
     * Maps the four AdRequest error codes to their constant names. Any other code yields an empty
     * string.
     */
    private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "ERROR_CODE_INTERNAL_ERROR";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "ERROR_CODE_INVALID_REQUEST";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "ERROR_CODE_NETWORK_ERROR";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "ERROR_CODE_NO_FILL";
                break;
        }
        return errorReason;
    }

    @SuppressLint("NewApi")
    private void requestPickImage() {
        // Below KitKat, the picker uses ACTION_GET_CONTENT. From KitKat on, it uses
        // ACTION_OPEN_DOCUMENT, whose URIs can receive the persistable read grant taken in
        // onActivityResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            // Replaces ACTION_PICK set in the constructor, so the intent actually sent is
            // ACTION_GET_CONTENT.
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            // Limits the picker to documents that can be opened as a stream.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.log_debug(String.format("requestCode = %d : resultCode = %d", requestCode, resultCode));

        // Results for other request codes, and cancelled picks, are ignored and leave the stored
        // image unchanged.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            PreferenceManager manager = getPreferenceManager();
            SharedPreferences prefe = manager.getSharedPreferences();
            // The picker returns a content URI string, which is stored as-is under
            // R.string.key_image for the wallpaper to read later. A document picked from API 19
            // on is readable after a restart only with its read permission persisted.
            String imageUri = data.getDataString();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // This is called only on the KitKat-and-later path, where the URI came from
                // ACTION_OPEN_DOCUMENT.
                getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            SharedPreferences.Editor editor = prefe.edit();
            editor.putString(getString(R.string.key_image), imageUri);

            Toast.makeText(this, imageUri, Toast.LENGTH_LONG).show();
            // The commit call sits inside this log message and is the only thing that saves the
            // putString above. If the line is removed, the picked image is never stored. commit
            // writes synchronously and returns whether the write succeeded.
            Utils.log_debug("committion = " + editor.commit() + " : Uri = " + imageUri);
        }
    }

    /**
     * Shown only when launching the image picker throws ActivityNotFoundException.
     */
    private void showGalleryNotFoundDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error");
        builder.setMessage("Gallery is not found");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {	// BACKキーをリッスン
            // Shows the interstitial requested in onStart, then closes the screen.
            showInterstitial(viewAd, 2);
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

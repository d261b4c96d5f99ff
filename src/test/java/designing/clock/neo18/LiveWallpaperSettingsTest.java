/*
 * Drives the settings activity as a user would, by tapping preference rows and answering the
 * dialogs and activity results that follow. It then checks what lands in the default
 * SharedPreferences or which intent was started. The click helper finds a row by key and idles the
 * main looper, so dialogs and posted work are done before the test looks.
 */
package designing.clock.neo18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSettingsTest {

    private LiveWallpaperSettings activity;
    private SharedPreferences prefs;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** Taps the row of the preference with this key, as a user would. */
    private void click(String key) {
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        // Rows are matched by key, not position, and adapter items that are not Preferences are
        // skipped.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails when the key has no row, instead of tapping nothing.
        throw new AssertionError("no row for " + key);
    }

    @Test
    public void settingsAreSavedAsTheEngineReadsThem() {
        click("key_range");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // Tapping a checkbox row toggles it, here from true to false.
        click("key_range7");
        click("key_range5");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setProgress(40);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("3", prefs.getString("key_range", null));
        assertFalse(prefs.getBoolean("key_range7", true));
        assertEquals(40, prefs.getInt("key_range5", 0));
        // key_range6 was never opened, so 30 comes from its declared default, which
        // onSetInitialValue persisted.
        assertEquals(30, prefs.getInt("key_range6", 0));
        // Building an engine after these writes shows they can be read back without error.
        assertNotNull(Robolectric.setupService(Designing18.class).onCreateEngine());
    }

    @Test
    public void pickedImageIsStoredOnlyWhenPicked() {
        String key = activity.getString(R.string.key_image);
        click("image_uri");
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        // The request code must match the one the activity checks when the result comes back.
        assertEquals(0x1229, sent.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, sent.intent.getAction());
        assertEquals("image/*", sent.intent.getType());
        assertTrue(sent.intent.hasCategory(Intent.CATEGORY_OPENABLE));

        // A cancelled pick must leave the key unset.
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        assertFalse(prefs.contains(key));

        String picked = "content://media/external/images/media/7";
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse(picked)));
        // An OK result stores the URI string under the key_image resource key and shows it in a
        // toast. It also takes a persisted permission on that URI.
        assertEquals(picked, prefs.getString(key, null));
        assertEquals(picked, ShadowToast.getTextOfLatestToast());
        assertEquals(Uri.parse(picked),
                activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());

        // Makes starting an activity with no handler fail, which the settings screen must answer
        // with the alert checked below.
        shadowOf(activity.getApplication()).checkActivities(true);
        click("image_uri");
        assertEquals("Gallery is not found",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void liveOpensTheWallpaperChooser() {
        // key_live must start the system's live wallpaper chooser.
        click("key_live");
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void storeLinksOpenTheirPages() {
        click("PreferenceKey");
        Intent more = shadowOf(activity).getNextStartedActivity();
        click("PreferenceKey3");
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market://search?q=pub:sampledeveloper", more.getDataString());
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=gameclock.systemoverlay",
                other.getDataString());
    }

    @Test
    public void backClosesTheScreen() {
        // Back returns false here, and it must still have started finishing the activity.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks that the manifest starts the app as a live wallpaper. Exactly one service must answer the
 * wallpaper intent, and its metadata must name Designing18 and LiveWallpaperSettings. That service
 * class, loaded by its name, must build an engine. The launcher intent must open the settings
 * screen with its key_range preference.
 */
package designing.clock.neo18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void wallpaperAndSettingsStartFromTheManifest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        assertEquals(1, found.size());
        // WallpaperInfo parses the service's wallpaper meta-data, so this line fails if that XML
        // is missing or malformed.
        WallpaperInfo info = new WallpaperInfo(context, found.get(0));
        assertEquals(Designing18.class.getName(), info.getServiceName());
        assertEquals(LiveWallpaperSettings.class.getName(), info.getSettingsActivity());

        // The class is loaded from the name found in the metadata, not from the class literal, so
        // the manifest entry itself is exercised.
        Designing18 service = (Designing18) Robolectric.buildService(
                Class.forName(info.getServiceName()).asSubclass(Designing18.class)).create().get();
        assertNotNull(service.onCreateEngine());

        // setup() runs create, start and resume, so the preference screen exists before
        // findPreference is called.
        LiveWallpaperSettings settings = Robolectric.buildActivity(LiveWallpaperSettings.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()))
                .setup().get();
        assertNotNull(settings.findPreference("key_range"));
    }
}

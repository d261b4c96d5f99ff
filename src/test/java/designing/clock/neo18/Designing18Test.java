/*
 * Drives Designing18's wallpaper engine against a 320 by 470 bitmap. It checks the clock, seconds,
 * date, battery figure and background by sampling one pixel per glyph cell and comparing it with
 * the matching drawable. Each test calls place first, which writes the size and origin preferences
 * and only then lets the proxy holder hand out canvases. frame then makes the engine draw by
 * toggling visibility. Expected colours are pixel (0,0) of each drawable, so a check passes only
 * when a cell's centre has that colour.
 */
package designing.clock.neo18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Designing18Test {

    // Robolectric's display is 320 wide and 470 high, so a glyph unit is 320/80 = 4 px (drow_8)
    // and the origin is 3 px per percent of width and 4 px per percent of height.
    private static final int SIZE = 5;
    /**
     * Every Canvas the holder returns draws into this one bitmap, so a later frame replaces
     * earlier pixels only where it draws.
     */
    private final Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
    /**
     * Until place sets this, lockCanvas returns null.
     */
    private boolean surface;
    /**
     * Counts lockCanvas calls. Tests compare it before and after an event to see whether a frame
     * was drawn.
     */
    private int frames;
    /** No surface until the test has set the preferences, then a Canvas over screen. */
    private final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(
            SurfaceHolder.class.getClassLoader(), new Class<?>[] {SurfaceHolder.class},
            (proxy, method, args) -> {
                // Calls such as unlockCanvasAndPost do nothing, so the bitmap keeps what was
                // drawn.
                if (!surface || !method.getName().equals("lockCanvas")) {
                    return null;
                }
                frames++;
                return new Canvas(screen);
            });
    private Designing18 service;
    private Designing18.LiveWallpaperEngine engine;
    private SharedPreferences prefs;
    private int ox;
    private int oy;

    @Before
    public void start() {
        // setupService creates the service and runs onCreate before the engine is built on it.
        service = Robolectric.setupService(Designing18.class);
        prefs = PreferenceManager.getDefaultSharedPreferences(service);
        // The inner engine class needs an outer instance, hence service.new. The override points
        // drawing at screen instead of a real surface.
        engine = service.new LiveWallpaperEngine(service.getResources()) {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return holder;
            }
        };
    }

    /** Sets the clock's place and size, then gives the engine its surface. */
    private void place(int left, int top) {
        // key_range4 is written as a string but key_range5 and key_range6 as ints, as
        // SeekBarPreference stores them. commit makes the values visible before the next frame.
        prefs.edit().putString("key_range4", String.valueOf(SIZE))
                .putInt("key_range5", left).putInt("key_range6", top).commit();
        // Integer division runs first, so 320 / 100 is 3. Thus place(10, 20) gives ox 30 and oy 4
        // * 20 = 80.
        ox = 320 / 100 * left;
        oy = 470 / 100 * top;
        // Set last, so no frame reaches screen before the preferences hold the test's values.
        surface = true;
    }

    /** Shows the wallpaper for one frame, again if the clock's second changed meanwhile. */
    private Calendar frame() {
        Calendar before;
        Calendar after;
        // Retries when the second ticks over during the draw, so the returned time matches the
        // digits on screen. Comparing whole epoch seconds also catches minute, hour and day
        // changes.
        do {
            before = Calendar.getInstance();
            // Becoming visible draws a frame, and hiding right away stops any further ones.
            engine.onVisibilityChanged(true);
            engine.onVisibilityChanged(false);
            after = Calendar.getInstance();
        } while (before.getTimeInMillis() / 1000 != after.getTimeInMillis() / 1000);
        return after;
    }

    private int colour(String drawable) {
        int id = service.getResources().getIdentifier(drawable, "drawable", service.getPackageName());
        // The drawable's top-left pixel is taken as the colour its glyph shows on screen.
        return BitmapFactory.decodeResource(service.getResources(), id).getPixel(0, 0);
    }

    /** The pixel in the middle of a glyph cell, in glyph units from the origin. */
    private int at(int x, int y, int width, int height) {
        // Worked example: at(8, 0, 8, 12) samples x ox + 40 + 20 and y oy + 0 + 30.
        return screen.getPixel(ox + SIZE * x + SIZE * width / 2, oy + SIZE * y + SIZE * height / 2);
    }

    private void assertClock(char set, Calendar time) {
        int hour = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);
        // Uses the tens and units of the 24-hour hour. With set 'a', hour 9 expects suujia00 and
        // then suujia09. The konma cell is 2 units wide, so the minutes start at unit 18.
        assertEquals(colour("suuji" + set + "0" + hour / 10), at(0, 0, 8, 12));
        assertEquals(colour("suuji" + set + "0" + hour % 10), at(8, 0, 8, 12));
        assertEquals(colour("konma" + set), at(16, 0, 2, 12));
        assertEquals(colour("suuji" + set + "0" + minute / 10), at(18, 0, 8, 12));
        assertEquals(colour("suuji" + set + "0" + minute % 10), at(26, 0, 8, 12));
    }

    @Test
    public void hoursAndMinutesAreDrawnInTheChosenGlyphs() {
        place(10, 20);
        assertClock('a', frame());
        // key_range8 set to "3" must switch every name to set letter c.
        prefs.edit().putString("key_range8", "3").commit();
        assertClock('c', frame());
    }

    @Test
    public void secondsRowFollowsItsSetting() {
        place(0, 30);
        int second = frame().get(Calendar.SECOND);
        // The seconds use 4 by 4 cells on row 8, after a 2-unit sena cell.
        assertEquals(colour("sena"), at(34, 8, 2, 4));
        assertEquals(colour("suuji32a0" + second / 10), at(36, 8, 4, 4));
        assertEquals(colour("suuji32a0" + second % 10), at(40, 8, 4, 4));

        // With key_range7 off, those cells must show kabe04 instead.
        prefs.edit().putBoolean("key_range7", false).commit();
        frame();
        assertEquals(colour("kabe04"), at(34, 8, 2, 4));
        assertEquals(colour("kabe04"), at(40, 8, 4, 4));
    }

    @Test
    public void dateRowFollowsItsSetting() {
        place(0, 30);
        Calendar time = frame();
        String year = String.valueOf(time.get(Calendar.YEAR));
        for (int i = 0; i < 4; i++) {
            // The four year digits sit in adjacent 4-unit cells from x 0 on row 13.
            assertEquals(colour("suuji32a0" + year.charAt(i)), at(4 * i, 13, 4, 4));
        }
        String[] days = {"sunaya", "mondaya", "tuesdaya", "wednesdaya", "thursdaya", "fridaya", "saturdaya"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one to index days.
        assertEquals(colour(days[time.get(Calendar.DAY_OF_WEEK) - 1]), at(18, 13, 20, 4));
        int day = time.get(Calendar.DAY_OF_MONTH);
        assertEquals(colour("suuji32a0" + day / 10), at(0, 17, 4, 4));
        assertEquals(colour("suuji32a0" + day % 10), at(4, 17, 4, 4));
        // MONTH is zero-based, so March gives 2 + 1 and the name tukia03.
        assertEquals(colour(String.format("tukia%02d", time.get(Calendar.MONTH) + 1)), at(10, 17, 16, 4));
        // Cells 28, 32 and 36 hold the battery figure, which must read 000 before any battery
        // broadcast.
        for (int x = 28; x <= 36; x += 4) {
            assertEquals(colour("suuji32a00"), at(x, 17, 4, 4));
        }
        assertEquals(colour("paaa"), at(40, 17, 4, 4));

        // With key_range9 off, the year, weekday, month and paaa cells must show kabe04.
        prefs.edit().putBoolean("key_range9", false).commit();
        frame();
        assertEquals(colour("kabe04"), at(0, 13, 4, 4));
        assertEquals(colour("kabe04"), at(18, 13, 20, 4));
        assertEquals(colour("kabe04"), at(10, 17, 16, 4));
        assertEquals(colour("kabe04"), at(40, 17, 4, 4));
    }

    @Test
    public void batteryBroadcastGivesThePercentDrawn() {
        place(0, 30);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 90).putExtra(BatteryManager.EXTRA_SCALE, 200);
        service.sendBroadcast(battery);
        // The broadcast is delivered through the paused main looper, so idle runs the receiver
        // before the frame.
        shadowOf(Looper.getMainLooper()).idle();
        frame();
        assertEquals(colour("suuji32a00"), at(28, 17, 4, 4));
        assertEquals(colour("suuji32a04"), at(32, 17, 4, 4));
        assertEquals(colour("suuji32a05"), at(36, 17, 4, 4));

        // After onDestroy the same broadcast must not lead to another lockCanvas.
        engine.onDestroy();
        int shown = frames;
        service.sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, frames);
    }

    @Test
    public void backgroundIsTheChosenPictureColourOrImage() throws Exception {
        place(0, 30);
        for (int picture = 1; picture <= 5; picture++) {
            prefs.edit().putString("key_range2", String.valueOf(picture)).commit();
            frame();
            // Sampled near the bottom-right corner, outside the clock placed from y 120.
            assertEquals(colour("kabe0" + picture), screen.getPixel(300, 450));
        }

        // key_range "3" selects a plain colour, taken from key_range3 as a # hex string.
        prefs.edit().putString("key_range", "3").putString("key_range3", "#0044CC").commit();
        frame();
        assertEquals(Color.parseColor("#0044CC"), screen.getPixel(300, 450));

        File file = File.createTempFile("picked", ".png");
        String key = service.getString(R.string.key_image);
        // key_range "1" uses the picked image. A URI to a file that does not exist must fall back
        // to the kabe drawable.
        prefs.edit().putString(key, Uri.fromFile(new File(file.getPath() + ".gone")).toString())
                .putString("key_range", "1").commit();
        frame();
        assertEquals(colour("kabe"), screen.getPixel(300, 450));

        Bitmap picked = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A single-colour image, so any scaling still gives this colour at the sample point.
        picked.eraseColor(Color.rgb(0x12, 0x34, 0x56));
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Changing only the stored URI must make the next frame load the new file.
        prefs.edit().putString(key, Uri.fromFile(file).toString()).commit();
        frame();
        assertEquals(Color.rgb(0x12, 0x34, 0x56), screen.getPixel(300, 450));
    }

    @Test
    public void changesRedrawAtOnceAndVisibilityRunsTheFrames() {
        place(0, 30);
        prefs.edit().putString("key_range", "3").putString("key_range3", "#CC0000").commit();
        // No frame() call here: committing the preferences alone must already have redrawn.
        assertEquals(Color.parseColor("#CC0000"), screen.getPixel(300, 450));

        engine.onVisibilityChanged(true);
        int shown = frames;
        // While visible, the engine keeps queueing frames on the main looper, so 10 ms of looper
        // time adds some.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(frames > shown);
        engine.onVisibilityChanged(false);
        shown = frames;
        // Once hidden, no further frames may run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(shown, frames);
    }
}

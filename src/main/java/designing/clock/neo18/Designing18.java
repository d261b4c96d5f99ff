/*
 * Runs an Android live wallpaper that paints a digital clock from bitmap glyphs over a background,
 * which is a user image, a built-in picture or a solid colour. The clock shows hours and minutes
 * with a separator, optional seconds, and an optional date block with year, weekday, day, month
 * and battery percentage. The engine constructor derives its glyph size units from the display
 * width, registers a battery receiver and a preference listener, and replays the preference
 * callback once per key to load settings, background and glyphs. The preference callback, the
 * battery receiver, offset changes and a Handler runnable all call drawFrame, which locks the
 * surface canvas, draws each layer and posts it. drawFrame also re-queues the runnable while the
 * wallpaper is visible, and onVisibilityChanged starts or stops that loop. All of these share the
 * engine's fields, so drawFrame draws whatever the last callback stored.
 */
package designing.clock.neo18;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Service side of the wallpaper: it only hands out engines, while each engine does its own
 * loading, scheduling and drawing on the one mHandler below.
 */
public class Designing18 extends WallpaperService {

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the service. Each engine queues its own runLiveWallPaper instance here, and removeCallbacks
     * matches by that instance, so engines do not cancel each other's frames.
     */
    private final Handler mHandler = new Handler();

    @Override
    public Engine onCreateEngine() {
        // Each call builds a fresh engine, and each engine registers its own battery receiver and
        // preference listener in its constructor, which its onDestroy releases.
        return new LiveWallpaperEngine(getResources());
    }


    /**
     * Holds every setting, bitmap and layout unit the clock needs. The preference callback writes
     * them and drawFrame reads them, while the battery receiver and the runnable feed in the
     * battery level and the current time.
     */
    class LiveWallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        private static final String TAG = "WallpaperEngine";

        /**
         * Background for backgroundType 1, decoded from the content URI stored in preferences;
         * drawFrame replaces it with a copy scaled to the display size.
         */
        private Bitmap image;
        /**
         * Decoded once when the engine is built, and drawn instead of image whenever scaling or
         * drawing image throws, for example when image is null.
         */
        private Bitmap fallbackImage = BitmapFactory.decodeResource(getResources(), R.drawable.kabe);
        /**
         * Background for backgroundType 2, one of the five built-in pictures chosen by
         * pictureNumber; drawFrame also replaces it with a display-sized copy on each frame.
         */
        private Bitmap pictureImage;
        /**
         * dp_w and dp_h are the display size in pixels measured in the constructor; delayTime is
         * the Handler delay in milliseconds between frames.
         */
        private int dp_w, dp_h, delayTime;
        /**
         * Size units for glyphs, all derived from dp_w in the constructor and multiplied by range4
         * when drawing; the constructor traces their values for one width.
         */
        private int drow_16, drow_40, drow_24, drow_32, drow_8, drow_4;
        /**
         * Mirrors the last onVisibilityChanged value and is cleared in onSurfaceDestroyed;
         * drawFrame queues the next frame only while it is true.
         */
        private boolean visible;
        private boolean mChanged;
        private float mXOffset;
        private float mXOffsetStep;
        /**
         * 1 draws image, 2 draws pictureImage and 3 fills with backgroundColour. The value is
         * parsed from the string preference key_range, with default 2.
         */
        private int backgroundType;
        /**
         * Values 1 to 5 select the built-in pictures; read from key_range2 with default 4.
         */
        private int pictureNumber;
        /**
         * Colour string from key_range3, default "#000000", handed to Color.parseColor on every
         * frame.
         */
        private String backgroundColour;
        /**
         * Scale factor from key_range4, default 5. It multiplies every glyph size and every offset
         * inside the clock block, so the whole layout grows together around the same origin.
         */
        private int range4;
        /**
         * range5 and range6 place the top-left corner of the clock as whole percentages of the
         * display width and height. They are read on every preference callback, with defaults 0
         * and 30.
         */
        private int range5;
        private int range6;
        /**
         * showSeconds and showDate switch the seconds group and the date block on or off; glyphSet
         * 1 to 7 chooses which resource set fills the glyph arrays.
         */
        private boolean showSeconds;
        private int glyphSet;
        private boolean showDate;
        /**
         * Separator glyphs: konma sits between hours and minutes, sen comes before the seconds
         * digits and paa follows the battery digits. drawFrame replaces each one with its scaled
         * copy.
         */
        private Bitmap sen;
        private Bitmap paa;
        private Bitmap konma;
        /**
         * Large digits indexed by their value 0 to 9, drawn for hours and minutes at drow_16 by
         * drow_24, times range4.
         */
        private Bitmap[] suuji = new Bitmap[10];
        /**
         * Small digits indexed by their value 0 to 9, drawn square at drow_8 times range4 for
         * seconds, year, day of month and battery.
         */
        private Bitmap[] suuji2 = new Bitmap[10];
        /**
         * Thirteen slots so that Calendar.MONTH + 1, which runs 1 to 12, indexes directly; slot 0
         * holds a copy of the first month image.
         */
        private Bitmap[] tuki = new Bitmap[13];
        /**
         * Eight slots so that Calendar.DAY_OF_WEEK, which runs from 1 for SUNDAY to 7 for
         * SATURDAY, indexes directly; slot 0 repeats the Sunday image.
         */
        private Bitmap[] youbi = new Bitmap[8];
        /**
         * Battery percentage computed by mBroadcastReceiver; it stays 0 until the first battery
         * broadcast arrives.
         */
        private int battery;
        

        /**
         * One frame tick: take a fresh time, then draw. drawFrame queues this same runnable again
         * while visible, so the two together form the redraw loop.
         */
        private final Runnable runLiveWallPaper = new Runnable() {
            @Override
            public void run() {
                // Calendar.getInstance gives the current time in the default time zone. One
                // snapshot per tick keeps every digit in a frame consistent.
                currentTime = Calendar.getInstance();
                drawFrame();
            }
        };

        /**
         * Time snapshot read for all digits in a frame. Only the runnable and the constructor
         * refresh it, so a redraw from a preference, battery or offset callback shows the last
         * snapshot.
         */
        private Calendar currentTime;
        /**
         * コンストラクタ.
         *
         * @param r resources
         */
        public LiveWallpaperEngine(final Resources r) {
            super();
            // The size comes from the default display through the window manager, not from the
            // wallpaper surface.
            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display dp = wm.getDefaultDisplay();
            // getSize needs API 13, so older releases fall back to the separate width and height
            // getters.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2){
                //API13 より前のバージョン
                dp_w = dp.getWidth();
                dp_h = dp.getHeight();
            } else { 
                //API13 以降
                Point size = new Point();
                dp.getSize(size);
                dp_w = size.x;
                dp_h = size.y;
            }
            // Integer division truncates each unit. For dp_w 1080: drow_16 is 27, drow_24 is 40
            // (1080/20 is 54, times 3 is 162, divided by 4 is 40), drow_32 is 54, drow_4 is 6,
            // drow_8 is 13 and drow_40 is 67. The layout examples in drawFrame use these values
            // with range4 5.
            drow_16 = (dp_w / 40);
            drow_24 = (dp_w / 20 * 3 / 4);
            drow_32 = ((dp_w / 20));
            drow_4 = (dp_w / 160);
            drow_8 = (dp_w / 80);
            drow_40 = (dp_w / 4 / 4);

            // Requests the next frame one millisecond after each draw, so the redraw rate is
            // bounded mostly by how long drawFrame itself takes.
            delayTime = 1;

            // Must be set before the forced preference callbacks below, because each of them ends
            // in drawFrame, which reads currentTime.
            currentTime = Calendar.getInstance();

            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the latest
            // battery state soon after registering, not only on the next change.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // mBroadcastReceiver is declared further down, but as an instance field initializer it
            // is already built before this constructor body runs.
            registerReceiver(mBroadcastReceiver , filter);
            // The engine itself is the listener; onDestroy unregisters it from this same default
            // preferences instance.
            SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            setting.registerOnSharedPreferenceChangeListener(this);
            // 現在の設定値を読み込むため強制的にコールバックを発生する
            onSharedPreferenceChanged(setting, "key_range");
            // Sets pictureNumber and, when backgroundType is 2, decodes the matching picture. The
            // key_range call above ran while pictureNumber was still 0 and decoded nothing.
            onSharedPreferenceChanged(setting, "key_range2");
            onSharedPreferenceChanged(setting, "key_range3");
            // Until this call range4 is 0, so any draw that happened before it would ask for
            // zero-sized glyphs.
            onSharedPreferenceChanged(setting, "key_range4");
            // range5 and range6 are read again on every callback whatever the key, so these two
            // calls only repeat that read and the reloads.
            onSharedPreferenceChanged(setting, "key_range5");
            onSharedPreferenceChanged(setting, "key_range6");
            // Sets showSeconds. The getBoolean default is true, so seconds show when the
            // preference has never been saved.
            onSharedPreferenceChanged(setting, "key_range7");
            // glyphSet stays 0 until this call, so the earlier forced calls load no digit, month,
            // weekday or separator bitmaps. Every forced call also runs the background reload and
            // drawFrame once.
            onSharedPreferenceChanged(setting, "key_range8");
            // showSeconds and showDate stay false until their own calls here, so earlier forced
            // draws skip the seconds and date rows.
            onSharedPreferenceChanged(setting, "key_range9");
        }

        // 設定で指定された画像のUri文字列を返します
        private String getImageUriString() {

            // Reads the preference whose key is the string resource key_image, and returns null
            // when nothing is stored. In that case Uri.parse throws inside the caller's try, which
            // leaves image as it was.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            return sharedPreferences.getString(getApplicationContext().getString(R.string.key_image), null);



        }
        // 指定された画像のUri文字列からBitmapを生成して返します
        private Bitmap createBitmap(Uri imageUri) throws IOException {

            // Throws FileNotFoundException for a URI that cannot be opened. decodeStream returns
            // null for data it cannot decode. The stream is closed once decoded.
            try (InputStream is = getApplicationContext().getContentResolver().openInputStream(imageUri)) {
                return BitmapFactory.decodeStream(is);
            }

        }

        // 設定が変更された際のコールバック
        @Override
        public void onSharedPreferenceChanged(
                SharedPreferences sharedPreferences, String key) {
            // Each call applies only the preference named by key. It then reruns the background
            // load, the full glyph-set load and a redraw, whatever key changed.
            if(key.equals("key_range")) {
                // List-style values are stored as strings and parsed here; a non-numeric string
                // makes parseInt throw out of the callback before anything is reloaded.
                backgroundType = Integer.parseInt(sharedPreferences.getString(key, "2"));
            }
            if(key.equals("key_range2")) {
                pictureNumber = Integer.parseInt(sharedPreferences.getString(key, "4"));
            }
            if(key.equals("key_range3")) {
                backgroundColour = sharedPreferences.getString(key, "#000000");
            }
            if(key.equals("key_range4")) {
                range4 = Integer.parseInt(sharedPreferences.getString(key, "5"));
            }
            if(key.equals("key_range8")) {
                // The default 1 applies only when the preference is missing. The field itself
                // stays 0 until this key is seen, so no glyph branch runs before then.
                glyphSet = Integer.parseInt(sharedPreferences.getString(key, "1"));
            }
            // Read as ints on every call, not only for their own keys. The positions use
            // truncating division before multiplying: with dp_w 1080 and range5 10 the clock
            // starts at x = 1080/100*10 = 100, not 108.
            range5 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("key_range5", 0);
            range6 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("key_range6", 30);
            if(key.equals("key_range7")) {
                // Unlike range5 and range6, the boolean settings are read only when their own key
                // arrives; otherwise showSeconds and showDate keep their last values.
                showSeconds = sharedPreferences.getBoolean("key_range7", true);
            }
            if(key.equals("key_range9")) {
                showDate = sharedPreferences.getBoolean("key_range9", true);
            }
            // While type 1 is active, the chosen image is reopened and decoded on every preference
            // change, not only when the image key changes.
            if (backgroundType == 1) {
                try {
                    // 設定値からUri文字列を取得します
                    String uriString = getImageUriString();
                    // Uri文字列からBitmapイメージを生成します
                    Uri imageUri = Uri.parse(uriString);
                    // A URI that cannot be opened throws into the catch below and keeps the old
                    // image. Data that cannot be decoded stores null; drawFrame's scaling then
                    // throws and falls back to fallbackImage.
                    image = createBitmap(imageUri);
                    // The log only records whether the image load succeeded; on failure the stack
                    // trace goes to standard error.
                    Log.i("BindService","OK");
                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("BindService","NG");
                }
            } else if (backgroundType == 2) {
                // Picks one of the five built-in backgrounds. Any other value keeps the previous
                // pictureImage.
                if (pictureNumber == 1) {
                    pictureImage = BitmapFactory.decodeResource(getResources(), R.drawable.kabe01);
                } else if (pictureNumber == 2) {
                    pictureImage = BitmapFactory.decodeResource(getResources(), R.drawable.kabe02);
                } else if (pictureNumber == 3) {
                    pictureImage = BitmapFactory.decodeResource(getResources(), R.drawable.kabe03);
                } else if (pictureNumber == 4) {
                    pictureImage = BitmapFactory.decodeResource(getResources(), R.drawable.kabe04);
                } else if (pictureNumber == 5) {
                    pictureImage = BitmapFactory.decodeResource(getResources(), R.drawable.kabe05);
                }
            }

            // Every call decodes all 44 glyph bitmaps afresh: 10 large digits, 10 small digits, 13
            // month slots, 8 weekday slots and 3 separators. This also undoes drawFrame's in-place
            // scaling, so the first frame after a settings change scales from the original
            // resources. A glyphSet outside 1 to 7 keeps whatever bitmaps were loaded before, or
            // null if none were loaded.
            if(glyphSet == 1) {

                suuji[0] = BitmapFactory.decodeResource(getResources(), R.drawable.suujia00);
                suuji[1] = BitmapFactory.decodeResource(getResources(), R.drawable.suujia01);
                suuji[2] = BitmapFactory.decodeResource(getResources(), R.drawable.suujia02);
                suuji[3] = BitmapFactory.decodeResource(getResources(), R.drawable.suujia03);
                suuji[4] = BitmapFactory.decodeResource(getResources(), R.drawable.suujia04);
                suuji[5] = BitmapFactory.decodeResource(getResources(), R.drawable.suujia05);
                suuji[6] = BitmapFactory.decodeResource(getResources(), R.drawable.suujia06);
                suuji[7] = BitmapFactory.decodeResource(getResources(), R.drawable.suujia07);
                suuji[8] = BitmapFactory.decodeResource(getResources(), R.drawable.suujia08);
                suuji[9] = BitmapFactory.decodeResource(getResources(), R.drawable.suujia09);
                
                suuji2[0] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32a00);
                suuji2[1] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32a01);
                suuji2[2] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32a02);
                suuji2[3] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32a03);
                suuji2[4] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32a04);
                suuji2[5] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32a05);
                suuji2[6] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32a06);
                suuji2[7] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32a07);
                suuji2[8] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32a08);
                suuji2[9] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32a09);

                // Slots 0 and 1 take the same resource; drawFrame only ever indexes slots 1 to 12.
                tuki[0] = BitmapFactory.decodeResource(getResources(), R.drawable.tukia01);
                tuki[1] = BitmapFactory.decodeResource(getResources(), R.drawable.tukia01);
                tuki[2] = BitmapFactory.decodeResource(getResources(), R.drawable.tukia02);
                tuki[3] = BitmapFactory.decodeResource(getResources(), R.drawable.tukia03);
                tuki[4] = BitmapFactory.decodeResource(getResources(), R.drawable.tukia04);
                tuki[5] = BitmapFactory.decodeResource(getResources(), R.drawable.tukia05);
                tuki[6] = BitmapFactory.decodeResource(getResources(), R.drawable.tukia06);
                tuki[7] = BitmapFactory.decodeResource(getResources(), R.drawable.tukia07);
                tuki[8] = BitmapFactory.decodeResource(getResources(), R.drawable.tukia08);
                tuki[9] = BitmapFactory.decodeResource(getResources(), R.drawable.tukia09);
                tuki[10] = BitmapFactory.decodeResource(getResources(), R.drawable.tukia10);
                tuki[11] = BitmapFactory.decodeResource(getResources(), R.drawable.tukia11);
                tuki[12] = BitmapFactory.decodeResource(getResources(), R.drawable.tukia12);

                // Slot 0 duplicates Sunday for the same reason as the month table: DAY_OF_WEEK
                // never yields 0.
                youbi[0] = BitmapFactory.decodeResource(getResources(), R.drawable.sunaya);
                youbi[1] = BitmapFactory.decodeResource(getResources(), R.drawable.sunaya);
                youbi[2] = BitmapFactory.decodeResource(getResources(), R.drawable.mondaya);
                youbi[3] = BitmapFactory.decodeResource(getResources(), R.drawable.tuesdaya);
                youbi[4] = BitmapFactory.decodeResource(getResources(), R.drawable.wednesdaya);
                youbi[5] = BitmapFactory.decodeResource(getResources(), R.drawable.thursdaya);
                youbi[6] = BitmapFactory.decodeResource(getResources(), R.drawable.fridaya);
                youbi[7] = BitmapFactory.decodeResource(getResources(), R.drawable.saturdaya);

                konma = BitmapFactory.decodeResource(getResources(), R.drawable.konmaa);
                paa = BitmapFactory.decodeResource(getResources(), R.drawable.paaa);
                sen = BitmapFactory.decodeResource(getResources(), R.drawable.sena);

            } else if(glyphSet == 2) {

                // Sets 2 through 7 fill exactly the same slots in the same order as set 1 and
                // differ only in their resource suffix. A new set must fill all 44 slots, or
                // drawFrame will scale a stale or null bitmap.
                suuji[0] = BitmapFactory.decodeResource(getResources(), R.drawable.suujib00);
                suuji[1] = BitmapFactory.decodeResource(getResources(), R.drawable.suujib01);
                suuji[2] = BitmapFactory.decodeResource(getResources(), R.drawable.suujib02);
                suuji[3] = BitmapFactory.decodeResource(getResources(), R.drawable.suujib03);
                suuji[4] = BitmapFactory.decodeResource(getResources(), R.drawable.suujib04);
                suuji[5] = BitmapFactory.decodeResource(getResources(), R.drawable.suujib05);
                suuji[6] = BitmapFactory.decodeResource(getResources(), R.drawable.suujib06);
                suuji[7] = BitmapFactory.decodeResource(getResources(), R.drawable.suujib07);
                suuji[8] = BitmapFactory.decodeResource(getResources(), R.drawable.suujib08);
                suuji[9] = BitmapFactory.decodeResource(getResources(), R.drawable.suujib09);

                suuji2[0] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32b00);
                suuji2[1] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32b01);
                suuji2[2] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32b02);
                suuji2[3] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32b03);
                suuji2[4] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32b04);
                suuji2[5] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32b05);
                suuji2[6] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32b06);
                suuji2[7] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32b07);
                suuji2[8] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32b08);
                suuji2[9] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32b09);

                tuki[0] = BitmapFactory.decodeResource(getResources(), R.drawable.tukib01);
                tuki[1] = BitmapFactory.decodeResource(getResources(), R.drawable.tukib01);
                tuki[2] = BitmapFactory.decodeResource(getResources(), R.drawable.tukib02);
                tuki[3] = BitmapFactory.decodeResource(getResources(), R.drawable.tukib03);
                tuki[4] = BitmapFactory.decodeResource(getResources(), R.drawable.tukib04);
                tuki[5] = BitmapFactory.decodeResource(getResources(), R.drawable.tukib05);
                tuki[6] = BitmapFactory.decodeResource(getResources(), R.drawable.tukib06);
                tuki[7] = BitmapFactory.decodeResource(getResources(), R.drawable.tukib07);
                tuki[8] = BitmapFactory.decodeResource(getResources(), R.drawable.tukib08);
                tuki[9] = BitmapFactory.decodeResource(getResources(), R.drawable.tukib09);
                tuki[10] = BitmapFactory.decodeResource(getResources(), R.drawable.tukib10);
                tuki[11] = BitmapFactory.decodeResource(getResources(), R.drawable.tukib11);
                tuki[12] = BitmapFactory.decodeResource(getResources(), R.drawable.tukib12);
                
                youbi[0] = BitmapFactory.decodeResource(getResources(), R.drawable.sunayb);
                youbi[1] = BitmapFactory.decodeResource(getResources(), R.drawable.sunayb);
                youbi[2] = BitmapFactory.decodeResource(getResources(), R.drawable.mondayb);
                youbi[3] = BitmapFactory.decodeResource(getResources(), R.drawable.tuesdayb);
                youbi[4] = BitmapFactory.decodeResource(getResources(), R.drawable.wednesdayb);
                youbi[5] = BitmapFactory.decodeResource(getResources(), R.drawable.thursdayb);
                youbi[6] = BitmapFactory.decodeResource(getResources(), R.drawable.fridayb);
                youbi[7] = BitmapFactory.decodeResource(getResources(), R.drawable.saturdayb);

                konma = BitmapFactory.decodeResource(getResources(), R.drawable.konmab);
                paa = BitmapFactory.decodeResource(getResources(), R.drawable.paab);
                sen = BitmapFactory.decodeResource(getResources(), R.drawable.senb);

            } else if(glyphSet == 3) {

                suuji[0] = BitmapFactory.decodeResource(getResources(), R.drawable.suujic00);
                suuji[1] = BitmapFactory.decodeResource(getResources(), R.drawable.suujic01);
                suuji[2] = BitmapFactory.decodeResource(getResources(), R.drawable.suujic02);
                suuji[3] = BitmapFactory.decodeResource(getResources(), R.drawable.suujic03);
                suuji[4] = BitmapFactory.decodeResource(getResources(), R.drawable.suujic04);
                suuji[5] = BitmapFactory.decodeResource(getResources(), R.drawable.suujic05);
                suuji[6] = BitmapFactory.decodeResource(getResources(), R.drawable.suujic06);
                suuji[7] = BitmapFactory.decodeResource(getResources(), R.drawable.suujic07);
                suuji[8] = BitmapFactory.decodeResource(getResources(), R.drawable.suujic08);
                suuji[9] = BitmapFactory.decodeResource(getResources(), R.drawable.suujic09);

                suuji2[0] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32c00);
                suuji2[1] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32c01);
                suuji2[2] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32c02);
                suuji2[3] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32c03);
                suuji2[4] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32c04);
                suuji2[5] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32c05);
                suuji2[6] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32c06);
                suuji2[7] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32c07);
                suuji2[8] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32c08);
                suuji2[9] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32c09);

                tuki[0] = BitmapFactory.decodeResource(getResources(), R.drawable.tukic01);
                tuki[1] = BitmapFactory.decodeResource(getResources(), R.drawable.tukic01);
                tuki[2] = BitmapFactory.decodeResource(getResources(), R.drawable.tukic02);
                tuki[3] = BitmapFactory.decodeResource(getResources(), R.drawable.tukic03);
                tuki[4] = BitmapFactory.decodeResource(getResources(), R.drawable.tukic04);
                tuki[5] = BitmapFactory.decodeResource(getResources(), R.drawable.tukic05);
                tuki[6] = BitmapFactory.decodeResource(getResources(), R.drawable.tukic06);
                tuki[7] = BitmapFactory.decodeResource(getResources(), R.drawable.tukic07);
                tuki[8] = BitmapFactory.decodeResource(getResources(), R.drawable.tukic08);
                tuki[9] = BitmapFactory.decodeResource(getResources(), R.drawable.tukic09);
                tuki[10] = BitmapFactory.decodeResource(getResources(), R.drawable.tukic10);
                tuki[11] = BitmapFactory.decodeResource(getResources(), R.drawable.tukic11);
                tuki[12] = BitmapFactory.decodeResource(getResources(), R.drawable.tukic12);
                
                youbi[0] = BitmapFactory.decodeResource(getResources(), R.drawable.sunayc);
                youbi[1] = BitmapFactory.decodeResource(getResources(), R.drawable.sunayc);
                youbi[2] = BitmapFactory.decodeResource(getResources(), R.drawable.mondayc);
                youbi[3] = BitmapFactory.decodeResource(getResources(), R.drawable.tuesdayc);
                youbi[4] = BitmapFactory.decodeResource(getResources(), R.drawable.wednesdayc);
                youbi[5] = BitmapFactory.decodeResource(getResources(), R.drawable.thursdayc);
                youbi[6] = BitmapFactory.decodeResource(getResources(), R.drawable.fridayc);
                youbi[7] = BitmapFactory.decodeResource(getResources(), R.drawable.saturdayc);

                konma = BitmapFactory.decodeResource(getResources(), R.drawable.konmac);
                paa = BitmapFactory.decodeResource(getResources(), R.drawable.paac);
                sen = BitmapFactory.decodeResource(getResources(), R.drawable.senc);

            } else if(glyphSet == 4) {

                suuji[0] = BitmapFactory.decodeResource(getResources(), R.drawable.suujid00);
                suuji[1] = BitmapFactory.decodeResource(getResources(), R.drawable.suujid01);
                suuji[2] = BitmapFactory.decodeResource(getResources(), R.drawable.suujid02);
                suuji[3] = BitmapFactory.decodeResource(getResources(), R.drawable.suujid03);
                suuji[4] = BitmapFactory.decodeResource(getResources(), R.drawable.suujid04);
                suuji[5] = BitmapFactory.decodeResource(getResources(), R.drawable.suujid05);
                suuji[6] = BitmapFactory.decodeResource(getResources(), R.drawable.suujid06);
                suuji[7] = BitmapFactory.decodeResource(getResources(), R.drawable.suujid07);
                suuji[8] = BitmapFactory.decodeResource(getResources(), R.drawable.suujid08);
                suuji[9] = BitmapFactory.decodeResource(getResources(), R.drawable.suujid09);
                
                suuji2[0] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32d00);
                suuji2[1] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32d01);
                suuji2[2] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32d02);
                suuji2[3] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32d03);
                suuji2[4] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32d04);
                suuji2[5] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32d05);
                suuji2[6] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32d06);
                suuji2[7] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32d07);
                suuji2[8] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32d08);
                suuji2[9] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32d09);

                tuki[0] = BitmapFactory.decodeResource(getResources(), R.drawable.tukid01);
                tuki[1] = BitmapFactory.decodeResource(getResources(), R.drawable.tukid01);
                tuki[2] = BitmapFactory.decodeResource(getResources(), R.drawable.tukid02);
                tuki[3] = BitmapFactory.decodeResource(getResources(), R.drawable.tukid03);
                tuki[4] = BitmapFactory.decodeResource(getResources(), R.drawable.tukid04);
                tuki[5] = BitmapFactory.decodeResource(getResources(), R.drawable.tukid05);
                tuki[6] = BitmapFactory.decodeResource(getResources(), R.drawable.tukid06);
                tuki[7] = BitmapFactory.decodeResource(getResources(), R.drawable.tukid07);
                tuki[8] = BitmapFactory.decodeResource(getResources(), R.drawable.tukid08);
                tuki[9] = BitmapFactory.decodeResource(getResources(), R.drawable.tukid09);
                tuki[10] = BitmapFactory.decodeResource(getResources(), R.drawable.tukid10);
                tuki[11] = BitmapFactory.decodeResource(getResources(), R.drawable.tukid11);
                tuki[12] = BitmapFactory.decodeResource(getResources(), R.drawable.tukid12);
                
                youbi[0] = BitmapFactory.decodeResource(getResources(), R.drawable.sunayd);
                youbi[1] = BitmapFactory.decodeResource(getResources(), R.drawable.sunayd);
                youbi[2] = BitmapFactory.decodeResource(getResources(), R.drawable.mondayd);
                youbi[3] = BitmapFactory.decodeResource(getResources(), R.drawable.tuesdayd);
                youbi[4] = BitmapFactory.decodeResource(getResources(), R.drawable.wednesdayd);
                youbi[5] = BitmapFactory.decodeResource(getResources(), R.drawable.thursdayd);
                youbi[6] = BitmapFactory.decodeResource(getResources(), R.drawable.fridayd);
                youbi[7] = BitmapFactory.decodeResource(getResources(), R.drawable.saturdayd);

                konma = BitmapFactory.decodeResource(getResources(), R.drawable.konmad);
                paa = BitmapFactory.decodeResource(getResources(), R.drawable.paad);
                sen = BitmapFactory.decodeResource(getResources(), R.drawable.send);

            } else if(glyphSet == 5) {

                suuji[0] = BitmapFactory.decodeResource(getResources(), R.drawable.suujie00);
                suuji[1] = BitmapFactory.decodeResource(getResources(), R.drawable.suujie01);
                suuji[2] = BitmapFactory.decodeResource(getResources(), R.drawable.suujie02);
                suuji[3] = BitmapFactory.decodeResource(getResources(), R.drawable.suujie03);
                suuji[4] = BitmapFactory.decodeResource(getResources(), R.drawable.suujie04);
                suuji[5] = BitmapFactory.decodeResource(getResources(), R.drawable.suujie05);
                suuji[6] = BitmapFactory.decodeResource(getResources(), R.drawable.suujie06);
                suuji[7] = BitmapFactory.decodeResource(getResources(), R.drawable.suujie07);
                suuji[8] = BitmapFactory.decodeResource(getResources(), R.drawable.suujie08);
                suuji[9] = BitmapFactory.decodeResource(getResources(), R.drawable.suujie09);

                suuji2[0] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32e00);
                suuji2[1] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32e01);
                suuji2[2] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32e02);
                suuji2[3] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32e03);
                suuji2[4] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32e04);
                suuji2[5] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32e05);
                suuji2[6] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32e06);
                suuji2[7] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32e07);
                suuji2[8] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32e08);
                suuji2[9] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32e09);
                
                tuki[0] = BitmapFactory.decodeResource(getResources(), R.drawable.tukie01);
                tuki[1] = BitmapFactory.decodeResource(getResources(), R.drawable.tukie01);
                tuki[2] = BitmapFactory.decodeResource(getResources(), R.drawable.tukie02);
                tuki[3] = BitmapFactory.decodeResource(getResources(), R.drawable.tukie03);
                tuki[4] = BitmapFactory.decodeResource(getResources(), R.drawable.tukie04);
                tuki[5] = BitmapFactory.decodeResource(getResources(), R.drawable.tukie05);
                tuki[6] = BitmapFactory.decodeResource(getResources(), R.drawable.tukie06);
                tuki[7] = BitmapFactory.decodeResource(getResources(), R.drawable.tukie07);
                tuki[8] = BitmapFactory.decodeResource(getResources(), R.drawable.tukie08);
                tuki[9] = BitmapFactory.decodeResource(getResources(), R.drawable.tukie09);
                tuki[10] = BitmapFactory.decodeResource(getResources(), R.drawable.tukie10);
                tuki[11] = BitmapFactory.decodeResource(getResources(), R.drawable.tukie11);
                tuki[12] = BitmapFactory.decodeResource(getResources(), R.drawable.tukie12);

                youbi[0] = BitmapFactory.decodeResource(getResources(), R.drawable.sunaye);
                youbi[1] = BitmapFactory.decodeResource(getResources(), R.drawable.sunaye);
                youbi[2] = BitmapFactory.decodeResource(getResources(), R.drawable.mondaye);
                youbi[3] = BitmapFactory.decodeResource(getResources(), R.drawable.tuesdaye);
                youbi[4] = BitmapFactory.decodeResource(getResources(), R.drawable.wednesdaye);
                youbi[5] = BitmapFactory.decodeResource(getResources(), R.drawable.thursdaye);
                youbi[6] = BitmapFactory.decodeResource(getResources(), R.drawable.fridaye);
                youbi[7] = BitmapFactory.decodeResource(getResources(), R.drawable.saturdaye);

                konma = BitmapFactory.decodeResource(getResources(), R.drawable.konmae);
                paa = BitmapFactory.decodeResource(getResources(), R.drawable.paae);
                sen = BitmapFactory.decodeResource(getResources(), R.drawable.sene);

            } else if(glyphSet == 6) {

                suuji[0] = BitmapFactory.decodeResource(getResources(), R.drawable.suujif00);
                suuji[1] = BitmapFactory.decodeResource(getResources(), R.drawable.suujif01);
                suuji[2] = BitmapFactory.decodeResource(getResources(), R.drawable.suujif02);
                suuji[3] = BitmapFactory.decodeResource(getResources(), R.drawable.suujif03);
                suuji[4] = BitmapFactory.decodeResource(getResources(), R.drawable.suujif04);
                suuji[5] = BitmapFactory.decodeResource(getResources(), R.drawable.suujif05);
                suuji[6] = BitmapFactory.decodeResource(getResources(), R.drawable.suujif06);
                suuji[7] = BitmapFactory.decodeResource(getResources(), R.drawable.suujif07);
                suuji[8] = BitmapFactory.decodeResource(getResources(), R.drawable.suujif08);
                suuji[9] = BitmapFactory.decodeResource(getResources(), R.drawable.suujif09);

                suuji2[0] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32f00);
                suuji2[1] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32f01);
                suuji2[2] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32f02);
                suuji2[3] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32f03);
                suuji2[4] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32f04);
                suuji2[5] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32f05);
                suuji2[6] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32f06);
                suuji2[7] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32f07);
                suuji2[8] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32f08);
                suuji2[9] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32f09);

                tuki[0] = BitmapFactory.decodeResource(getResources(), R.drawable.tukif01);
                tuki[1] = BitmapFactory.decodeResource(getResources(), R.drawable.tukif01);
                tuki[2] = BitmapFactory.decodeResource(getResources(), R.drawable.tukif02);
                tuki[3] = BitmapFactory.decodeResource(getResources(), R.drawable.tukif03);
                tuki[4] = BitmapFactory.decodeResource(getResources(), R.drawable.tukif04);
                tuki[5] = BitmapFactory.decodeResource(getResources(), R.drawable.tukif05);
                tuki[6] = BitmapFactory.decodeResource(getResources(), R.drawable.tukif06);
                tuki[7] = BitmapFactory.decodeResource(getResources(), R.drawable.tukif07);
                tuki[8] = BitmapFactory.decodeResource(getResources(), R.drawable.tukif08);
                tuki[9] = BitmapFactory.decodeResource(getResources(), R.drawable.tukif09);
                tuki[10] = BitmapFactory.decodeResource(getResources(), R.drawable.tukif10);
                tuki[11] = BitmapFactory.decodeResource(getResources(), R.drawable.tukif11);
                tuki[12] = BitmapFactory.decodeResource(getResources(), R.drawable.tukif12);
                
                youbi[0] = BitmapFactory.decodeResource(getResources(), R.drawable.sunayf);
                youbi[1] = BitmapFactory.decodeResource(getResources(), R.drawable.sunayf);
                youbi[2] = BitmapFactory.decodeResource(getResources(), R.drawable.mondayf);
                youbi[3] = BitmapFactory.decodeResource(getResources(), R.drawable.tuesdayf);
                youbi[4] = BitmapFactory.decodeResource(getResources(), R.drawable.wednesdayf);
                youbi[5] = BitmapFactory.decodeResource(getResources(), R.drawable.thursdayf);
                youbi[6] = BitmapFactory.decodeResource(getResources(), R.drawable.fridayf);
                youbi[7] = BitmapFactory.decodeResource(getResources(), R.drawable.saturdayf);

                konma = BitmapFactory.decodeResource(getResources(), R.drawable.konmaf);
                paa = BitmapFactory.decodeResource(getResources(), R.drawable.paaf);
                sen = BitmapFactory.decodeResource(getResources(), R.drawable.senf);

            } else if(glyphSet == 7) {

                // Last set; a glyphSet above 7 matches no branch.
                suuji[0] = BitmapFactory.decodeResource(getResources(), R.drawable.suujig00);
                suuji[1] = BitmapFactory.decodeResource(getResources(), R.drawable.suujig01);
                suuji[2] = BitmapFactory.decodeResource(getResources(), R.drawable.suujig02);
                suuji[3] = BitmapFactory.decodeResource(getResources(), R.drawable.suujig03);
                suuji[4] = BitmapFactory.decodeResource(getResources(), R.drawable.suujig04);
                suuji[5] = BitmapFactory.decodeResource(getResources(), R.drawable.suujig05);
                suuji[6] = BitmapFactory.decodeResource(getResources(), R.drawable.suujig06);
                suuji[7] = BitmapFactory.decodeResource(getResources(), R.drawable.suujig07);
                suuji[8] = BitmapFactory.decodeResource(getResources(), R.drawable.suujig08);
                suuji[9] = BitmapFactory.decodeResource(getResources(), R.drawable.suujig09);

                suuji2[0] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32g00);
                suuji2[1] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32g01);
                suuji2[2] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32g02);
                suuji2[3] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32g03);
                suuji2[4] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32g04);
                suuji2[5] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32g05);
                suuji2[6] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32g06);
                suuji2[7] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32g07);
                suuji2[8] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32g08);
                suuji2[9] = BitmapFactory.decodeResource(getResources(), R.drawable.suuji32g09);

                tuki[0] = BitmapFactory.decodeResource(getResources(), R.drawable.tukig01);
                tuki[1] = BitmapFactory.decodeResource(getResources(), R.drawable.tukig01);
                tuki[2] = BitmapFactory.decodeResource(getResources(), R.drawable.tukig02);
                tuki[3] = BitmapFactory.decodeResource(getResources(), R.drawable.tukig03);
                tuki[4] = BitmapFactory.decodeResource(getResources(), R.drawable.tukig04);
                tuki[5] = BitmapFactory.decodeResource(getResources(), R.drawable.tukig05);
                tuki[6] = BitmapFactory.decodeResource(getResources(), R.drawable.tukig06);
                tuki[7] = BitmapFactory.decodeResource(getResources(), R.drawable.tukig07);
                tuki[8] = BitmapFactory.decodeResource(getResources(), R.drawable.tukig08);
                tuki[9] = BitmapFactory.decodeResource(getResources(), R.drawable.tukig09);
                tuki[10] = BitmapFactory.decodeResource(getResources(), R.drawable.tukig10);
                tuki[11] = BitmapFactory.decodeResource(getResources(), R.drawable.tukig11);
                tuki[12] = BitmapFactory.decodeResource(getResources(), R.drawable.tukig12);

                youbi[0] = BitmapFactory.decodeResource(getResources(), R.drawable.sunayg);
                youbi[1] = BitmapFactory.decodeResource(getResources(), R.drawable.sunayg);
                youbi[2] = BitmapFactory.decodeResource(getResources(), R.drawable.mondayg);
                youbi[3] = BitmapFactory.decodeResource(getResources(), R.drawable.tuesdayg);
                youbi[4] = BitmapFactory.decodeResource(getResources(), R.drawable.wednesdayg);
                youbi[5] = BitmapFactory.decodeResource(getResources(), R.drawable.thursdayg);
                youbi[6] = BitmapFactory.decodeResource(getResources(), R.drawable.fridayg);
                youbi[7] = BitmapFactory.decodeResource(getResources(), R.drawable.saturdayg);

                konma = BitmapFactory.decodeResource(getResources(), R.drawable.konmag);
                paa = BitmapFactory.decodeResource(getResources(), R.drawable.paag);
                sen = BitmapFactory.decodeResource(getResources(), R.drawable.seng);

            }

            // Redraws so that a changed setting shows at once; this also runs for each of the
            // constructor's forced calls.
            drawFrame();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Releases what the constructor registered, so a destroyed engine no longer redraws.
            unregisterReceiver(mBroadcastReceiver);
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSurfaceCreated(final SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {
            // Surface size changes are not passed on: dp_w, dp_h and the drow units keep the
            // values measured in the constructor.
            super.onSurfaceChanged(holder, format, width, height);
            
        }


        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing visible stops drawFrame from queuing further frames. A tick that is already
            // queued can still run once, but it then finds visible false.
            visible = false;
            
        }
       
        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep, int xPixelOffset,
                                     int yPixelOffset) {
            // Logs every offset value on each call, which happens as the home screen scrolls.
            Log.i("WallpaperEngineonOffsetsChanged", "xOffset: " + xOffset +  " yOffset: "
                    + yOffset + " xOffsetStep: " + xOffsetStep + " yOffsetStep: "
                    + yOffsetStep + "xPixelOffset: " + xPixelOffset + " yPixelOffset: "
                    + yPixelOffset);
            // Stores the horizontal offset and step, then redraws at once rather than waiting for
            // the next tick.
            mXOffset = xOffset;
            mXOffsetStep = xOffsetStep;
            drawFrame();
    
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            mChanged = true;
            // visible must be updated before run, because drawFrame reads it to decide whether to
            // queue the next frame.
            this.visible = visible;
            if (this.visible) {
                // Runs the tick on the calling thread at once, which refreshes the time and starts
                // the loop again.
                runLiveWallPaper.run();
            } else {
                // Drops the queued tick so that no frames are drawn while hidden; the next time
                // the wallpaper becomes visible, the loop restarts.
                mHandler.removeCallbacks(runLiveWallPaper);
            } 
        }

        /**
         * Gets battery changes through the registration in the constructor and redraws, so the
         * battery digits follow the level.
         */
        private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){
            // level and scale live in the receiver, so an intent without the battery action reuses
            // the last values.
            int level;
            int scale;
            @Override
            public void onReceive(Context context, Intent intent) {
                if ( intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED) ) {
                    level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL , 0);
                    scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE , 0);
                }
                // Percentage from level and scale in integer arithmetic: level 45 with scale 100
                // gives 45, and level 3 with scale 5 gives 60.
                battery =  level * 100 / scale;
                drawFrame();
            }
            
        };
       
        /**
         * Surfaceに描画する.
         */
        public void drawFrame() {
            // Called from the tick, from every preference change, from the battery receiver and
            // from offset changes, so it may run several times between ticks.
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                // lockCanvas returns null when the surface is not ready. Every drawing step below
                // tests c, so such a call draws nothing but still reschedules.
                c = holder.lockCanvas();
                boolean scaled = false;
                if (mChanged) {
                    mChanged = true;
                }
                // Removing before posting keeps at most one tick queued per engine, however many
                // callers reach drawFrame. Scheduling comes before drawing, so a draw step that
                // throws does not stop the loop.
                mHandler.removeCallbacks(runLiveWallPaper);
                if (visible) {
                    mHandler.postDelayed(runLiveWallPaper, delayTime);
                }

                // Types 1 and 2 draw a display-sized bitmap at the origin and type 3 fills the
                // canvas, so the clock layers drawn next land on a fresh background.
                if(backgroundType == 1) {
                    if (c != null) {
                        try {
                            // The scaled copy replaces image, so later frames rescale a bitmap
                            // that is already display-sized; the original is kept only until the
                            // next reload.
                            image = Bitmap.createScaledBitmap(image, dp_w, dp_h, true);
                            c.drawBitmap(image, 0, 0, null);
                        } catch (Exception e) {
                            if (c != null) {
                                // fallbackImage is likewise replaced by its display-sized copy.
                                fallbackImage = Bitmap.createScaledBitmap(fallbackImage, dp_w, dp_h, true);
                                c.drawBitmap(fallbackImage, 0, 0, null);
                            }
                        }
                    }
                }else if (backgroundType == 2) {
                    if (c != null) {
                        // Same in-place scaling as image: the picture decoded by the preference
                        // callback is kept only until the first frame.
                        pictureImage = Bitmap.createScaledBitmap(pictureImage, dp_w, dp_h, true);
                        c.drawBitmap(pictureImage, 0, 0, null);
                    }
                }else if(backgroundType == 3) {
                    if (c != null) {
                        // backgroundColour must be a string Color.parseColor accepts, such as the
                        // default "#000000". A backgroundType other than 1, 2 or 3 draws no
                        // background.
                        c.drawColor(Color.parseColor(backgroundColour));
                    }
                }
                

                // Clock origin: x0 = dp_w/100*range5 and y0 = dp_h/100*range6. For a 1080 by 1920
                // display with range5 0 and range6 30, x0 is 0 and y0 is 19*30 = 570. This step
                // draws the hour tens digit at 135 by 200 pixels with range4 5; HOUR_OF_DAY runs 0
                // to 23, so the index is 0 to 2.
                if(c != null){
                    // Each glyph is scaled and written back into its own array slot. A slot is
                    // always scaled to the same target size, so repeating this on every frame
                    // keeps the size stable.
                    suuji[currentTime.get(Calendar.HOUR_OF_DAY)/10] = Bitmap.createScaledBitmap(suuji[currentTime.get(Calendar.HOUR_OF_DAY)/10],drow_16*range4,drow_24*range4,true);
                    c.drawBitmap(suuji[currentTime.get(Calendar.HOUR_OF_DAY)/10],dp_w/100*range5 + 0,dp_h/100*range6 +0,null);
                }

                if(c != null){
                    suuji[currentTime.get(Calendar.HOUR_OF_DAY)%10] = Bitmap.createScaledBitmap(suuji[currentTime.get(Calendar.HOUR_OF_DAY)%10],drow_16*range4,drow_24*range4,true);
                    // Hour ones digit, one large-digit width to the right at x0 + range4*drow_16,
                    // which is 135 pixels in the example. At 21 hours the two digits are suuji[2]
                    // and suuji[1].
                    c.drawBitmap(suuji[currentTime.get(Calendar.HOUR_OF_DAY)%10],dp_w/100*range5+range4 * drow_16,dp_h/100*range6+range4 *0,null);
                }
                
                if(c != null){
                    konma = Bitmap.createScaledBitmap(konma,drow_4*range4,drow_24*range4,true);
                    // Separator after the two hour digits at x0 + 270; it is drow_4*range4 = 30
                    // pixels wide and as tall as the digits.
                    c.drawBitmap(konma,dp_w/100*range5 + range4 * (drow_16 * 2),dp_h/100*range6 + range4 * 0,null);
                }

                if(c != null){
                    suuji[currentTime.get(Calendar.MINUTE)/10] = Bitmap.createScaledBitmap(suuji[currentTime.get(Calendar.MINUTE)/10],drow_16*range4,drow_24*range4,true);
                    // The minute tens digit follows the separator at x0 + 5*(54+6) = 300 in the
                    // example.
                    c.drawBitmap(suuji[currentTime.get(Calendar.MINUTE)/10],dp_w/100*range5 + range4 * (drow_16 * 2 + drow_4),dp_h/100*range6 + range4 * 0,null);
                }

                if(c != null){
                    suuji[currentTime.get(Calendar.MINUTE)%10] = Bitmap.createScaledBitmap(suuji[currentTime.get(Calendar.MINUTE)%10],drow_16*range4,drow_24*range4,true);
                    // The minute ones digit sits at x0 + 5*(81+6) = 435. Its right edge, at x0 +
                    // 570, is where the seconds group starts.
                    c.drawBitmap(suuji[currentTime.get(Calendar.MINUTE)%10],dp_w/100*range5 + range4 * (drow_16 * 3 + drow_4),dp_h/100*range6 + range4 * 0,null);
                }

                // The seconds group sits right of the minutes and is bottom-aligned with the large
                // digits at y = y0 + range4*(drow_24 - drow_8). In the example that is 570 + 200 -
                // 65 = 705, with glyphs 65 pixels tall.
                if(showSeconds == true){
                    if(c != null){
                        sen = Bitmap.createScaledBitmap(sen,drow_4*range4,drow_8*range4,true);
                        // sen is 30 by 65 pixels at x0 + 570 in the example.
                        c.drawBitmap(sen,dp_w/100*range5 + range4 * (drow_16 * 4 + drow_4),dp_h/100*range6 + range4 * drow_24 - range4 * drow_8,null);

                    }

                     if(c != null){
                         suuji2[currentTime.get(Calendar.SECOND)/10] = Bitmap.createScaledBitmap(suuji2[currentTime.get(Calendar.SECOND)/10],drow_8*range4,drow_8*range4,true);
                         // Seconds tens digit at x0 + 5*(108+12) = 600 and ones digit one
                         // small-digit width later at 665, both 65 pixels square.
                         c.drawBitmap(suuji2[currentTime.get(Calendar.SECOND)/10],dp_w/100*range5 + range4 * (drow_16 * 4 + drow_4 * 2),dp_h/100*range6 + range4 * drow_24 - range4 * drow_8,null);

                     }

                    if(c != null){
                        suuji2[currentTime.get(Calendar.SECOND)%10] = Bitmap.createScaledBitmap(suuji2[currentTime.get(Calendar.SECOND)%10],drow_8*range4,drow_8*range4,true);
                        c.drawBitmap(suuji2[currentTime.get(Calendar.SECOND)%10],dp_w/100*range5 + range4 * (drow_16 * 4 + drow_4 * 2 + drow_8),dp_h/100*range6 + range4 * drow_24 - range4 * drow_8,null);

                    }

                }

                // The date block starts just under the large digits. Its first row is at y0 +
                // range4*(drow_24 + drow_8/4), which is 570 + 5*43 = 785 in the example, and holds
                // four year digits and then the weekday.
                if(showDate == true){

                    if(c != null){
                        // (YEAR%10000)/1000, (YEAR%1000)/100, (YEAR%100)/10 and YEAR%10 pick the
                        // thousands, hundreds, tens and ones digits, which are drawn 65 pixels
                        // apart starting at x0.
                        suuji2[(currentTime.get(Calendar.YEAR)%10000)/1000] = Bitmap.createScaledBitmap(suuji2[(currentTime.get(Calendar.YEAR)%10000)/1000],drow_8*range4,drow_8 * range4,true);
                        c.drawBitmap(suuji2[(currentTime.get(Calendar.YEAR)%10000)/1000],dp_w/100*range5 + range4 * 0,dp_h/100*range6 + range4 * (drow_24 + drow_8 / 4),null);

                        
                    }

                     if(c != null){
                        suuji2[(currentTime.get(Calendar.YEAR)%1000)/100] = Bitmap.createScaledBitmap(suuji2[(currentTime.get(Calendar.YEAR)%1000)/100],drow_8*range4,drow_8 * range4,true);
                        c.drawBitmap(suuji2[(currentTime.get(Calendar.YEAR)%1000)/100],dp_w/100*range5 + range4 * drow_8,dp_h/100*range6 + range4 * (drow_24 + drow_8 / 4),null);

                    }

                    if(c != null){
                        suuji2[(currentTime.get(Calendar.YEAR)%100)/10] = Bitmap.createScaledBitmap(suuji2[(currentTime.get(Calendar.YEAR)%100)/10],drow_8*range4,drow_8 * range4,true);
                        c.drawBitmap(suuji2[(currentTime.get(Calendar.YEAR)%100)/10],dp_w/100*range5 + range4 * drow_8*2,dp_h/100*range6 + range4 * (drow_24 + drow_8 / 4),null);

                    }

                    if(c != null){
                        suuji2[currentTime.get(Calendar.YEAR)%10] = Bitmap.createScaledBitmap(suuji2[currentTime.get(Calendar.YEAR)%10],drow_8*range4,drow_8 * range4,true);
                        c.drawBitmap(suuji2[currentTime.get(Calendar.YEAR)%10],dp_w/100*range5 + range4 * drow_8*3,dp_h/100*range6 + range4 * (drow_24 + drow_8 / 4),null);

                    }

                    if(c != null){
                        // The weekday image is drow_40*range4 wide, 335 by 65 pixels in the
                        // example, at x0 + 5*(52+6) = 290, a small gap after the fourth year
                        // digit.
                        youbi[currentTime.get(Calendar.DAY_OF_WEEK)] = Bitmap.createScaledBitmap(youbi[currentTime.get(Calendar.DAY_OF_WEEK)],drow_40*range4,drow_8 * range4,true);
                        c.drawBitmap(youbi[currentTime.get(Calendar.DAY_OF_WEEK)],dp_w/100*range5 + range4 * (drow_8*4 + drow_4),dp_h/100*range6 + range4 * (drow_24 + drow_8 / 4),null);

                    }


                    // Second date row at y0 + range4*(drow_24 + drow_8 + drow_8/4 + drow_4/4),
                    // which is 570 + 5*(40+13+3+1) = 855 in the example. Day of month 1 to 31
                    // gives a tens digit of 0 to 3, so a single-digit day shows a leading 0.
                    if(c != null){
                        suuji2[((currentTime.get(Calendar.DAY_OF_MONTH)%100)/10)] = Bitmap.createScaledBitmap(suuji2[((currentTime.get(Calendar.DAY_OF_MONTH)%100)/10)],drow_8*range4,drow_8 * range4,true);
                        c.drawBitmap(suuji2[((currentTime.get(Calendar.DAY_OF_MONTH)%100)/10)],dp_w/100*range5 + range4 * 0,dp_h/100*range6 + range4 * (drow_24 + drow_8 + drow_8 / 4 + drow_4 / 4),null);

                    }

                    if(c != null){
                        suuji2[currentTime.get(Calendar.DAY_OF_MONTH)%10] = Bitmap.createScaledBitmap(suuji2[currentTime.get(Calendar.DAY_OF_MONTH)%10],drow_8*range4,drow_8 * range4,true);
                        c.drawBitmap(suuji2[currentTime.get(Calendar.DAY_OF_MONTH)%10],dp_w/100*range5 + range4 * drow_8,dp_h/100*range6 + range4 * (drow_24 + drow_8 + drow_8 / 4 + drow_4 / 4),null);

                    }

                    if(c != null){
                        // MONTH is zero-based, so adding 1 gives 1 to 12 into tuki. The image is
                        // drow_32*range4 = 270 pixels wide at x0 + 5*(26+6) = 160.
                        tuki[currentTime.get(Calendar.MONTH) + 1] = Bitmap.createScaledBitmap(tuki[currentTime.get(Calendar.MONTH) + 1],drow_32*range4,drow_8 * range4,true);
                        c.drawBitmap(tuki[currentTime.get(Calendar.MONTH) + 1],dp_w/100*range5 + range4 * ((drow_8 * 2) + drow_4),dp_h/100*range6 + range4 * (drow_24 + drow_8 + drow_8 / 4 + drow_4 / 4),null);

                    }
                    if(c != null){
                        // Battery is shown as three small digits: 100 gives 1, 0, 0 and 45 gives
                        // 0, 4, 5. The hundreds digit sits at x0 + 5*(26+12+54) = 460, right of
                        // the month image, and each following digit is 65 pixels further on.
                        suuji2[(battery%1000)/100] = Bitmap.createScaledBitmap(suuji2[(battery%1000)/100],drow_8*range4,drow_8 * range4,true);
                        c.drawBitmap(suuji2[(battery%1000)/100],dp_w/100*range5 + 
                        range4 * ((drow_8 * 2) + (drow_4 * 2) + drow_32),dp_h/100*range6 + 
                        range4 * (drow_24 + drow_8 + drow_8 / 4 + drow_4 / 4),null);

                    }
                    if(c != null){
                        suuji2[(battery%100)/10] = Bitmap.createScaledBitmap(suuji2[(battery%100)/10],drow_8*range4,drow_8 * range4,true);
                        c.drawBitmap(suuji2[(battery%100)/10],dp_w/100*range5 + 
                        range4 * ((drow_8 * 3) + (drow_4 * 2) + drow_32),dp_h/100*range6 + 
                        range4 * (drow_24 + drow_8 + drow_8 / 4 + drow_4 / 4),null);

                    }
                    if(c != null){
                        suuji2[battery%10] = Bitmap.createScaledBitmap(suuji2[battery%10],drow_8*range4,drow_8 * range4,true);
                        c.drawBitmap(suuji2[battery%10],dp_w/100*range5 + 
                        range4 * ((drow_8 * 4) + ((drow_4 * 2) + drow_32)),dp_h/100*range6 + 
                        range4 * (drow_24 + drow_8 + drow_8 / 4 + drow_4 / 4),null);

                    }
                    if(c != null){
                        // paa follows the battery ones digit at x0 + 5*(65+12+54) = 655 and has
                        // the same size as a small digit.
                        paa = Bitmap.createScaledBitmap(paa,drow_8*range4,drow_8 * range4,true);
                        c.drawBitmap(paa,dp_w/100*range5 + 
                        range4 * ((drow_8 * 5) + ((drow_4 * 2) + drow_32)),dp_h/100*range6 + 
                        range4 * (drow_24 + drow_8 + drow_8 / 4 + drow_4 / 4),null);

                    }

                }

                if (scaled) {
                    c.restore();
                }
                
            } finally {
                if (c != null) {
                    // The finally block posts whatever was drawn even when a step throws, so the
                    // surface is not left locked; the exception still propagates out of drawFrame.
                    holder.unlockCanvasAndPost(c);
                }
            }
        }
    }
}

/*
 * Runs the app's screens under Robolectric. Each test launches from the package's launch intent or
 * a built intent, then follows every screen change by reading the next started Intent from the
 * shadow activity and building that activity. A fake game activity that answers VIEW intents can
 * be registered, and PlayStore.paid is a static flag that tests set and that is reset after each
 * one. Downloads and the utils call use real network code, so tests poll the main looper with
 * await until a state appears or five seconds pass.
 */
package com.solvavan.hurenetr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.android.vending.billing.PlayStore;
import com.parkour.maps.spiral.mod.jump.house.block.R;
import com.solvavan.hurenetr.app.App;
import com.solvavan.hurenetr.data.model.Map;
import com.solvavan.hurenetr.ui.activity.main.MainActivity;
import com.solvavan.hurenetr.ui.activity.map.MapActivity;
import com.solvavan.hurenetr.ui.activity.settings.SettingsActivity;
import com.solvavan.hurenetr.ui.activity.splash.SplashActivity;

import lib.maps.core.data.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app under Robolectric with the server stand-in up; start() is the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The expected permission request; order matters because assertArrayEquals compares element by
     * element.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    App app = (App) RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        // paid is static and shared by every test, so it is cleared after each one to keep them
        // independent.
        PlayStore.paid = false;
    }

    @Test
    public void start() throws Exception {
        // The launch intent opens the splash screen, which should move on to main by itself.
        Activity splash = launch();
        System.out.println("Screen: " + splash.getClass().getSimpleName());
        Activity main = open(next(splash));
        System.out.println("Screen: " + main.getClass().getSimpleName());
        ListView list = main.findViewById(R.id.activity_main_list);
        for (int i = 0; i < list.getCount(); i++) System.out.println("  " + list.getItemAtPosition(i));
        // The splash screen must have finished, and the bundled maps.json is expected to hold two
        // maps.
        assertTrue(splash.isFinishing());
        assertEquals(2, list.getCount());
    }

    /** The game's stand-in. */
    void installGame() {
        // Registers an activity under com.mojang.minecraftpe that answers VIEW intents in the
        // DEFAULT category, so package and intent queries can resolve it.
        ComponentName game = new ComponentName("com.mojang.minecraftpe", "Game");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Because of IfNotPresent, tests can call installGame more than once.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, filter);
    }

    Activity launch() throws Exception {
        installGame();
        // The launch intent names the launcher activity, so open builds whichever activity the
        // manifest marks as main.
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static Activity open(Intent intent) throws Exception {
        // setup() drives create, start, postCreate, resume and visible, so the returned activity
        // has already run onCreate and onResume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Runs the main looper until done, 5 s at most. */
    static void await(BooleanSupplier done) throws Exception {
        // Each of the 250 rounds sleeps 20 ms of real time for background threads and advances the
        // looper clock 50 ms so delayed posts fire. On timeout it returns quietly and leaves the
        // caller's assertion to fail.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static Intent next(Activity activity) throws Exception {
        // Peek waits without consuming; get then removes the intent, so the next call sees the
        // following one, and it returns null after a timeout.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String nextName(Activity activity) throws Exception {
        return next(activity).getComponent().getShortClassName();
    }

    @Test
    public void splashOpensBillingOnlyWhenOfferedAndUnpaid() throws Exception {
        // A server url where nothing is expected to listen makes the utils request fail, so this
        // start must take the error path to main.
        app.repository = new DataRepository(app, "http://127.0.0.1:1/");
        SplashActivity splash = (SplashActivity) launch();
        // Runs onStart again by hand; the assertNull below shows that no second screen may start.
        splash.onStart();
        assertTrue(nextName(splash).endsWith("MainActivity"));
        assertNull(next(splash));
        // Driving the presenter directly, with billing offered and nothing paid, opens billing;
        // closing it opens main because the splash set from_start.
        splash.presenter.onUtilsLoaded(new Utils(true));
        Activity billing = open(next(splash));
        billing.findViewById(R.id.activity_billing_btn_close).performClick();
        assertTrue(billing.isFinishing() && nextName(billing).endsWith("MainActivity"));
        // Once paid, the same utils skip billing and go straight to main.
        PlayStore.paid = true;
        splash.presenter.onUtilsLoaded(new Utils(true));
        assertTrue(nextName(splash).endsWith("MainActivity"));
    }

    @Test
    public void mainScreenOpensTheTappedMapAndSettings() throws Exception {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        ((ListView) main.findViewById(R.id.activity_main_list)).performItemClick(null, 1, 1);
        // Tapping position 1 should pass the second bundled map, parcelled under
        // ib_more_maps_key_map_intent.
        assertEquals("House Jump", ((Map) next(main).getParcelableExtra("ib_more_maps_key_map_intent")).getTitle());
        main.findViewById(R.id.activity_main_btn_settings).performClick();
        assertTrue(nextName(main).endsWith("SettingsActivity"));
    }

    MapActivity map(boolean paid) throws Exception {
        PlayStore.paid = paid;
        // paid is static, so it also governs the PlayStore inside the screen's billing helper.
        Map map = app.getRepository().getMaps().get(0);
        return (MapActivity) open(new Intent(app, MapActivity.class).putExtra("ib_more_maps_key_map_intent", map));
    }

    static Intent install(MapActivity activity) {
        activity.findViewById(R.id.activity_map_btn_install).performClick();
        // Returns null when the click started nothing, as the no-connection case expects.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mapScreenShowsTheMapAndChecksStorageGameBillingAndConnection() throws Exception {
        // Unpaid, with no game and no storage permission yet, so each install tap stops at the
        // next check in turn.
        MapActivity activity = map(false);
        assertEquals("Spiral Parkour", ((TextView) activity.findViewById(R.id.activity_map_title)).getText().toString());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.activity_map_view_pager)).getChildCount());

        install(activity);
        // The first tap must ask for both storage permissions; after the grant, with no game
        // registered, the next intent must target com.android.vending.
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(STORAGE);
        // new int[2] holds two zeros, which is PERMISSION_GRANTED for both.
        activity.onRequestPermissionsResult(54304, STORAGE, new int[2]);
        assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getPackage());

        // With the game registered and nothing paid, install opens billing.
        installGame();
        Intent intent = install(activity);
        Activity billing = open(intent);
        billing.findViewById(R.id.activity_billing_btn_buy).performClick();
        // Unpaid, buy keeps the screen open; back without from_start finishes and starts nothing.
        assertFalse(billing.isFinishing());
        billing.onBackPressed();
        assertTrue(billing.isFinishing());
        assertNull(shadowOf(billing).getNextStartedActivity());
        // Once paid, buy ends with 321, and feeding that result back makes the map screen set 321
        // as its own result.
        PlayStore.paid = true;
        billing = open(intent);
        billing.findViewById(R.id.activity_billing_btn_buy).performClick();
        assertEquals(321, shadowOf(billing).getResultCode());
        shadowOf(activity).receiveResult(intent, 321, null);
        assertEquals(321, shadowOf(activity).getResultCode());

        // A null active network makes hasNoConnection true, so install starts nothing and shows
        // the connection-error toast.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(install(activity));
        assertEquals(app.getString(R.string.text_internet_connection_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installDownloadsTheWorldOnceAndOpensIt() throws Exception {
        // Game present, storage granted and paid, so install goes straight to the download.
        installGame();
        shadowOf(app).grantPermissions(STORAGE);
        MapActivity activity = map(true);
        install(activity);
        Intent world = next(activity);
        // next() waits until the world opens; by then the progress ring must read 100.
        assertEquals(100, activity.progressView.getProgress());
        assertEquals("application/mcworld", world.getType());
        // A second install must open the same Uri, taking the saved file.
        assertEquals(world.getData(), install(activity).getData());

        // A url with no file behind it must end in a cancelable error dialog and leave only the
        // first world in the maps directory.
        activity.map = new Map("", "", "maps/missing.mcworld", null);
        install(activity);
        await(() -> activity.dialogErrorIcon.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.text_download_error), activity.dialogInfoText.getText().toString());
        assertTrue(shadowOf(activity.downloadDialog).isCancelable());
        assertEquals(1, app.getRepository().getMapsDirectory().list().length);

        // Starting the second map and then navigating up must finish without opening a world; the
        // 500 ms sleep and idle let any late callback run first.
        activity.map = app.getRepository().getMaps().get(1);
        install(activity);
        activity.onSupportNavigateUp();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void settingsButtonsOpenTheirInfoPages() throws Exception {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // Buttons are listed in page order 0, 1, 2, so page indexes both this array and
        // info_titles.
        int[] buttons = {R.id.settings_btn_help, R.id.settings_btn_terms_of_use, R.id.settings_btn_privacy_policy};
        for (int page = 0; page < 3; page++) {
            settings.findViewById(buttons[page]).performClick();
            TextView info = open(next(settings)).findViewById(R.id.activity_info_text);
            assertTrue(info.getText().toString().startsWith(app.getResources().getStringArray(R.array.info_titles)[page]));
        }
        // Navigating up must finish settings.
        settings.onSupportNavigateUp();
        assertTrue(settings.isFinishing());
    }
}

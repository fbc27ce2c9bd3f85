/*
 * Runs MenuActivity through start, which records each controller so tearDown can pause, stop and
 * destroy it. tearDown then restores the shared content URL and clears the remote update counter
 * that one test sets. Most checks wait through await, which fails unless the condition turns true
 * on the main thread within the helper's limit. Dialogs are read through dialog, which finds a
 * fragment by its class's simple name and treats it as absent unless it is added. Tests vary the
 * served JSON, installed packages, network state and launch extras to steer which lists and
 * dialogs appear.
 */
package com.raltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.AldaRen.MakeVideo.videoslideshow.TestSupport;
import com.AldaRen.MakeVideo.videoslideshow.activity.MenuActivity;
import com.bazooka.firebasetrackerlib.TrackActions;
import com.bazooka.networklibs.core.model.MoreApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.raltavan.fragment.MoreAppFullBannerDialog;
import com.raltavan.fragment.MoreAppSuggestDialog;
import com.raltavan.menuleft.MenuLeft;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The menu's more-apps drawer with its update dialog, the exit dialog, the full-banner dialog, and
 * MenuLeft over a ListView as the README shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * Holds every menu controller a test starts, including the one built directly for recreation,
     * so tearDown can close them all.
     */
    private final List<ActivityController<MenuActivity>> started = new ArrayList<>();
    /**
     * Restored in tearDown after tests that point networklibs.baseUrl at their own server.
     */
    private String baseUrl;

    @Before
    public void setUp() {
        baseUrl = TestSupport.serveContent();
    }

    @After
    public void tearDown() {
        for (ActivityController<MenuActivity> c : started) c.pause().stop().destroy();
        System.setProperty("networklibs.baseUrl", baseUrl);
        // null clears the counter so the value set in the update test does not carry into later
        // tests.
        FirebaseRemoteConfig.setRemoteValue("MAKE_VIDEO_REQUEST_CHECK_UPDATE_APP", null);
    }

    private MenuActivity start(Intent intent) {
        // setup takes the activity through create, start and resume; a null intent gives the
        // default launch intent.
        ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class, intent).setup();
        started.add(c);
        return c.get();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Passes 10 as the wait limit to the shared helper.
        assertTrue(TestSupport.awaitMain(condition, 10));
    }

    private static GridView grid(MenuActivity menu, int tag) {
        // The grids are found inside layoutMenuLeft by a tag equal to the text of the given string
        // resource.
        return (GridView) menu.findViewById(R.id.layoutMenuLeft).findViewWithTag(menu.getString(tag));
    }

    /** The shown fragment of the given class, else null. */
    private static <T extends Fragment> T dialog(MenuActivity menu, Class<T> type) {
        Fragment f = menu.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        // A fragment that is found but not added counts as not shown.
        return f != null && f.isAdded() ? type.cast(f) : null;
    }

    @Test
    public void drawerSplitsServedAppsLeavesOutInstalledOneAndOpensTappedApp() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.standin.apps.photocollage";
        // Registers this package as installed so the drawer is expected to leave that app out of
        // its grids.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        final MenuActivity menu = start(null);
        final GridView youLike = grid(menu, R.string.tag_layout_grid_you_like);
        // The other grids are read only after this adapter is set, once the data has loaded.
        await(() -> youLike.getAdapter() != null);

        GridView recommended = grid(menu, R.string.tag_layout_grid_recommended);
        assertEquals(6, recommended.getAdapter().getCount());
        assertEquals(4, grid(menu, R.string.tag_layout_grid_amazing).getAdapter().getCount());
        // Expects 6 + 4 + 2 = 12 apps across the three grids, with the installed app left out.
        assertEquals(2, youLike.getAdapter().getCount());
        MoreApp first = (MoreApp) recommended.getAdapter().getItem(0);
        assertEquals("com.standin.apps.beautycamera", first.getPackageName());
        // The served list is used unchanged here, so no update dialog is expected; the update test
        // raises versionCode to trigger one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        recommended.performItemClick(null, 0, 0);
        Intent store = shadowOf(menu).getNextStartedActivity();
        // Tapping an app opens a store page whose data ends with details?id= followed by the app's
        // package.
        assertTrue(store.getDataString().endsWith("details?id=com.standin.apps.beautycamera"));
    }

    @Test
    public void newerVersionOffersOptionalUpdateThenForcedOneWhenRemoteCounterChanges() throws Exception {
        // A temporary content root holds a changed copy of the served list.
        File root = Files.createTempDirectory("content").toFile();
        File list = new File(root, "api/list_more_app.json");
        list.getParentFile().mkdirs();
        // replaceFirst sets the first versionCode in the served list to 1000, which the test uses
        // to trigger the update offer.
        String json = new String(Files.readAllBytes(new File(System.getProperty("contentserver.root"),
                "api/list_more_app.json").toPath()), StandardCharsets.UTF_8).replaceFirst("\"versionCode\": \\d+", "\"versionCode\": 1000");
        Files.write(list.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // A separate server on the temporary root; the finally block stops it even if an assertion
        // fails.
        ContentServer server = ContentServer.start(root);
        System.setProperty("networklibs.baseUrl", server.getBaseUrl());
        try {
            start(null);
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
            // The optional offer can be cancelled and shows a visible later button.
            assertTrue(shadowOf(optional).isCancelable());
            View later = optional.findViewById(R.id.text_button_later);
            assertEquals(View.VISIBLE, later.getVisibility());
            later.performClick();
            assertFalse(optional.isShowing());

            // a raised update counter in remote config makes the next start fetch the list again
            Files.write(list.toPath(), json.replace("\"forceUpdate\": \"no\"", "\"forceUpdate\": \"yes\"")
                    .getBytes(StandardCharsets.UTF_8));
            FirebaseRemoteConfig.setRemoteValue("MAKE_VIDEO_REQUEST_CHECK_UPDATE_APP", 2);
            // A second menu; the first stays in started and is destroyed in tearDown.
            MenuActivity menu = start(null);
            // Waits for any dialog other than the optional one, which is the forced offer.
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != optional);
            AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
            // The forced offer cannot be cancelled and hides the later button.
            assertFalse(shadowOf(forced).isCancelable());
            assertEquals(View.GONE, forced.findViewById(R.id.text_button_later).getVisibility());
            forced.findViewById(R.id.text_button_update).performClick();
            // Update opens the store page for the app's own package.
            assertTrue(shadowOf(menu).getNextStartedActivity().getDataString()
                    .endsWith("details?id=" + menu.getPackageName()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void backShowsSuggestionsThatTurnAndExitFinishesMenu() throws Exception {
        final MenuActivity menu = start(null);
        // Back does not finish the menu; it opens the suggestion dialog.
        menu.onBackPressed();
        await(() -> dialog(menu, MoreAppSuggestDialog.class) != null
                && ((ViewPager) dialog(menu, MoreAppSuggestDialog.class).getView()
                .findViewById(R.id.viewpager_more_app)).getAdapter() != null);
        final View view = dialog(menu, MoreAppSuggestDialog.class).getView();
        final ViewPager pager = (ViewPager) view.findViewById(R.id.viewpager_more_app);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager is expected to move on its own until it reaches its last page, index 2.
        await(() -> pager.getCurrentItem() == 2);

        view.findViewById(R.id.text_view_exit).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void suggestionPagesKeepTheirAppsWhenTheMenuIsRecreated() throws Exception {
        // Built directly rather than through start so the controller is kept for recreate; it is
        // still recorded for tearDown.
        ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class).setup();
        started.add(c);
        c.get().onBackPressed();
        await(() -> pager(c.get()) != null);
        // recreate destroys and rebuilds the activity, so the restored dialog must refill its
        // pages.
        c.recreate();
        final MenuActivity menu = c.get();
        await(() -> pager(menu) != null && pager(menu).getChildCount() > 0);
        ViewPager pager = pager(menu);
        // Only pages attached as pager children are checked, not every adapter page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            assertTrue(((TextView) page.findViewById(R.id.text_app_title_name)).getText().length() > 0);
            page.findViewById(R.id.button_install_app).performClick();
            // Each page's install button must start an activity.
            assertTrue(shadowOf(menu).getNextStartedActivity() != null);
        }
        // The install action must appear in a log message captured by ShadowLog.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(TrackActions.INSTALL_SUGGEST_APPS)));
        dialog(menu, MoreAppSuggestDialog.class).getView().findViewById(R.id.text_view_exit).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void suggestionsMadeWithoutArgumentsShowTheirPages() throws Exception {
        // A bare FragmentActivity host, with no menu around the dialog.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final MoreAppSuggestDialog dialog = MoreAppSuggestDialog.newInstance();
        // Shown under the tag "suggest", so the dialog helper, which looks up the class name, is
        // not used here.
        dialog.show(host.getSupportFragmentManager(), "suggest");
        await(() -> dialog.getView() != null
                && ((ViewPager) dialog.getView().findViewById(R.id.viewpager_more_app)).getAdapter() != null);
        assertEquals(3, ((ViewPager) dialog.getView().findViewById(R.id.viewpager_more_app)).getAdapter().getCount());
    }

    /** The exit dialog's pager once it has pages, else null. */
    private static ViewPager pager(MenuActivity menu) {
        MoreAppSuggestDialog dialog = dialog(menu, MoreAppSuggestDialog.class);
        ViewPager pager = dialog == null || dialog.getView() == null ? null
                : (ViewPager) dialog.getView().findViewById(R.id.viewpager_more_app);
        return pager != null && pager.getAdapter() != null ? pager : null;
    }

    @Test
    public void offlineShowsNoConnectionAndConfirmMessageAndCancelKeepsMenu() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network puts the device offline for the menu.
        shadowOf(cm).setActiveNetworkInfo(null);
        final MenuActivity menu = start(null);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.txtMessageNetworkNotConnection).getVisibility());

        menu.onBackPressed();
        await(() -> dialog(menu, MoreAppSuggestDialog.class) != null);
        View view = dialog(menu, MoreAppSuggestDialog.class).getView();
        // Offline, the pager is hidden and the title shows the confirm-exit message.
        assertEquals(View.GONE, view.findViewById(R.id.viewpager_more_app).getVisibility());
        assertEquals(menu.getString(R.string.message_confirm_exit_app),
                ((TextView) view.findViewById(R.id.text_dialog_suggest_title)).getText().toString());

        view.findViewById(R.id.text_view_cancel).performClick();
        // Cancel removes the dialog and leaves the menu running.
        await(() -> dialog(menu, MoreAppSuggestDialog.class) == null);
        assertFalse(menu.isFinishing());
    }

    @Test
    public void startWithExtraShowsFirstSuggestedBannerThenCloseAndBackOpensExitDialog() throws Exception {
        final MenuActivity menu = start(new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class)
                .putExtra("IS_SHOW_FULL_DIALOG_MY_ADS", true));
        final Class<MoreAppFullBannerDialog> type = MoreAppFullBannerDialog.class;
        // Waits for the name text as well, since the dialog can be added before its data is bound.
        await(() -> dialog(menu, type) != null && ((TextView) dialog(menu, type).getView()
                .findViewById(R.id.text_full_banner_name)).getText().length() > 0);
        View view = dialog(menu, type).getView();
        assertEquals("Photo Editor Pro", ((TextView) view.findViewById(R.id.text_full_banner_name)).getText().toString());

        view.findViewById(R.id.button_full_banner_install).performClick();
        // Install opens the store page for the banner's app.
        assertTrue(shadowOf(menu).getNextStartedActivity().getDataString()
                .endsWith("details?id=com.standin.apps.photoeditorpro"));
        view.findViewById(R.id.text_full_banner_close).performClick();
        // After the banner closes, back must still reach the exit dialog.
        await(() -> dialog(menu, type) == null);
        menu.onBackPressed();
        await(() -> dialog(menu, MoreAppSuggestDialog.class) != null);
    }

    @Test
    public void startOfflineWithExtraClosesBannerQuietlyAndBackOpensExitDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        final MenuActivity menu = start(new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class)
                .putExtra("IS_SHOW_FULL_DIALOG_MY_ADS", true));
        // Offline, the banner must not stay shown, and the menu must not finish.
        await(() -> dialog(menu, MoreAppFullBannerDialog.class) == null);
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        await(() -> dialog(menu, MoreAppSuggestDialog.class) != null);
    }

    @Test
    public void menuLeftListsAppsOverListViewWithAdRowThatClicksDoNothing() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final ListView listView = new ListView(host);
        host.setContentView(listView);
        MenuLeft menuLeft = new MenuLeft(host, listView, "MORE_APPS_AD", 2, null, R.layout.item_you_like_menu_left);
        menuLeft.loadDataFromAPI();
        // loadDataFromAPI fills the list later, so the test waits for the adapter.
        await(() -> listView.getAdapter() != null);

        // Expects 14 rows, counting the ad row.
        assertEquals(14, listView.getAdapter().getCount());
        assertNull(listView.getAdapter().getItem(2));
        // Row 2 has no item behind it, and clicking it starts nothing.
        listView.performItemClick(null, 2, 2);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("Music Player Lite", ((MoreApp) listView.getAdapter().getItem(3)).getName());
        listView.performItemClick(null, 3, 3);
        // Row 3's app opens the web link given in the served data rather than a store page.
        assertEquals("https://www.example.com/apps/musicplayer", shadowOf(host).getNextStartedActivity().getDataString());
    }
}

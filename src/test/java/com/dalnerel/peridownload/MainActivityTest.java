/*
 * Drives MainActivity end to end under Robolectric. Each test uses a fresh folder of replays
 * served by a local PeriscopeApi server, enters or shares a link, and runs the services the app
 * starts through Host so their work is done before it asserts. The assertions cover the save
 * screen, dialogs, toasts, the downloads list and the files written. The replays are walk1 with
 * three chunks, swim2 with two, live3 with none, and dark4 with one chunk and no image. A saved
 * video is its chunk texts joined, so their order can be read off the file.
 */
package com.dalnerel.peridownload;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingStandIn;
import com.dalnerel.peridownload.database.DataSource;
import com.dalnerel.peridownload.services.MyService;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import net.rdrei.android.dirchooser.DirectoryChooserFragment;

import tv.periscope.PeriscopeApi;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Links to three fixture replays. SWIM uses a different host from the other two, so saving it
     * checks that both forms are accepted.
     */
    private static final String WALK = "https://www.pscp.tv/w/walk1";
    private static final String SWIM = "https://www.periscope.tv/w/swim2";
    private static final String DARK = "https://www.pscp.tv/w/dark4";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set up fresh for each test. controller and activity are set only by start, which every test
     * calls, and tearDown relies on that.
     */
    private PeriscopeApi api;
    private File videos;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws IOException {
        // Every chunk text but the last ends in '-', so a joined file such as "one-two-three"
        // shows both the order and that no chunk is missing.
        File replays = folder.newFolder("replays");
        replay(replays, "walk1", "Morning walk", "one-", "two-", "three");
        replay(replays, "swim2", "Evening swim", "four-", "five");
        replay(replays, "live3", "Live now");
        replay(replays, "dark4", "No preview", "six");
        // Removing dark4's image makes its preview fail, while its replay and chunk are still
        // served.
        Files.delete(new File(replays, "dark4/image.jpg").toPath());
        api = new PeriscopeApi(replays);
        // Points the app at the local server; the template takes the broadcast id in place of %s.
        MainActivity.periscopeApiUrl = api.apiUrl();
        videos = folder.newFolder("videos");
        // Saved videos go to a fresh temporary folder, which is also where the folder picker
        // opens.
        MainActivity.periDownloadPath = videos.getPath();
    }

    @After
    public void tearDown() {
        // Stopping the server and resetting BillingStandIn's static flag keeps one test's state
        // out of the next.
        controller.pause().stop().destroy();
        api.stop();
        BillingStandIn.setPaid(false);
    }

    private static void replay(File replays, String id, String title, String... chunks) throws IOException {
        File dir = new File(replays, id);
        assertTrue(dir.mkdir());
        Files.write(new File(dir, "title.txt").toPath(), title.getBytes(UTF_8));
        // Every replay gets a copy of the same sample image, read by a path relative to the
        // directory the tests run in.
        Files.copy(Paths.get("stubs/replays/1yoKMwMQqXNGQ/image.jpg"), new File(dir, "image.jpg").toPath());
        for (int i = 0; i < chunks.length; i++) {
            // Chunks are named chunk_0.ts onward. The server lists them in name order, which
            // matches the order given here only while there are at most ten.
            Files.write(new File(dir, "chunk_" + i + ".ts").toPath(), chunks[i].getBytes(UTF_8));
        }
    }

    private void start(Intent intent) {
        // setup takes the activity through create, start and resume, so its fragments and views
        // exist when it returns.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    private void check(String link) {
        ((TextView) view(R.id.save_etUrl)).setText(link);
        view(R.id.save_btnCheck).performClick();
        // Runs every service the press started, and any those start, until none is pending.
        Host.runServices();
    }

    private void checkAndWaitForPreview(String link) {
        check(link);
        // The preview loads on another thread, so the clock is advanced until it appears, for ten
        // seconds at most. The test goes on either way.
        Host.idleUntil(() -> ((ImageView) view(R.id.save_imageView)).getDrawable() != null);
    }

    /** Save video, then the folder picker's confirm on the folder it opens at: periDownloadPath. */
    private void pickFolder() {
        view(R.id.save_btnSaveVideo).performClick();
        // The picker is added through the framework FragmentManager rather than the support one,
        // so its pending transactions must run before it can be found.
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment picker = null;
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof DirectoryChooserFragment) {
                picker = (DialogFragment) fragment;
            }
        }
        picker.getDialog().findViewById(net.rdrei.android.dirchooser.R.id.btnConfirm).performClick();
    }

    private void save(String link) {
        checkAndWaitForPreview(link);
        pickFolder();
        // Runs the download service that the confirm started.
        Host.runServices();
    }

    private static String dialogText() {
        // Reads the title of the most recent dialog, which the app uses for progress, result and
        // error text.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_prg_tvTitle)).getText().toString();
    }

    private static String nextStoppedService() {
        // Takes the oldest stopped service not yet read, so each call checks one stop.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName();
    }

    /** downloadsFrag's list, its view, which takes the fragment's id. */
    private ListView downloads() {
        return view(R.id.downloadsFrag);
    }

    private String rowTitle(int position) {
        // Builds a row straight from the adapter, with no layout pass, to read the name it shows.
        View row = downloads().getAdapter().getView(position, null, downloads());
        return ((TextView) row.findViewById(R.id.item_tvName)).getText().toString();
    }

    @Test
    public void startsWithTheSaveScreenAndTheDownloadsList() {
        start(new Intent(Intent.ACTION_MAIN));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.saveFrag) instanceof saveFrag);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.downloadsFrag) instanceof downloadsFrag);
        assertFalse(view(R.id.save_btnSaveVideo).isEnabled());
        // An empty database still gives an adapter, one with no rows.
        assertEquals(0, downloads().getAdapter().getCount());
    }

    @Test
    public void pasteFillsTheFieldFromTheClipboard() {
        start(new Intent(Intent.ACTION_MAIN));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", WALK));
        view(R.id.save_btnPaste).performClick();
        assertEquals(WALK, ((TextView) view(R.id.save_etUrl)).getText().toString());
    }

    @Test
    public void checkLoadsThePreviewAndEnablesSave() {
        start(new Intent(Intent.ACTION_MAIN));
        checkAndWaitForPreview(WALK);
        assertEquals(View.VISIBLE, view(R.id.save_imageView).getVisibility());
        assertNotNull(((ImageView) view(R.id.save_imageView)).getDrawable());
        assertTrue(view(R.id.save_btnSaveVideo).isEnabled());
    }

    @Test
    public void checkRejectsOtherLinksUnknownBroadcastsAndLiveVideos() {
        start(new Intent(Intent.ACTION_MAIN));
        check("https://example.com/videos/walk1");
        // A link on another host is rejected before any request is made: the field is cleared and
        // no service starts.
        assertEquals("Error : invalid periscope Url", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) view(R.id.save_etUrl)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        check("https://www.pscp.tv/w/gone404");
        // An id with no folder gets a 404 from the server, which the dialog reports with the same
        // error code as the later failures.
        assertTrue(dialogText(), dialogText().startsWith("Error code 233"));

        // live3 has no chunks, so its JSON has no replay_url and the app treats the broadcast as
        // live.
        check("https://www.pscp.tv/w/live3");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Live Video Not Supported"));
        assertFalse(view(R.id.save_btnSaveVideo).isEnabled());

        // an answer that is not JSON: the replay's title as text
        String apiUrl = MainActivity.periscopeApiUrl;
        // Rewrites the template so the request for an id fetches /ID/title.txt, plain text where
        // JSON is expected.
        MainActivity.periscopeApiUrl = apiUrl.replaceFirst("/api/.*", "/%s/title.txt");
        check(WALK);
        assertTrue(dialogText(), dialogText().startsWith("Error code 233"));

        // the server is lost after the replay's JSON, before its playlist
        MainActivity.periscopeApiUrl = apiUrl;
        ((TextView) view(R.id.save_etUrl)).setText(WALK);
        view(R.id.save_btnCheck).performClick();
        // runNextService handles just one started service, so stopping the server before the rest
        // makes every later request fail.
        Host.runNextService();
        api.stop();
        Host.runServices();
        assertTrue(dialogText(), dialogText().startsWith("Error code 233"));
        assertFalse(view(R.id.save_btnSaveVideo).isEnabled());
    }

    @Test
    public void sharedTextWithALinkFillsTheFieldAndChecksIt() {
        // The link sits among other words in the shared text; the app picks it out and checks it
        // without a button press.
        start(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Look at this: " + WALK + " from this morning"));
        // Runs the checking service that the launch started.
        Host.runServices();
        assertEquals(WALK, ((TextView) view(R.id.save_etUrl)).getText().toString());
        assertTrue(view(R.id.save_btnSaveVideo).isEnabled());
    }

    @Test
    public void saveJoinsTheChunksInOrderStoresAndListsTheVideo() throws IOException {
        start(new Intent(Intent.ACTION_MAIN));
        save(WALK);

        // The file name is the title with its space turned into '-' and .mp4 added, and its bytes
        // are the three chunks in order.
        File video = new File(videos, "Morning-walk.mp4");
        assertArrayEquals("one-two-three".getBytes(UTF_8), Files.readAllBytes(video.toPath()));
        assertEquals("Your video has been saved - \"" + video.getPath() + "\"", dialogText());
        // A new DataSource reads the same database, so this counts the stored rows apart from the
        // list's adapter.
        assertEquals(1, new DataSource(activity).getDataItemsCount());
        assertEquals(1, downloads().getAdapter().getCount());
        assertEquals("Morning walk", rowTitle(0));
    }

    @Test
    public void eachSavedVideoGetsItsOwnRowNewestFirstAndALongPressDeletesOne() {
        start(new Intent(Intent.ACTION_MAIN));
        save(WALK);
        save(SWIM);

        assertEquals(2, new DataSource(activity).getDataItemsCount());
        assertEquals(2, downloads().getAdapter().getCount());
        // The newest save comes first: SWIM, saved second, is row 0.
        assertEquals("Evening swim", rowTitle(0));
        assertEquals("Morning walk", rowTitle(1));

        ListView list = downloads();
        // Calls the listener directly, as a long press on row 0 would. That deletes "Evening
        // swim", and the list is reloaded from the database.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals(1, downloads().getAdapter().getCount());
        assertEquals("Morning walk", rowTitle(0));
        assertEquals(1, new DataSource(activity).getDataItemsCount());
    }

    @Test
    public void saveStoresAVideoWhosePreviewFailedButStopsWhenAChunkIsLost() throws IOException {
        start(new Intent(Intent.ACTION_MAIN));
        // Uses check rather than checkAndWaitForPreview, because dark4's preview never appears;
        // saving still works without it.
        check(DARK);
        pickFolder();
        Host.runServices();
        assertArrayEquals("six".getBytes(UTF_8), Files.readAllBytes(new File(videos, "No-preview.mp4").toPath()));
        assertEquals("No preview", rowTitle(0));

        checkAndWaitForPreview(WALK);
        pickFolder();
        // Handles one started service and then stops the server, so the download cannot finish. It
        // must leave no file and the list at one row.
        Host.runNextService();
        api.stop();
        Host.runServices();
        assertTrue(dialogText(), dialogText().startsWith("Error code 233"));
        assertFalse(new File(videos, "Morning-walk.mp4").exists());
        assertEquals(1, downloads().getAdapter().getCount());
    }

    @Test
    public void cancelStopsTheServiceAndTheDownload() {
        start(new Intent(Intent.ACTION_MAIN));
        checkAndWaitForPreview(WALK);
        pickFolder();
        Host.runNextService();
        // After one service has run, the progress dialog shows.
        assertEquals("Downloading...", dialogText());

        // Cancel stops MyService. The services still pending then run, and afterwards the dialog
        // must be closed and no file written.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_prg_btnCancel).performClick();
        assertEquals(MyService.class.getName(), nextStoppedService());
        Host.runServices();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, videos.list().length);
    }

    @Test
    public void purchaseRemovesAdsOnlyWhenPaid() {
        start(new Intent(Intent.ACTION_MAIN));
        view(R.id.save_btnPurchase).performClick();
        // BillingStandIn starts unpaid, so the purchase fails and both the banner and the button
        // stay.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Purchase failed"));
        assertEquals(View.VISIBLE, view(R.id.adViewTop).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.save_btnPurchase).getVisibility());

        BillingStandIn.setPaid(true);
        view(R.id.save_btnPurchase).performClick();
        assertEquals(View.GONE, view(R.id.adViewTop).getVisibility());
        assertEquals(View.GONE, view(R.id.save_btnPurchase).getVisibility());

        // A new activity must hide the banner from its start, since the paid state is read again
        // rather than kept from the purchase.
        controller.pause().stop().destroy();
        start(new Intent(Intent.ACTION_MAIN));
        assertEquals(View.GONE, view(R.id.adViewTop).getVisibility());
    }

    @Test
    public void bannerLoadsFiveSecondsAfterTheScreenOpens() {
        start(new Intent(Intent.ACTION_MAIN));
        AdView banner = view(R.id.adViewTop);
        // The listener marks the load: there is none right after start and one once the main
        // looper has run five seconds.
        assertNull(banner.getAdListener());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotNull(banner.getAdListener());
    }

    @Test
    public void lostNetworkStopsTheServiceAndCheckOfflineMakesNoRequest() {
        start(new Intent(Intent.ACTION_MAIN));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing network and a disconnected one both count as lost, and each broadcast stops
        // MyService.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyService.class.getName(), nextStoppedService());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyService.class.getName(), nextStoppedService());

        // With the network still down, check shows a toast and starts no service.
        check(WALK);
        assertEquals("Error : No network connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}

/*
 * Robolectric tests for the live-background grid that CustomActivity shows through CustomFragment.
 * A local ItemServer serves one 5000-byte "wave.gif" from a temporary directory, and "items.url"
 * is set to its address before LoaderConstants is first read. Each test gets a fresh temporary
 * folder as AppConstants.LOCAL_DIR. The first test lists a local file and a remote item, fails a
 * download, then succeeds with it, and applies the local item. The second calls
 * FileDownloadTask.downloadFile directly and expects it to refuse targets outside LOCAL_DIR. The
 * server is started by the first @Before and stopped once in @AfterClass.
 */
package jack.martin.mykeyboard.gujaratikeyboard.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.GridView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import jack.martin.data.DownloadItem;
import jack.martin.data.LoaderConstants;
import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.activity.CustomActivity;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;
import stubs.servers.ItemServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * LoaderConstants reads "items.url" once, when its class loads. The extra instrumented package gives
 * this class a sandbox of its own, so it loads here, after the property names this class's server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "jack.martin.data")
public class LiveBackgroundsTest {
    /**
     * Shared by every test in the class: it stays null until the first serve call starts it, and
     * stop shuts it down.
     */
    private static ItemServer server;
    /**
     * Directory the server serves from; it holds only "wave.gif", so stop can delete its files and
     * then the directory itself.
     */
    private static File served;
    private static String url;
    /**
     * Gives each test its own folder, which is removed when the test ends.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This test's LOCAL_DIR, a "live" folder inside tmp.
     */
    private File local;

    @Before
    public void serve() throws IOException {
        // Only the first test starts the server; the property must be set before LoaderConstants
        // loads, because its value is read just once.
        if (server == null) {
            served = Files.createTempDirectory("items").toFile();
            write(new File(served, "wave.gif"), 5000);
            server = new ItemServer(served);
            // Port 0 lets the server choose a free port, and the chosen port becomes part of the
            // URL.
            url = "http://127.0.0.1:" + server.start(0);
            System.setProperty("items.url", url);
        }
        // Fails if LoaderConstants was loaded earlier with a different value of "items.url".
        assertEquals(url, LoaderConstants.ITEMS_URL);
        local = tmp.newFolder("live");
        // LOCAL_DIR is a static, so it is reset for every test; this makes listing and downloads
        // use this test's folder.
        AppConstants.LOCAL_DIR = local.getAbsolutePath();
    }

    @AfterClass
    public static void stop() {
        server.stop();
        for (File f : served.listFiles()) {
            f.delete();
        }
        served.delete();
    }

    @Test
    public void listsLocalThenRemoteItemsDownloadsARemoteOneAndAppliesALocalOne() throws Exception {
        // A 10-byte local file, expected first in the grid, ahead of the remote item.
        File mine = write(new File(local, "mine.gif"), 10);
        // Stores token "t1", the same token the other test passes as token=t1 in its download URL.
        app.getSharedPreferences(AppConstants.prefsName, 0).edit().putString("tokenid", "t1").commit();
        CustomActivity activity = Robolectric.setupActivity(CustomActivity.class);
        GridView grid = null;
        // Looks for the CustomFragment among the attached fragments to reach its grid; if none is
        // found, grid stays null and the wait below throws.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomFragment) {
                grid = (GridView) f.getView().findViewById(R.id.gvimg);
            }
        }
        // An effectively final copy, so the lambdas can capture it.
        final GridView live = grid;
        // Items load asynchronously: one local and one remote item make 2.
        waitFor(() -> live.getCount() == 2);
        DownloadItem first = (DownloadItem) live.getItemAtPosition(0), second = (DownloadItem) live.getItemAtPosition(1);
        assertEquals(mine.getAbsolutePath(), first.path);
        assertFalse(first.remote);
        assertTrue(second.remote);
        // The remote item's path is its download target, LOCAL_DIR plus the served file name.
        File downloaded = new File(local, "wave.gif");
        assertEquals(downloaded.getAbsolutePath(), second.path);

        // A download that can't be written says so.
        assertTrue(downloaded.mkdir());
        // A directory already sits at the target path, so writing the file fails.
        tap(live, 1);
        final ProgressDialog failed = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !failed.isShowing());
        assertEquals("Download Failed!", ShadowToast.getTextOfLatestToast());
        // Removes the blocking directory so the retry can write; delete only succeeds because the
        // directory is empty.
        assertTrue(downloaded.delete());

        tap(live, 1);
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // The full 5000 bytes were received, so the dialog ends at 100.
        assertEquals(100, progress.getProgress());
        assertEquals(5000, downloaded.length());
        assertEquals("Download Successfully!", ShadowToast.getTextOfLatestToast());

        // Tapping the local item applies it: "from" becomes "live", the background name becomes
        // its path, and its check mark shows.
        tap(live, 0);
        assertEquals("live", activity.getSharedPreferences(AppConstants.prefsName, 0).getString("from", null));
        assertEquals(mine.getAbsolutePath(), new AppSettings(activity).getBgName());
        assertEquals(View.VISIBLE, live.getAdapter().getView(0, null, live).findViewById(R.id.checked).getVisibility());
    }

    @Test
    public void downloadsStayInsideLocalDir() throws Exception {
        // Address of the served file, with the token as a query parameter.
        String file = url + "/files/wave.gif?token=t1";
        // The fragment is never attached; its inner FileDownloadTask is built only to call
        // downloadFile synchronously.
        CustomFragment fragment = new CustomFragment();
        // Three rejected targets: ".." escaping the folder, a sibling "live2" whose path begins
        // with the folder's path, and the folder itself.
        for (String path : new String[]{local + "/../evil.gif", local + "2/evil.gif", local.getPath()}) {
            assertFalse(path, fragment.new FileDownloadTask(file, path).downloadFile());
        }
        // Nothing may be created outside LOCAL_DIR, not even the "live2" directory.
        assertFalse(new File(local.getParentFile(), "evil.gif").exists());
        assertFalse(new File(local + "2").exists());
        // A missing subdirectory inside LOCAL_DIR is accepted and created, and the full 5000 bytes
        // land there.
        assertTrue(fragment.new FileDownloadTask(file, local + "/sub/ok.gif").downloadFile());
        assertEquals(5000, new File(local, "sub/ok.gif").length());

    }

    /**
     * Clicks the adapter's view for the position, then runs whatever the click posted to the main
     * looper.
     */
    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls up to 250 times at 20 ms, about 5 seconds, and idles the main looper each time so
     * results posted back from worker threads get delivered; the final assert fails if time runs
     * out.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Writes size zero bytes and returns the file, so a call can create and name it in one step.
     */
    private static File write(File file, int size) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }
}

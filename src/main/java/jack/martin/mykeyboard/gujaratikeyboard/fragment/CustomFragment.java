/*
 * Shows a grid of background images built from files already in the local directory plus items
 * fetched from a remote list. Tapping a remote item downloads it into that directory behind a
 * progress dialog, and tapping a local item applies it as the custom background. onCreateView
 * starts LocalScanTask only when connected. LocalScanTask's onPostExecute appends local items and
 * then starts ItemLoadTask, which appends the remote ones. Every task callback works on the shared
 * items list and the static thumbAdapter, and FileDownloadTask also shares selectedPosition and
 * progressDialog with the fragment.
 */
package jack.martin.mykeyboard.gujaratikeyboard.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import jack.martin.mykeyboard.gujaratikeyboard.R;
import jack.martin.mykeyboard.gujaratikeyboard.activity.CustomActivity;
import jack.martin.mykeyboard.gujaratikeyboard.adapter.LiveAdapter;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;
import jack.martin.mykeyboard.gujaratikeyboard.utils.AppSettings;
import jack.martin.mykeyboard.gujaratikeyboard.utils.ConnectivityHelper;
import jack.martin.data.DownloadItem;
import jack.martin.data.ItemLoader;
import jack.martin.data.LoaderConstants;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Random;

public class CustomFragment extends Fragment {
    /**
     * Static, so it always points at the adapter built by the most recent onCreateView; it is
     * replaced each time a view is created.
     */
    public static LiveAdapter thumbAdapter;
    /**
     * Backing list handed to the adapter; tasks only append to it from onPostExecute, on the UI
     * thread, and then notify the adapter.
     */
    ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();
    View rootView;
    GridView gridView;
    TextView messageView;
    /**
     * Position of the remote item being downloaded, or -1 when none; onDownloadFinished passes it
     * to deselectItem.
     */
    int selectedPosition = -1;
    ProgressDialog progressDialog;
    AppSettings settings;
    SharedPreferences preferences;
    /**
     * Token read from preferences under "tokenid" (falling back to the default when the key is
     * missing) and passed to ItemLoader.
     */
    String tokenId;
    /**
     * Treats any active network as available, without checking whether it is actually connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null ;
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first; the trailing
     * separator stops a sibling such as "/a/bc/f" matching base "/a/b", and the base directory
     * itself never matches.
     */
    private static boolean isInsideLocalDir(File file) throws IOException {
        String base = new File(AppConstants.LOCAL_DIR).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.custom_fragment, container, false);
        gridView = (GridView) rootView.findViewById(R.id.gvimg);
        messageView = (TextView) rootView.findViewById(R.id.txtmsg);
        settings = new AppSettings(getContext());
        preferences = getContext().getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        tokenId = preferences.getString("tokenid", "");
        // Reset on every view creation so a stale position is never deselected.
        selectedPosition = -1;

        thumbAdapter = new LiveAdapter(getActivity().getApplicationContext(), items);
        gridView.setAdapter(thumbAdapter);
        gridView.setVisibility(View.VISIBLE);
        // Offline, no scan runs at all, not even of local files; only the message is shown.
        boolean connected = ConnectivityHelper.getInstance(getActivity().getApplicationContext()).isConnected(getActivity().getApplicationContext());
        if (connected) {
            messageView.setVisibility(View.GONE);
            // On Honeycomb and later, runs on the thread pool instead of the serial default
            // executor so it is not queued behind other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new LocalScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new LocalScanTask().execute();
            }
        } else {
            messageView.setVisibility(View.VISIBLE);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An ad is requested on every tap, before branching on the item type.
                CustomActivity.showAd(getActivity());
                DownloadItem item = (DownloadItem) parent.getItemAtPosition(position);
                // Remote items are downloaded first; local ones are applied directly
                if (item.remote) {
                    // Remembered so the download's completion can deselect this cell.
                    selectedPosition = position;
                    if (isNetworkAvailable()){
                        // Downloads to item.path; downloadFile refuses any path outside LOCAL_DIR.
                        new FileDownloadTask(item.url, item.path).execute();
                    }
                    else {
                        Toast.makeText(getActivity().getApplicationContext(),"No Internet Connection Found",2).show();
                    }
                } else {
                    // Records "live" as the background source; the theme fragments check for this
                    // value before replacing the background.
                    CustomActivity.prefs.edit().putString("from", "live").commit();
                    settings.setCustomBackground(item.path);

                    // Both this grid and CustomBackgroundFragment's adapter are refreshed so both
                    // redraw against the new setting.
                    thumbAdapter.notifyDataSetChanged();
                    CustomBackgroundFragment.adapter.notifyDataSetChanged();
                    // Ad loading errors are swallowed so they cannot undo an applied background.
                    try {
                        if (CustomActivity.adManager != null)
                            CustomActivity.adManager.loadInterstitial(CustomActivity.instance);
                    } catch (Exception e) {

                    }
                }
            }
        });

        return rootView;
    }


    /**
     * Lists LOCAL_DIR off the UI thread and turns each entry, files and subdirectories alike, into
     * a non-remote item with an empty URL.
     */
    public class LocalScanTask extends AsyncTask<Void, Void, Void> {
        ArrayList<DownloadItem> scannedItems = new ArrayList<DownloadItem>();

        @Override
        protected Void doInBackground(Void... aVoid) {

            File root = new File(AppConstants.LOCAL_DIR);
            // listFiles returns null when the directory is missing, is not a directory or cannot
            // be read; the scan then adds nothing.
            File[] files = root.listFiles();
            if (files != null) {
                for (File file : files) {
                    String filePath = file.getAbsolutePath();
                    DownloadItem item = new DownloadItem("", filePath, false);
                    scannedItems.add(item);
                }
            }
            return null;
        }

        /**
         * Chaining ItemLoadTask only after local items are appended keeps local entries ahead of
         * remote ones in the grid.
         */
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                items.addAll(scannedItems);
                thumbAdapter.notifyDataSetChanged();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new ItemLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new ItemLoadTask().execute();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fetches remote items through ItemLoader using tokenId and ITEMS_URL, then appends them on
     * the UI thread.
     */
    public class ItemLoadTask extends AsyncTask<Void, Void, Void> {
        ArrayList<DownloadItem> loadedItems;


        @Override
        protected Void doInBackground(Void... aVoid) {

            ItemLoader itemLoader = new ItemLoader();
            loadedItems = itemLoader.load(getActivity(), tokenId, LoaderConstants.ITEMS_URL);
            if (isCancelled()) {
                items = null;
            }
            return null;
        }
        /**
         * A null or empty result leaves the list unchanged, but the adapter is still notified.
         */
        protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
            try {
                if (loadedItems != null && loadedItems.size() > 0)
                {
                    items.addAll(loadedItems);
                }
                thumbAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

        }
    }

    /**
     * Copies sourceUrl to targetPath with a horizontal progress dialog. onPreExecute shows the
     * dialog, progress arrives as percentage strings, and onPostExecute dismisses the dialog,
     * shows the result toast and may show an ad.
     */
    public class FileDownloadTask extends AsyncTask<Void, String, Boolean> {
        /**
         * Set by onCancelled; makes onDownloadFinished skip the deselect, dismiss and toast.
         */
        boolean cancelled = false;
        /**
         * Assigned only after the whole copy succeeds.
         */
        File downloadedFile;
        String sourceUrl;
        String targetPath;

        public FileDownloadTask(String url, String path) {
            sourceUrl = url;
            targetPath = path;
        }

        /**
         * Returns false, before any connection is opened, when the target lies outside LOCAL_DIR.
         * Any exception from the URL, the connection or the I/O also yields false. The first
         * connection only supplies the content length; the bytes are read through a second stream
         * from url.openStream.
         */
        protected Boolean downloadFile(Void... aVoid) {

            try {

                URL url = new URL(sourceUrl);

                File targetFile = new File(targetPath);
                if (!isInsideLocalDir(targetFile)) {
                    return false;
                }
                URLConnection connection = url.openConnection();
                connection.connect();

                int fileSize = connection.getContentLength();
                // Creates missing parent directories so the FileOutputStream can open.
                if (!targetFile.getParentFile().exists())
                    targetFile.getParentFile().mkdirs();

                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new BufferedOutputStream(new FileOutputStream(targetFile));

                byte data[] = new byte[1024];
                long total = 0;

                int count;
                // The finally block closes both streams even when a read or write throws; the
                // exception then reaches the outer catch and the result is false.
                try {
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // total is a long, so total * 100 cannot overflow int for large files:
                        // 30,000,000 bytes times 100 is 3,000,000,000, above the int maximum. For
                        // example, 512 of 2048 bytes publishes "25".
                        publishProgress("" + (int) ((total * 100) / fileSize));
                        output.write(data, 0, count);
                    }
                } finally {
                    input.close();
                    output.close();
                }

                downloadedFile = targetFile;
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Runs on the UI thread via onPostExecute. The UI updates sit in their own try, so a
         * failure there does not stop the ad step below.
         */
        protected void onDownloadFinished(Boolean result) {
            super.onPostExecute(result);
            try {
                if (!cancelled) {
                    thumbAdapter.deselectItem(selectedPosition);
                    progressDialog.dismiss();
                    Toast.makeText(CustomActivity.appContext, result ? "Download Successfully!" : "Download Failed!", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (CustomActivity.adManager != null) {
                    CustomActivity.adManager.loadInterstitial(CustomActivity.instance);
                    Random rand = new Random();
                    // nextInt(3) yields 0, 1 or 2, and only 1 shows the ad, so about one download
                    // in three shows an interstitial.
                    int random = rand.nextInt(3);
                    if (random == 1) {
                        //Show Ad
                        CustomActivity.adManager.showInterstitial(CustomActivity.instance, true);
                    }
                }
            } catch (Exception e) {

            }
        }

        /**
         * Parses the percentage string back to an int for the dialog's 0–100 range.
         */
        protected void onProgressChanged(String... progress) {
            super.onProgressUpdate(progress);
            progressDialog.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected Boolean doInBackground(Void... aVoid) {
            return downloadFile(aVoid);
        }

        /**
         * Deletes the file only if downloadedFile was recorded, then sets the flag that suppresses
         * the completion UI.
         */
        @Override
        protected void onCancelled() {
            try {
                if (downloadedFile != null)
                    if (downloadedFile.exists())
                        downloadedFile.delete();
            } catch (Exception e) {

            }
            cancelled = true;
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onDownloadFinished(result);
        }

        /**
         * The dialog cannot be cancelled, so it stays until onDownloadFinished dismisses it; it is
         * stored in the fragment field that the callbacks use.
         */
        @Override
        protected void onPreExecute() {
            cancelled = false;
            progressDialog = new ProgressDialog(getContext(), R.style.MyAlertDialogStyle);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Downloading...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            onProgressChanged(progress);
        }
    }
}

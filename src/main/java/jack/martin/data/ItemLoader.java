package jack.martin.data;

import android.content.Context;

import org.json.JSONArray;

import jack.martin.mykeyboard.gujaratikeyboard.utils.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Asks the item server for the live backgrounds.
 * Protocol: GET <url>/items?token=<token> answers a JSON array of file names; each file is
 * fetched with GET <url>/files/<name>?token=<token>. Every item is remote and is saved under
 * AppConstants.LOCAL_DIR by its name. An unreachable server or a bad answer gives an empty list.
 */
public class ItemLoader {

    public ArrayList<DownloadItem> load(Context context, String token, String url) {
        ArrayList<DownloadItem> result = new ArrayList<DownloadItem>();
        if (url == null) {
            return result;
        }
        String base = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        HttpURLConnection connection = null;
        try {
            String query = "?token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8");
            connection = (HttpURLConnection) new URL(base + "/items" + query).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return result;
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            input.close();

            JSONArray names = new JSONArray(body.toString("UTF-8"));
            ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();
            for (int i = 0; i < names.length(); i++) {
                String name = names.getString(i);
                String fileUrl = base + "/files/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20") + query;
                items.add(new DownloadItem(fileUrl, new File(AppConstants.LOCAL_DIR, name).getAbsolutePath(), true));
            }
            result = items;
        } catch (Exception e) {
            result = new ArrayList<DownloadItem>();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}

/*
 * Reports whether the device's active network is connected, through one lazily created shared
 * instance. The Context given to getInstance is not stored. isConnected asks ConnectivityManager
 * afresh on each call, and a null active network counts as not connected.
 */
package jack.martin.mykeyboard.gujaratikeyboard.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectivityHelper {
    private static ConnectivityHelper instance;

    public static ConnectivityHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectivityHelper();
        }
        return instance;
    }

    public boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

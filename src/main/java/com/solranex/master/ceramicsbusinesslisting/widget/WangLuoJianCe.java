package com.solranex.master.ceramicsbusinesslisting.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WangLuoJianCe {
    private static ConnectivityManager manager;
    private static Boolean ischoose;
    /**
     * Returns true only when the mobile network is connected; a device on Wi-Fi alone gets false,
     * since only the mobile info is checked.
     */
    public static boolean isNetWorkConnectivity(Context context) {

        ischoose = true;
        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) ;
        NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) ;

        // devices without a mobile radio return no mobile network info
        if (gprs != null && gprs.isConnected()) {

            ischoose = true;
        } else {
            ischoose = false;

        }

        return ischoose;

    }
}

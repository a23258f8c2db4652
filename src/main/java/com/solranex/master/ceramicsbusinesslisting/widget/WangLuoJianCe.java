package com.solranex.master.ceramicsbusinesslisting.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WangLuoJianCe {
    private static ConnectivityManager manager;
    private static Boolean ischoose;
    /**
     * Returns true when the mobile network or Wi-Fi is connected.
     */
    public static boolean isNetWorkConnectivity(Context context) {

        ischoose = true;
        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) ;
        NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) ;

        // devices without a mobile radio return no mobile network info
        if ((gprs != null && gprs.isConnected()) || (wifi != null && wifi.isConnected())) {

            ischoose = true;
        } else {
            ischoose = false;

        }

        return ischoose;

    }
}

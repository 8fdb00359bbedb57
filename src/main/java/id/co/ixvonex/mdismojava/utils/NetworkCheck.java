/*
 * Static wrapper that returns Net.adaInternet's result for the given context.
 */
package id.co.ixvonex.mdismojava.utils;

import android.content.Context;

import id.co.ixvonex.mdismojava.Net;

public class NetworkCheck {

    public static boolean isConnect(Context mContext){
        return Net.adaInternet(mContext);
    }
}

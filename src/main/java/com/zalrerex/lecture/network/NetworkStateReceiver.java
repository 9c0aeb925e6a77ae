/*
 * Reports connectivity changes to a NetworkListener. The constructor and each broadcast recompute
 * the mobile and Wi-Fi state, then call onDisconnected, onMobileConnected or onWifiConnected.
 * lastNetworkInfo holds the network last seen connected, so a connect callback fires only when the
 * connected type changes, while onDisconnected fires on every update that finds no usable network.
 */
package com.zalrerex.lecture.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalrerex.lecture.utils.NetUtils;

public class NetworkStateReceiver extends BroadcastReceiver{
    // 仅供内部使用
    private boolean initialized = false;

    private NetworkInfo lastNetworkInfo;
    private ConnectivityManager connectivityManager;
    private NetworkInfo wifiInfo, mobileInfo;
    public NetworkListener listener;

    public NetworkStateReceiver(Context context, NetworkListener listener){
        this.listener = listener;
        updateNetworkState(context);
        // Set after the first update, so the constructor's update may report a connection, but the
        // next update fires no connect callback even for a new type. That update then clears the
        // flag.
        initialized = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        updateNetworkState(context);
    }

    public void updateNetworkState(Context context){
        connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // In wifi-only mode only Wi-Fi counts, so a mobile-only connection is reported as
        // disconnected.
        if(!NetUtils.isWifiOnly(context)){
            // When both networks are connected, no branch matches: there is no callback and
            // lastNetworkInfo is kept.
            if(!mobileInfo.isConnected() && !wifiInfo.isConnected()){
                if(listener != null){
                    listener.onDisconnected();
                }
                lastNetworkInfo = null;
            }
            else if(mobileInfo.isConnected() && !wifiInfo.isConnected()){
                // Example: a change from Wi-Fi to mobile gives a type mismatch and calls
                // onMobileConnected, while a repeat broadcast on mobile matches the stored type
                // and stays silent.
                if((lastNetworkInfo == null || lastNetworkInfo.getType() != mobileInfo.getType()) && !initialized) {
                    if (listener != null)
                        listener.onMobileConnected();
                }
                lastNetworkInfo = mobileInfo;
            }
            else if(!mobileInfo.isConnected() && wifiInfo.isConnected()){
                if((lastNetworkInfo == null || lastNetworkInfo.getType() != wifiInfo.getType()) && !initialized){
                    if (listener != null)
                        listener.onWifiConnected();
                }
                lastNetworkInfo = wifiInfo;
            }
            initialized  = false;
        }else{
            if(!wifiInfo.isConnected()) {
                if (listener != null)
                    listener.onDisconnected();
                lastNetworkInfo = null;
            }else{
                if((lastNetworkInfo == null || lastNetworkInfo.getType() != wifiInfo.getType()) && !initialized){
                    if (listener != null)
                        listener.onWifiConnected();
                }
                lastNetworkInfo = wifiInfo;
            }
            initialized = false;
        }
    }



    public interface NetworkListener{
        void onMobileConnected();

        void onWifiConnected();

        void onDisconnected();
    }
}

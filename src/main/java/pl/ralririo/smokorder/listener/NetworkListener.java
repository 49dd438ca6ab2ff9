/*
 * Receiver that, on any broadcast, asks the position repository to resend failed positions, but
 * only when NetworkUtil reports a connection.
 */
package pl.ralririo.smokorder.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.util.NetworkUtil;

public class NetworkListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(NetworkUtil.isConnectedToNetwork(context)){
            App.getPositionRepository().trySendFailed();
        }
    }
}

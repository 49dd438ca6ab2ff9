package pl.ralririo.smokorder.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import pl.ralririo.smokorder.ui.activity.MainActivity;

/**
 * Started by App when a new message arrives while MainActivity is not in front: brings
 * MainActivity to the front on the messages page, then stops.
 */
public class ShowNotificationNewMessageService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent main = new Intent(this, MainActivity.class);
        // A running MainActivity is moved to the front and gets the extra in onNewIntent.
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        main.putExtra(MainActivity.KEY_GOTO, MainActivity.GOTO_MESSAGES);
        startActivity(main);
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}

/*
 * Launch screen that asks for any of six permissions not yet granted, shows the app's version
 * name, and fetches a Firebase instance-ID token into Hawk under "FCM_TOKEN". On every onStart it
 * registers with the app event bus and posts a PAGE_LOGIN event. Its own subscriber receives that
 * event, starts LoginActivity in a fresh task and finishes this screen. Registration must come
 * before the post, and onStop undoes it.
 */
package pl.ralririo.smokorder.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.event.PageNavigateEvent;

public class StartActivity extends AppCompatActivity {
    ActionBar actionBar;
    /**
     * Rebuilt from empty on each check, so it holds only the permissions missing at that moment.
     */
    List<String> listPermissionsNeeded = new ArrayList<>();

    private String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);

        checkAndRequestPermissions();
        actionBar = getSupportActionBar();
        hideActionBar();
        TextView ver = findViewById(R.id.version);
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    getPackageName(), 0);
            // The label is the version string resource followed directly by versionName, with no
            // separator added here.
            ver.setText(getString(R.string.version)+info.versionName );
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the label keeps whatever text the layout gave it.
            e.printStackTrace();
        }
        logInFCM();
    }

    /**
     * Returns true only when all six are granted; otherwise it asks for the missing ones in a
     * single dialog with request code 1 and returns false.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private boolean checkAndRequestPermissions() {
        listPermissionsNeeded = new ArrayList<>();
        int readExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int phonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int writeExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int wakeLock = ContextCompat.checkSelfPermission(this, Manifest.permission.WAKE_LOCK);

        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (readExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (wakeLock != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WAKE_LOCK);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (phonePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }

    public void logInFCM() {
        // The listener runs when the asynchronous fetch completes; a failed task, a null result or
        // a null or empty token leaves the stored token unchanged.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                return;
            }

            if (task.getResult()==null || StringUtils.isEmpty(task.getResult().getToken())) {
                return;
            }

            // Get new Instance ID token
            token = task.getResult().getToken();
            Hawk.put("FCM_TOKEN", token);
        });
    }

    /**
     * Runs synchronously on the posting thread by default, which here is the main thread inside
     * onStart.
     */
    @Subscribe
    public void onPageNavigateEvent(PageNavigateEvent pageNavigateEvent) {
        Intent intent = null;

        // Page names other than these two are ignored and leave this screen open.
        switch (pageNavigateEvent.getPage()) {
            case "PAGE_LOGIN":
                // A zero delay still defers the start to a later main-looper message, so finish
                // below runs before LoginActivity is launched.
                new Handler().postDelayed(() -> {
                    Intent loginIntent = new Intent(StartActivity.this, LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK clears the existing task, so pressing Back from the
                    // login screen cannot return here.
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(loginIntent);
                }, 0);
                finish();
                break;
            case "PAGE_MAIN":
                intent = new Intent(StartActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering first is what lets the event posted by performLogin reach
        // onPageNavigateEvent on this instance.
        App.getBus().register(this);
        performLogin();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the register in onStart, so a stop and restart registers this instance only
        // once at a time.
        App.getBus().unregister(this);
    }

    /**
     * Always asks for the login page; the PAGE_MAIN branch is never reached from this call.
     */
    protected void performLogin() {
        App.getBus().post(new PageNavigateEvent("PAGE_LOGIN"));
    }

    protected void hideActionBar() {
        if (actionBar != null)
            actionBar.hide();
    }
}

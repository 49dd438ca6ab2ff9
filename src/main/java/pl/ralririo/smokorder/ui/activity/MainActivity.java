package pl.ralririo.smokorder.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.orhanobut.hawk.Hawk;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.R;
import pl.ralririo.smokorder.event.ChangeCounterMessageEvent;
import pl.ralririo.smokorder.event.LogOutEvent;
import pl.ralririo.smokorder.event.LoggedOutEvent;
import pl.ralririo.smokorder.event.MessageNewReceivedEvent;
import pl.ralririo.smokorder.event.PageNavigateEvent;
import pl.ralririo.smokorder.event.PermissionRequestedEvent;
import pl.ralririo.smokorder.event.SetClickableTabStatusEvent;
import pl.ralririo.smokorder.event.ShowAlertAboutNotRealizingOrderEvent;
import pl.ralririo.smokorder.http.Session;
import pl.ralririo.smokorder.listener.FusedLocationListener;
import pl.ralririo.smokorder.model.Message;
import pl.ralririo.smokorder.service.TrackerService;
import pl.ralririo.smokorder.ui.adapter.PageAdapter;
import pl.ralririo.smokorder.ui.fragment.TopBarFragment;
import pl.ralririo.smokorder.ui.fragment.ViewMessageFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main screen: the top bar over five tabbed pages (0 VAT, 1 orders, 2 statuses, 3 messages,
 * 4 info). It also handles the navigation, logout and alert events that no page handles.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * True between onResume and onPause.
     */
    public static AtomicBoolean isOnTop = new AtomicBoolean(false);

    /**
     * Intent extra; the value GOTO_MESSAGES opens the messages page.
     */
    public static final String KEY_GOTO = "KEY_GOTO";
    public static final int GOTO_MESSAGES = 1;

    static final int PAGE_START = 1;
    static final int PAGE_STATUSES = 2;
    static final int PAGE_MESSAGES = 3;

    private static final int REQUEST_PERMISSION = 1;

    ActionBar actionBar;
    SharedPreferences sp;
    ViewPager viewPager;
    TabLayout tabLayout;
    String[] tabs;
    FusedLocationListener fusedLocationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        actionBar = getSupportActionBar();
        hideActionBar();

        // "screen" defaults to 1 (portrait); any other value means landscape.
        sp = getSharedPreferences("pfref", Context.MODE_PRIVATE);
        if (sp.getInt("screen", 1) == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // A recreated activity gets its top bar back from the saved state.
        if (savedInstanceState == null)
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.top_bar_container, new TopBarFragment(), TopBarFragment.class.getName())
                    .commit();

        tabs = getResources().getStringArray(R.array.tabs);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), tabs));
        tabLayout.setupWithViewPager(viewPager);
        setStatusesTabClickable(Hawk.get("CURRENT_ORDER") != null);
        showUnreadCounter();

        // UploadService uploads only while this is true.
        LoginActivity.IS_LOGIN.set(true);
        startService(new Intent(this, TrackerService.class));
        fusedLocationListener = new FusedLocationListener(this);

        // Registered for the whole life of the activity, so a logout or a page change posted from
        // a screen opened over it (settings, filters) is handled at once.
        App.getBus().register(this);
        goToPageFromIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        goToPageFromIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fusedLocationListener.connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnTop.set(true);
    }

    @Override
    protected void onPause() {
        isOnTop.set(false);
        super.onPause();
    }

    @Override
    protected void onStop() {
        fusedLocationListener.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        App.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * The action bar is null when the theme provides none.
     */
    protected void hideActionBar() {
        if (actionBar != null)
            actionBar.hide();
    }

    private void goToPageFromIntent(Intent intent) {
        if (intent != null && intent.getIntExtra(KEY_GOTO, 0) == GOTO_MESSAGES) {
            viewPager.setCurrentItem(PAGE_MESSAGES);
        }
    }

    private void setStatusesTabClickable(boolean clickable) {
        TabLayout.Tab tab = tabLayout.getTabAt(PAGE_STATUSES);
        if (tab != null) {
            tab.view.setEnabled(clickable);
            tab.view.setClickable(clickable);
        }
    }

    /**
     * Shows the unread count on the messages tab, e.g. "Messages (2)"; no count when it is 0.
     */
    private void showUnreadCounter() {
        TabLayout.Tab tab = tabLayout.getTabAt(PAGE_MESSAGES);
        if (tab != null) {
            int unread = App.getMessageRepository().getUnread();
            tab.setText(unread > 0 ? tabs[PAGE_MESSAGES] + " (" + unread + ")" : tabs[PAGE_MESSAGES]);
        }
    }

    /**
     * Ends the session on the server and on the device and goes back to the login screen.
     */
    private void logout() {
        App.restRetrofitInterface.logout("SCToken " + Session.getToken()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
        Hawk.delete("LOGIN");
        Hawk.delete("CURRENT_ORDER");
        LoginActivity.IS_LOGIN.set(false);
        stopService(new Intent(this, TrackerService.class));

        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Pages may be requested from background threads (push), so this runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageNavigateEvent(PageNavigateEvent event) {
        switch (event.getPage()) {
            case "PAGE_START":
                viewPager.setCurrentItem(PAGE_START);
                break;
            case "PAGE_STATUSES":
                viewPager.setCurrentItem(PAGE_STATUSES);
                break;
            case "PAGE_MESSAGES":
                viewPager.setCurrentItem(PAGE_MESSAGES);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetClickableTabStatusEvent(SetClickableTabStatusEvent event) {
        setStatusesTabClickable(event.isClickable());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeCounterMessageEvent(ChangeCounterMessageEvent event) {
        showUnreadCounter();
    }

    /**
     * Forced logout, e.g. a push naming the logged-in user.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogOutEvent(LogOutEvent event) {
        App.getBus().removeStickyEvent(event);
        logout();
    }

    /**
     * Logout chosen by the user in a top bar.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoggedOutEvent(LoggedOutEvent event) {
        App.getBus().removeStickyEvent(event);
        logout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionRequestedEvent(PermissionRequestedEvent event) {
        ActivityCompat.requestPermissions(this, new String[]{event.getPermission()}, REQUEST_PERMISSION);
    }

    /**
     * Moving too far with no order in progress. The anchor is reset to this location, so the next
     * alert comes only after moving the alarm distance again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowAlertAboutNotRealizingOrderEvent(ShowAlertAboutNotRealizingOrderEvent event) {
        App.getBus().removeStickyEvent(event);
        App.getLocationRepository().setLocationNotOpenOrder(event.getLocation());
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.attention)
                .setMessage(getString(R.string.no_order_in_progress_alert, event.getAlarmMaxDistance()))
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * A new text message while this screen is in front opens in a popup; files do not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageNewReceivedEvent(MessageNewReceivedEvent event) {
        Message message = event.getMessage();
        if (isOnTop.get() && !message.isFile() && message.getMessageResult() != null) {
            ViewMessageFragment.newInstance(message.getMessageResult())
                    .show(getFragmentManager(), ViewMessageFragment.class.getName());
        }
    }
}

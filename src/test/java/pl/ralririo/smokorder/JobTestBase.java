package pl.ralririo.smokorder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import pl.ralririo.smokorder.DB.Dao.MessageDao;
import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.model.Login;
import pl.ralririo.smokorder.service.LocationService;
import pl.ralririo.smokorder.service.MyFirebaseMessagingService;
import pl.ralririo.smokorder.service.TrackerService;
import pl.ralririo.smokorder.service.UploadService;
import pl.ralririo.smokorder.ui.activity.LoginActivity;
import pl.ralririo.smokorder.ui.activity.MainActivity;
import stub.Backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its host does: the backend stand-in on a local port that smokorder.server names,
 * the Application created by Robolectric, and the services that the app starts or binds set going.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected static Backend backend;
    protected App app;
    protected UploadService uploadService;
    protected ServiceController<TrackerService> tracker;

    @BeforeClass
    public static void startBackend() throws IOException {
        if (backend == null) {
            // Retrofit posts its callbacks to the main looper only on a VM that says it is Android's.
            System.setProperty("java.vm.name", "Dalvik");
            backend = new Backend().start();
            System.setProperty("smokorder.server", backend.baseUrl());
        }
    }

    @Before
    public void startServices() throws IOException {
        // each test gets the stand-in's data afresh, on the port that the app was pointed at
        int port = backend.port();
        backend.stop();
        backend = new Backend().start(port);
        app = (App) RuntimeEnvironment.getApplication();
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        uploadService = Robolectric.buildService(UploadService.class).create().get();
        ShadowApplication shadowApp = shadowOf(app);
        for (ServiceConnection connection : shadowApp.getBoundServiceConnections()) {
            connection.onServiceConnected(new ComponentName(app, UploadService.class), uploadService.onBind(null));
        }
    }

    /** What a new process would give the next test: no database, no subscribers of the old app, no screen in front. */
    @After
    public void endProcess() throws ReflectiveOperationException {
        // runs what the last clicks left queued, e.g. ButterKnife's re-enabling of clicks
        shadowOf(Looper.getMainLooper()).idle();
        if (tracker != null) {
            tracker.destroy();
        }
        uploadService.onDestroy();
        DbManager.getInstance(app).cleanUp();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        MainActivity.isOnTop.set(false);
    }

    /** Grants what the login screen asks for, as the user would. */
    protected void grantLoginPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Fills the login form and presses sign-in. */
    protected static void submitLogin(LoginActivity activity, String company, String user, String password) {
        ((EditText) activity.findViewById(R.id.company)).setText(company);
        ((EditText) activity.findViewById(R.id.user)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.email_sign_in_button).performClick();
    }

    /**
     * Logs in as jan through the login screen, opens the main screen that it starts, and waits until
     * the messages that the login answer names are stored (the app then shows the messages page).
     */
    protected MainActivity loginToMain() {
        grantLoginPermissions();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submitLogin(login, "SMOK", "jan", "haslo123");
        Intent started = waitForActivity(MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        waitForLoginMessages();
        return main;
    }

    /** Waits until the messages that the login answer names are stored. */
    protected void waitForLoginMessages() {
        List<Long> ids = ((Login) Hawk.get("LOGIN")).getMessagesId();
        MessageDao messages = DbManager.getInstance(app).getMessageDao();
        waitFor(() -> ids == null || ids.stream().allMatch(id -> messages.findMessageById(id) != null));
    }

    /** Selects a page of the main screen, as a tap on its tab does. */
    protected static void showPage(MainActivity main, int page) {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Delivers a push as Firebase hands it to the app: key, value, key, value... */
    protected static void push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GPS fix from the device's location manager, one second after the one before. */
    protected void fix(double lat, double lon) {
        fix(lat, lon, 0f);
    }

    /** A GPS fix at that speed in m/s. */
    protected void fix(double lat, double lon, float speed) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setSpeed(speed);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the TrackerService that MainActivity asked for, as the host does. */
    protected void startTracker() {
        Intent started = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(TrackerService.class.getName())) {
                started = i;
            }
        }
        assertNotNull(started);
        tracker = Robolectric.buildService(TrackerService.class, started).create().startCommand(0, 1);
    }

    /** A new job on the stand-in, in status 7 of category 1, with purpose 1. */
    protected static long addJob(String name) {
        JsonObject job = new JsonObject();
        job.addProperty("date", "2024-05-03 08:00:00");
        job.addProperty("name", name);
        job.addProperty("status", 7);
        job.addProperty("category_nr", 1);
        job.addProperty("purpose_id", 1);
        return backend.addJob(job);
    }

    /** How many times the app has called the stand-in with that method and path. */
    protected static long requestCount(String method, String path) {
        return backend.requests().stream().filter(r -> r.method.equals(method) && r.path.equals(path)).count();
    }

    /** Lets the main looper run until the condition holds (the stand-in answers on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /** Waits until the app starts an activity of that class, and hands its intent. */
    protected Intent waitForActivity(Class<? extends Activity> activityClass) {
        return waitForStart(shadowOf(app)::getNextStartedActivity, activityClass);
    }

    /** Waits until the app starts a service of that class, and hands its intent. */
    protected Intent waitForService(Class<?> serviceClass) {
        return waitForStart(shadowOf(app)::getNextStartedService, serviceClass);
    }

    private static Intent waitForStart(Supplier<Intent> nextStarted, Class<?> startedClass) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = nextStarted.get()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(startedClass.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}

package pl.ralririo.smokorder;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.service.LocationService;
import pl.ralririo.smokorder.service.UploadService;
import stub.Backend;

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

    @BeforeClass
    public static void startBackend() throws IOException {
        if (backend == null) {
            backend = new Backend().start();
            System.setProperty("smokorder.server", backend.baseUrl());
        }
    }

    @Before
    public void startServices() {
        app = (App) RuntimeEnvironment.getApplication();
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        uploadService = Robolectric.buildService(UploadService.class).create().get();
        ShadowApplication shadowApp = shadowOf(app);
        for (ServiceConnection connection : shadowApp.getBoundServiceConnections()) {
            connection.onServiceConnected(new ComponentName(app, UploadService.class), uploadService.onBind(null));
        }
    }

    @After
    public void closeDb() {
        uploadService.onDestroy();
        DbManager.getInstance(app).cleanUp();
    }

    /** Lets the main looper run until the condition holds (the stand-in answers on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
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

    protected static Class<?> nextStarted(Activity from) {
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? null : loadClass(intent.getComponent().getClassName());
    }

    private static Class<?> loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

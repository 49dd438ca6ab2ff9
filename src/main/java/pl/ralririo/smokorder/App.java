/*
 * Boots the app process and then handles the app-wide events. onCreate runs in a fixed order. It
 * sets the static singleton, then initializes Hawk storage, the logger and the EventBus. The bus
 * registration creates the lazily cached repositories. Next come the image loader, Joda time,
 * Moshi and the shared notification builder, followed by the database, the UploadService binding
 * and the Retrofit client. It ends by starting LocationService. The @Subscribe handlers then react
 * to events. A check result fetches unseen messages and announces new orders. Order and VAT status
 * changes are stamped with the stored login and written to the local database. New messages raise
 * notifications. A 401 or 403 leads to a token refresh and, if that fails, an autologin that
 * re-posts the check events.
 */
package pl.ralririo.smokorder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.danlew.android.joda.JodaTimeAndroid;

import okhttp3.OkHttpClient;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.Entity.LoginDAO;
import pl.ralririo.smokorder.Entity.StatusVat;
import pl.ralririo.smokorder.Entity.app_info;
import pl.ralririo.smokorder.event.AutologinRequestedEvent;
import pl.ralririo.smokorder.event.ChangeOrderStatusEvent;
import pl.ralririo.smokorder.event.ChangeStatusVatEvent;
import pl.ralririo.smokorder.event.CheckedEvent;
import pl.ralririo.smokorder.event.HttpErrorOccuredEvent;
import pl.ralririo.smokorder.event.LogOutEvent;
import pl.ralririo.smokorder.event.MessageNewReceivedEvent;
import pl.ralririo.smokorder.event.MessageReceivedEvent;
import pl.ralririo.smokorder.event.OrderReceivedEvent;
import pl.ralririo.smokorder.event.PageNavigateEvent;
import pl.ralririo.smokorder.http.RestClient;
import pl.ralririo.smokorder.http.RestRetrofitInterface;
import pl.ralririo.smokorder.http.Session;
import pl.ralririo.smokorder.model.ChangeJobStatus;
import pl.ralririo.smokorder.model.CheckParam;
import pl.ralririo.smokorder.model.CheckedResult;
import pl.ralririo.smokorder.model.Login;
import pl.ralririo.smokorder.model.Message;
import pl.ralririo.smokorder.model.MessageAck;
import pl.ralririo.smokorder.model.MessageResult;
import pl.ralririo.smokorder.model.Position;
import pl.ralririo.smokorder.model.Sound;
import pl.ralririo.smokorder.model.StatusParam;
import pl.ralririo.smokorder.repository.ConfigRepository;
import pl.ralririo.smokorder.repository.LocationRepository;
import pl.ralririo.smokorder.repository.MessageRepository;
import pl.ralririo.smokorder.repository.PositionRepository;
import pl.ralririo.smokorder.repository.StatusRepository;
import pl.ralririo.smokorder.service.LocationService;
import pl.ralririo.smokorder.service.ShowNotificationNewMessageService;
import pl.ralririo.smokorder.service.UploadService;
import pl.ralririo.smokorder.ui.activity.LoginActivity;
import pl.ralririo.smokorder.ui.activity.MainActivity;
import pl.ralririo.smokorder.ui.activity.ViewMessageActivity;
import pl.ralririo.smokorder.util.DeviceUtil;
import pl.ralririo.smokorder.util.HashUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Application subclass; extending MultiDexApplication lets classes from secondary dex files load
 * once attachBaseContext has installed them.
 */
public class App extends MultiDexApplication {
    @Nullable
    NotificationManager mNotificationManager = null;
    /**
     * One builder shared by every pre-Oreo notification, so settings from an earlier message stay
     * unless overwritten, such as a sound set for a previous message. It is built with this as
     * context before onCreate has run.
     */
    NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(this);

    /**
     * Notification id for the pre-Oreo path; each new message replaces the previous notification
     * with the same id.
     */
    static final int NOTIFICATION = 4;

    /**
     * Null until initInstance runs at the start of onCreate; every lazy getter below dereferences
     * it.
     */
    private static App instance;
    /**
     * Assigned near the end of onCreate, so bus handlers that call it depend on onCreate having
     * finished.
     */
    public static RestRetrofitInterface restRetrofitInterface;

    RestClient restClient;
    LocationRepository locationRepository;
    PositionRepository positionRepository;
    ConfigRepository configRepository;
    StatusRepository statusRepository;
    MessageRepository messageRepository;

    public static App getInstance() {
        return instance;
    }

    public static EventBus getBus() {
        return EventBus.getDefault();
    }

    /**
     * Created on first call and cached on the singleton; the check and the creation are not under
     * a lock. Before initInstance, getInstance() is null and this throws NullPointerException. The
     * other repository getters follow the same pattern.
     */
    public static RestClient getRestClient() {
        if (getInstance().restClient == null) {
            getInstance().restClient = new RestClient(getInstance());
        }
        return getInstance().restClient;
    }

    public static LocationRepository getLocationRepository() {
        if (getInstance().locationRepository == null) {
            getInstance().locationRepository = new LocationRepository(getInstance());
        }
        return getInstance().locationRepository;
    }

    public static PositionRepository getPositionRepository() {
        if (getInstance().positionRepository == null) {
            getInstance().positionRepository = new PositionRepository(getInstance());
        }
        return getInstance().positionRepository;
    }

    public static ConfigRepository getConfigRepository() {
        if (getInstance().configRepository == null) {
            getInstance().configRepository = new ConfigRepository(getInstance());
        }
        return getInstance().configRepository;
    }

    public static StatusRepository getStatusRepository() {
        if (getInstance().statusRepository == null) {
            getInstance().statusRepository = new StatusRepository(getInstance());
        }
        return getInstance().statusRepository;
    }

    public static MessageRepository getMessageRepository() {
        if (getInstance().messageRepository == null) {
            getInstance().messageRepository = new MessageRepository(getInstance());
        }
        return getInstance().messageRepository;
    }

    Moshi moshi;

    /**
     * Null until initMoshi has run.
     */
    public static Moshi getMoshi() {
        return getInstance().moshi;
    }

    /**
     * Moshi cannot read List<Position> from a Class object, so the generic type is built
     * explicitly with Types.newParameterizedType.
     */
    public static JsonAdapter<List<Position>> positionListAdapter() {
        ParameterizedType collectionType = Types.newParameterizedType(List.class, Position.class);
        return getMoshi().adapter(collectionType);
    }

    public static JsonAdapter<List<StatusParam>> getStatusParamAdapter() {
        ParameterizedType collectionType = Types.newParameterizedType(List.class, StatusParam.class);
        return getMoshi().adapter(collectionType);
    }

    public static JsonAdapter<CheckParam> checkParamAdapter() {
        return getMoshi().adapter(CheckParam.class);
    }

    public static JsonAdapter<MessageAck> getMessageAckAdapter() {
        return getMoshi().adapter(MessageAck.class);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context must be attached before MultiDex.install, which needs it to locate and
        // load the secondary dex files.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Rebuilt on each checkAndRequestPermissions call and holds the permissions found missing by
     * that call.
     */
    List<String> listPermissionsNeeded = new ArrayList<>();

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private boolean checkAndRequestPermissions() {
        listPermissionsNeeded = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return listPermissionsNeeded.isEmpty();
    }

    @Override
    public void onCreate() {
        // initInstance goes first because initBus and the other steps reach the app through
        // getInstance(). initBus creates the repositories through the lazy getters, which need the
        // instance.
        initInstance();
        initHawk();
        initLogger();
        initBus();
        initImageLoader();
        initJodaTime();
        initMoshi();
        setupNotifications();
        super.onCreate();
        // Used by the status-change handlers to persist records.
        dbManager = DbManager.getInstance(getApplicationContext());
        Intent intent = new Intent(this, UploadService.class);
        // Binding is asynchronous: the service field stays null until onServiceConnected delivers
        // the binder, so getService can return null early on.
        bindService(intent, connection, Context.BIND_AUTO_CREATE);

        // Lenient Gson accepts JSON that strict parsing would reject.
        Gson gson = new GsonBuilder().setLenient().create();
        // Each of connect, read and write may take up to 30 seconds before the call fails.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS).build();

        Retrofit retrofit = new retrofit2.Retrofit.Builder()
                .baseUrl(java.net.URI.create(System.getProperty("smokorder.server", "https://mobile.backend.example/envoy/proxy/")).resolve("/envoy/proxy/").toString())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .client(okHttpClient)
                        .build();
        restRetrofitInterface = retrofit.create(RestRetrofitInterface.class);

        // From Android O, a service started while the app may be in the background has to be
        // started as a foreground service; older versions use a plain start.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForegroundService(new Intent(getApplicationContext(), LocationService.class));
        } else {
            startService(new Intent(getApplicationContext(), LocationService.class));
        }
    }

    private UploadService service;

    /**
     * Only an UploadService.UploadBinder yields a service; any other binder leaves the field
     * unchanged.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            if (service instanceof UploadService.UploadBinder) {
                setService(((UploadService.UploadBinder) service).getService());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            // The service reference is cleared when the connection drops, so callers of getService
            // see null again.
            setService(null);
        }
    };


    public UploadService getService() {
        return service;
    }


    public void setService(UploadService service) {
        this.service = service;
    }

    private DbManager dbManager;

    private synchronized boolean compareDate(Date messageAckDate, int maxDays) {
        // The difference is in milliseconds; integer division by the milliseconds in a day
        // truncates. For example, 2.9 days gives 2, which passes for maxDays 2. A date in the
        // future gives a negative difference and also passes.
        long difference = new Date().getTime() - messageAckDate.getTime();

        return (difference / (1000L * 60 * 60 * 24)) <= maxDays;
    }

    @Subscribe
    public void onCheckedEvent(CheckedEvent event) {
        // The login comparison ignores case; a match posts a sticky LogOutEvent, so subscribers
        // registered later still receive it.
        if (!StringUtils.isEmpty(event.getResponseBody().getLogin()) && event.getResponseBody().getLogin().equalsIgnoreCase(Hawk.get("LOGIN_USER"))) {
            getBus().postSticky(new LogOutEvent());
        } else {
            if ((event.getResponseBody() != null) && (event.getResponseBody().getMessage_ids() != null) && (event.getResponseBody().getMessage_ids().size() > 0)) {
                List<Long> messageIds = new ArrayList<Long>();

                // Ids already present in the local repository are skipped, so only unseen messages
                // are downloaded.
                List<MessageResult> messageResults = getMessageRepository().getMessages();

                for (long messageId : event.getResponseBody().getMessage_ids()) {
                    boolean found = false;
                    for (MessageResult messageResult : messageResults) {
                        // getId() returns a boxed value compared to a primitive long, so it is
                        // unboxed and compared by value; the null check prevents the unboxing
                        // NullPointerException.
                        if ((messageResult != null) && (messageResult.getId() != null) && (messageResult.getId() == messageId)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        messageIds.add(messageId);
                    }
                }

                if (messageIds.size() > 0) {
                    // One authorization header built from the current session token serves every
                    // fetch in this batch.
                    String authorization = "SCToken " + Session.getToken();
                    // Shared by all callbacks of this batch so that at most one autologin request
                    // comes from it.
                    AtomicBoolean autologinRequested = new AtomicBoolean();
                    for (Long messageId : messageIds) {
                        // Copied into a local so the anonymous callback can capture it and stamp
                        // the id onto the fetched message.
                        long id = messageId;
                        Call<MessageResult> messageResultCall = restRetrofitInterface.getMessage(id, authorization);
                        messageResultCall.enqueue(new Callback<MessageResult>() {
                            @Override
                            public void onResponse(Call<MessageResult> call, Response<MessageResult> response) {
                                if (response.isSuccessful()) {
                                    final MessageResult data = response.body();
                                    Logger.d(data.toString());
                                    data.setId(id);
                                    // The message is published first and the navigation to the
                                    // messages page second.
                                    getBus().post(new MessageReceivedEvent(data));
                                    getBus().post(new PageNavigateEvent("PAGE_MESSAGES"));

                                } else {
                                    // On 401 or 403 the original check event goes along with the
                                    // autologin request, so it is posted again once login
                                    // succeeds. One request per check event is enough.
                                    if (((response.code() == 401) || (response.code() == 403)) && autologinRequested.compareAndSet(false, true)) {
                                        getBus().post(new AutologinRequestedEvent(true,event));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<MessageResult> call, Throwable t) {
                            }
                        });
                    }
                }
            }
        }
        // Runs whether or not the login branch above was taken; any non-empty job id list forwards
        // the whole check event as an OrderReceivedEvent.
        if ((event.getResponseBody() != null) && (event.getResponseBody().getJobsIds() != null)&&(event.getResponseBody().getJobsIds().size() > 0)) {

            getBus().post(new OrderReceivedEvent(event));
        }
    }

    @Subscribe
    public void onChangeOrderStatusEvent(ChangeOrderStatusEvent event) {
        if ((event != null) && (event.getChangeJobStatus() != null)) {
            // The status record is mutated in place. It gets the stored login and, when a last
            // known location exists, its coordinates; without one, lat and lon stay as they came.
            ChangeJobStatus changeJobStatus = event.getChangeJobStatus();
            changeJobStatus.setLogin(Hawk.get("LOGIN_USER"));
            Location lastLocation = getLocationRepository().getLastKnownLocation();
            if (lastLocation != null) {
                changeJobStatus.setLat(lastLocation.getLatitude());
                changeJobStatus.setLon(lastLocation.getLongitude());
            }
            dbManager.getChangeJobStatusDao().insertChangeJobStatus(changeJobStatus);
        }
    }

    @Subscribe
    public void onChangeStatusVatEvent(ChangeStatusVatEvent event) {
        if ((event != null) && (event.getStatusVat() != null)) {
            // Same handling as an order status change, except that no location is attached.
            StatusVat changeStatusVat = event.getStatusVat();
            changeStatusVat.setLogin(Hawk.get("LOGIN_USER"));
            dbManager.getStatusVatDao().insertStatusVat(changeStatusVat);
        }
    }


    @Subscribe
    public void onMessageNewReceivedEvent(MessageNewReceivedEvent event) {
        Message message = event.getMessage();

        // File messages never vibrate; other messages take the server's vibration flag.
        boolean hasVibration = (!message.isFile()) ? message.getMessageResult().getVibration() : false;

        String content = null;
        MessageResult messageResult = message.getMessageResult();
        if (messageResult != null) {
            if (message.getMessageResult().getDisposeResult() != null) {
                if (message.getMessageResult().getDisposeResult() != null) {
                    // The HTML content is reduced to plain text and only the part before the first
                    // space is kept. For example, "<b>Order</b> ready" becomes "Order ready", then
                    // "Order"; text with no space is used whole.
                    Document doc = Jsoup.parse(message.getMessageResult().getDisposeResult().getContent());
                    String text = doc.text();
                    int idx = text.indexOf(" ");
                    // first word only; a single word is taken whole
                    content = idx >= 0 ? text.substring(0, idx) : text;
                }
            } else if (!StringUtils.isEmpty(message.getMessageResult().getContent())
            ) {
                // Without a dispose result, the plain content is used in full when it is
                // non-empty.
                content = message.getMessageResult().getContent();
            }
        }
        // For file messages the notification text is the original file name instead of the message
        // content.
        String fileName = (message.isFile()) ? message.getFileReceivedEvent().getOriginalFilename() : content;
        Sound sound = (!message.isFile()) ? message.getMessageResult().getSound() : null;
        // Any exception while notifying is caught, so the service launch below still happens.
        try {
            showNotification(fileName,hasVibration,sound);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The extra service is started only when MainActivity is not in the foreground.
        if (!MainActivity.isOnTop.get()) {
            launchMainService();
        }
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void launchMainService() {
        // The service is stopped before being started so a running instance does not just
        // continue; a fresh start is issued each time.
        Intent serviceIntent = new Intent(getApplicationContext(), ShowNotificationNewMessageService.class);
        stopService(serviceIntent);
        startService(serviceIntent);
    }

    /**
     * Fetched from the context passed to createNotification on its first use and reused
     * afterwards.
     */
    private android.app.NotificationManager notifManager;

    public void createNotification(String aMessage, Context context) {
        // Every notification from this method uses id 0, so each one replaces the previous.
        final int NOTIFY_ID = 0; // ID of notification
        String id = context.getString(R.string.default_notification_channel_id); // default_channel_id
        String title = context.getString(R.string.app_name); // Default Channel
        Intent intent;
        PendingIntent pendingIntent;
        NotificationCompat.Builder builder;
        if (notifManager == null) {
            notifManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            int importance = android.app.NotificationManager.IMPORTANCE_HIGH;
            // The channel is created only if it does not exist yet. Android keeps a channel's
            // existing settings, so the vibration set here only applies at first creation.
            android.app.NotificationChannel mChannel = notifManager.getNotificationChannel(id);
            if (mChannel == null) {
                mChannel = new android.app.NotificationChannel(id, title, importance);
                mChannel.enableVibration(true);
                // The pattern alternates wait and vibrate durations in milliseconds, starting with
                // a 100 ms wait.
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notifManager.createNotificationChannel(mChannel);
            }
            builder = new NotificationCompat.Builder(context, id);
            intent = new Intent(context, ViewMessageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            // setPriority is called twice; the later PRIORITY_MAX replaces the value set from
            // importance.
            builder.setContentTitle(aMessage)                            // required
                    .setSmallIcon(R.drawable.komunikat)   // required
                    .setContentText(context.getString(R.string.app_name)) // required
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(importance)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                    .setTicker(aMessage)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            // Vibrates once for 2000 ms at the default amplitude, independent of the
            // notification's own vibration.
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VibrationEffect.createOneShot(2000, VibrationEffect.DEFAULT_AMPLITUDE));
            // setDefaults replaces the earlier DEFAULT_ALL, leaving only default vibration; the
            // sound is then set explicitly to the default notification sound.
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
            new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            // Resource URI built from the package name and a numeric resource id; it is played
            // once as a Ringtone below, in addition to the notification sound.
            Uri path = Uri.parse("android.resource://" + getPackageName() + "/2131755499");
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(notification);

            // Any failure from looking up or playing the ringtone is caught and printed, so the
            // notification is still posted.
            try {

                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), path);
                r.play();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Below Android O the channel id is ignored by NotificationCompat, and tapping opens
            // MainActivity instead of ViewMessageActivity.
            builder = new NotificationCompat.Builder(context, id);
            intent = new Intent(context, MainActivity.class);
            pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            builder.setContentTitle(aMessage)                            // required
                    .setSmallIcon(R.drawable.komunikat)   // required
                    .setContentText(context.getString(R.string.app_name)) // required
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                    .setTicker(aMessage)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        }

        Notification notification = builder.build();
        notifManager.notify(NOTIFY_ID, notification);
    }


    @Subscribe
    public void onHttpErrorOccuredEvent(HttpErrorOccuredEvent event) {
        // Only 401 and 403 are handled: the server is first asked to refresh the current token. An
        // unsuccessful response or a transport failure escalates to autologin with the event's
        // sync flag. A successful refresh posts nothing.
        if ((event.getStatusCode() == 401) || (event.getStatusCode() == 403)) {
            String authorization = "SCToken " + Session.getToken();
            Call<Void> call = restRetrofitInterface.refresh(authorization);
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (!response.isSuccessful()) {
                        getBus().post(new AutologinRequestedEvent(event.isSync()));
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    getBus().post(new AutologinRequestedEvent(event.isSync()));
                }
            });
        }
    }

    @Subscribe
    public void onAutologinRequestedEvent(AutologinRequestedEvent event) {
        // Builds a login request from the credentials kept in Hawk. The password and device id are
        // MD5-hashed before sending, and the fixed fallback is used when no device id is
        // available.
        String userId = DeviceUtil.getDeviceId(App.this);
        if (userId == null) {
            userId = "a6UxJoUqIdT2";
        }
        LoginDAO login = new LoginDAO(Hawk.get("LOGIN_USER", ""),
                HashUtil.md5(Hawk.get("LOGIN_PASSWORD", "")),
                HashUtil.md5(userId),
                Hawk.get("LOGIN_COMPANY", ""),
                Hawk.get("FCM_TOKEN", ""));
        app_info app_info = new app_info();
        // Language, app version and model are set only when non-empty, leaving those fields unset
        // otherwise. A missing package entry leaves the version unset.
        String language = Locale.getDefault().getLanguage();
        if (!StringUtils.isEmpty(language)) {
            app_info.setLang(language);
        }
        String systemInfo = "ANDROID " + Build.VERSION.RELEASE;
        app_info.setOs(systemInfo);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (!StringUtils.isEmpty(version)) {
                app_info.setVer(version);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String modelName = LoginActivity.getDeviceName();
        if (!StringUtils.isEmpty(modelName)) {
            app_info.setModel(modelName);
        }

        login.setApp_info(app_info);

        Call<Login> loginCall = App.restRetrofitInterface.getLogin(login);
        loginCall.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                if (response.isSuccessful()) {
                    // The login response is stored in Hawk under "LOGIN" before any event is
                    // re-posted.
                    Hawk.put("LOGIN", response.body());  //Login

                    // When this autologin came from a failed message fetch, the original check
                    // event is posted again as sticky, so its handlers run another time after
                    // login.
                    if ((event != null) && (event.getCheckedEvent() != null)) {
                        App.getBus().postSticky(event.getCheckedEvent());
                    }

                    Login loginResult = response.body();
                    // A second check event is built from the message ids returned by login. It is
                    // posted even when that list is empty, in which case it carries an empty
                    // result.
                    CheckedResult checkedResult = new CheckedResult();
                    if ((loginResult != null) && (loginResult.getMessagesId() != null) && (loginResult.getMessagesId().size() > 0)) {
                        checkedResult.setMessage_ids(loginResult.getMessagesId());

                    }
                    CheckedEvent checkedEvent = new CheckedEvent(checkedResult);
                    App.getBus().postSticky(checkedEvent);
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
            }
        });
    }

    protected void initInstance() {
        instance = this;
    }

    protected void initHawk() {
        Hawk.init(this).build();
    }

    protected void initLogger() {
        Logger.init("FleetApp");
    }

    protected void initBus() {
        // The getters create each repository here on first use, and each is registered as a
        // subscriber next to the app itself.
        getBus().register(getInstance());
        getBus().register(getPositionRepository());
        getBus().register(getLocationRepository());
        getBus().register(getConfigRepository());
        getBus().register(getStatusRepository());
        getBus().register(getMessageRepository());
    }

    protected void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

    protected void initJodaTime() {
        JodaTimeAndroid.init(this);
    }

    protected void initMoshi() {
        moshi = new Moshi.Builder().build();
    }

    protected void setupNotifications() {
        // Sets the base look of the shared pre-Oreo builder, including the default notification
        // sound; showNotification later overrides the content, sound and vibration per message.
        if (mNotificationManager == null)
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        mNotificationBuilder.setSmallIcon(R.drawable.komunikat)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentTitle(getText(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setSound(sound)
                .setOngoing(false);
    }

    protected void showNotification(String message, boolean hasVibration, Sound sound) {
        // From Android O the channel-based createNotification is used, and the sound and vibration
        // arguments are not passed on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotification(message, getApplicationContext());
        } else {
            Intent notificationIntent = new Intent(this, ViewMessageActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Carries GOTO_MESSAGES under KEY_GOTO in the intent that opens ViewMessageActivity.
            notificationIntent.putExtra(MainActivity.KEY_GOTO, MainActivity.GOTO_MESSAGES);
            PendingIntent intent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            mNotificationBuilder.setContentIntent(intent);

            int rawId = -1;
            if (sound != null) {
                // Sound numbers 0 to 9 map to the bundled raw sounds. Any other number leaves
                // rawId at -1 and falls back to the default notification sound. A null sound
                // leaves the builder's previous sound in place.
                switch (sound.getNumber()) {
                    case 0:
                        rawId = R.raw.sound0;
                        break;
                    case 1:
                        rawId = R.raw.sound1;
                        break;
                    case 2:
                        rawId = R.raw.sound2;
                        break;
                    case 3:
                        rawId = R.raw.sound3;
                        break;
                    case 4:
                        rawId = R.raw.sound4;
                        break;
                    case 5:
                        rawId = R.raw.sound5;
                        break;
                    case 6:
                        rawId = R.raw.sound6;
                        break;
                    case 7:
                        rawId = R.raw.sound7;
                        break;
                    case 8:
                        rawId = R.raw.sound8;
                        break;
                    case 9:
                        rawId = R.raw.sound9;
                        break;
                }
                if (rawId > -1) {
                    // The volume is treated as a percentage of the notification stream's maximum,
                    // truncated. For example, volume 50 with a maximum of 7 gives (int)(7 * 0.5) =
                    // 3. Flags 0 change the device-wide stream volume without showing UI.
                    final float volume = (sound.getVolume() / 100f);
                    Uri soundUri = Uri.parse("android.resource://" + this.getPackageName() + "/raw/" + rawId);
                    AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, (int) (audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION) * volume), 0);
                    mNotificationBuilder.setSound(soundUri);
                } else {
                    Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    final float volume = (sound.getVolume() / 100f);
                    AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, (int) (audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION) * volume), 0);
                    mNotificationBuilder.setSound(defaultSound);
                }
            }

            // With vibration, the pattern starts with a 1000 ms wait and then alternates 1000 ms
            // vibrations and pauses; without it, an empty pattern is set.
            mNotificationBuilder.setVibrate((hasVibration) ? new long[]{1000, 1000, 1000, 1000, 1000} : new long[]{});

            mNotificationBuilder
                    .setTicker(message)
                    .setContentText(message);

            // The notification is posted only if setupNotifications obtained a manager.
            if (mNotificationManager != null)
                mNotificationManager.notify(NOTIFICATION, mNotificationBuilder.build());
        }

    }
}

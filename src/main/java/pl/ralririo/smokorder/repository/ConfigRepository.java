/*
 * Holds the server-sent configuration and exposes typed accessors with fallback defaults. The
 * configuration is cached in a static field and persisted in Hawk under "CONFIG". Two bus events
 * drive it: a downloaded config replaces the cache, and a 200 check result fans out into
 * asynchronous requests for new messages, new files, an on-demand location upload, a config
 * refresh and a statuses refresh. Each request raises checkingQueue when queued and both of its
 * callbacks lower it, so isCheckQueing tells whether any of them is still pending. Results are
 * handed on by posting events on the app bus, not returned to the caller.
 */
package pl.ralririo.smokorder.repository;

import android.content.Context;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.event.CheckedEvent;
import pl.ralririo.smokorder.event.ConfigChangedEvent;
import pl.ralririo.smokorder.event.ConfigDownloadedEvent;
import pl.ralririo.smokorder.event.FileReceivedEvent;
import pl.ralririo.smokorder.event.HttpErrorOccuredEvent;
import pl.ralririo.smokorder.event.MessageReceivedEvent;
import pl.ralririo.smokorder.event.PageNavigateEvent;
import pl.ralririo.smokorder.event.StatusesDownloadedEvent;
import pl.ralririo.smokorder.http.Session;
import pl.ralririo.smokorder.model.CheckedResult;
import pl.ralririo.smokorder.model.Config;
import pl.ralririo.smokorder.model.MessageResult;
import pl.ralririo.smokorder.model.Permission;
import pl.ralririo.smokorder.model.Position;
import pl.ralririo.smokorder.model.SendPositions;
import pl.ralririo.smokorder.model.StatusesResponse;
import pl.ralririo.smokorder.util.DateUtil;
import pl.ralririo.smokorder.util.FileUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfigRepository {

    /**
     * Shared by every instance. It stays null until a config is downloaded in this process, and
     * until then getConfig reads the persisted copy on every call.
     */
    static Config config;

    Context context;

    /**
     * Counts the outstanding check-related requests, plus one while onCheckedEvent is running its
     * body. It is read only through isCheckQueing.
     */
    int checkingQueue = 0;

    public ConfigRepository(Context context){
        this.context = context;
    }

    /**
     * Reads the cache first, then the copy stored under "CONFIG". When nothing is stored it falls
     * back to a new empty Config, so callers can dereference the result without a null check. A
     * value read from Hawk is not put into the static cache.
     */
    public static Config getConfig(){
        if (config != null) return config;
        return Hawk.get("CONFIG", new Config());
    }

    /**
     * Returns an empty Permission when the config carries none, so the flag getters below can call
     * into it directly.
     */
    public Permission getUserPermissions(){
        Config config = getConfig();
        return config.getUser_permissions() != null ? config.getUser_permissions() : new Permission();
    }

    /**
     * A config whose location_buffer_count is null yields 100.
     */
    public int getLocationBufferCount(){
        Config config = getConfig();
        return config.getLocation_buffer_count() != null ? config.getLocation_buffer_count(): 100;
    }

    /**
     * Defaults to 60 when the config gives no location_frequency. The config refresh in
     * onCheckedEvent compares this value before and after an update.
     */
    public int getLocationFrequency(){
        Config config = getConfig();
        return config.getLocation_frequency() != null ? config.getLocation_frequency() : 60;
    }

    /**
     * Defaults to 480 when max_photo_width is absent.
     */
    public int getPhotoMaxWidth(){
        Config config = getConfig();
        return config.getMax_photo_width()  != null ? config.getMax_photo_width() : 480;
    }

    /**
     * False both when the permission object came from the empty fallback and when this flag is
     * null.
     */
    public boolean getBlockingChangeVolume(){
        Permission permission = getUserPermissions();
        return permission.getBlocking_change_volume() != null ? permission.getBlocking_change_volume() : false;
    }

    /**
     * Missing permissions or a null flag read as false.
     */
    public boolean getLogout(){
        Permission permission = getUserPermissions();
        return permission.getLogout() != null ? permission.getLogout() : false;
    }



    /**
     * True while any request started by onCheckedEvent has not yet reported back.
     */
    public boolean isCheckQueing(){
        return checkingQueue > 0 ;
    }

    /**
     * Replaces the cached config with the downloaded body and persists it. A null body still
     * clears the cache, so getConfig falls back to the copy last stored in Hawk.
     */
    @Subscribe
    public void onConfigDownloadedEvent(final ConfigDownloadedEvent event)
    {
        Config oldConfig = new Config();
        // Stores whatever the header map holds for "ETag", even when it holds nothing.
        Hawk.put("HEADER_CONFIG", event.getHeaders().get("ETag"));
        Config newConfig =  event.getResponseBody();
        config = newConfig;
        if(newConfig != null) {
            // Hawk is overwritten only with a non-null body, so the previous persisted config
            // survives an empty reply.
            Hawk.put("CONFIG", newConfig);
        }
    }


    /**
     * Only a 200 check result is handled. The outer increment keeps isCheckQueing true while the
     * requests are queued, and the decrement at the end of the block releases it. If an exception
     * is thrown, the catch releases that count instead, and requests already queued still
     * decrement it when they finish.
     */
    @Subscribe
    public void onCheckedEvent(final CheckedEvent event){
        try {
            if(event.getStatusCode() == 200 )
            {
                checkingQueue++;
                CheckedResult checkedResult = event.getResponseBody();
                Logger.d(checkedResult.toString());
                // Each listed message id is downloaded unless a message with that id is already
                // stored for the current user.
                if(checkedResult.getMessage_ids() != null && !checkedResult.getMessage_ids().isEmpty()){
                    for (final long messageId: checkedResult.getMessage_ids()) {

                        // Scans every stored message of the current user for each id. Entries with
                        // a null id are skipped.
                        boolean isAlreadyDownloaded = false;
                        for (MessageResult messageResult:  App.getMessageRepository().getMessages()) {
                            if(messageResult != null && messageResult.getId() != null)
                                if(messageResult.getId() == messageId)
                                    isAlreadyDownloaded = true;
                        }

                        if(!isAlreadyDownloaded) {
                            checkingQueue++;

                            // Every request in this method authorises with the token prefixed by
                            // "SCToken ".
                            String authorizationValue = "SCToken " + Session.getToken();
                            App.restRetrofitInterface.getMessage(messageId,authorizationValue).enqueue(new Callback<MessageResult>() {
                                @Override
                                public void onResponse(Call<MessageResult> call, Response<MessageResult> response) {
                                    // The count drops before the body is handled, so it is
                                    // released even if the handling below throws.
                                    checkingQueue--;
                                    if (response.isSuccessful()) {
                                        MessageResult messageResult = response.body();
                                        Logger.d(messageResult.toString());
                                        // The requested id is set on the result, overriding
                                        // whatever id the body carried. MessageRepository then
                                        // stores the message, and the app navigates to the
                                        // messages page.
                                        messageResult.setId(messageId);
                                        App.getBus().post(new MessageReceivedEvent(messageResult));
                                        App.getBus().post(new PageNavigateEvent("PAGE_MESSAGES"));

                                    } else {
                                        Logger.d("statusCode: " + response.code());
                                        // A non-2xx reply posts an error event, while a transport
                                        // failure below only releases the count.
                                        App.getBus().post(new HttpErrorOccuredEvent(response.code(), true));
                                    }
                                }

                                @Override
                                public void onFailure(Call<MessageResult> call, Throwable t) {
                                    checkingQueue--;
                                }

                            });
                        }else
                        {
                            Logger.d("Message already downloaed");
                        }
                    }
                }

                if(checkedResult.getFile_ids() != null && !checkedResult.getFile_ids().isEmpty()){
                    // A file is fetched only when it is not yet downloaded and a temp file could
                    // be created for it. A null temp file skips the id without touching the count.
                    for (final int fileId: checkedResult.getFile_ids()) {
                        if(!FileUtil.isFileDownloaded(fileId)) {
                             final  File temp = FileUtil.getOutputTempFile(fileId);

                            if(temp != null) {
                                checkingQueue++;
                                // The response handler writes the body into the temp file before
                                // onSuccess is called with it.
                                App.getRestClient().getFile(fileId, Session.getToken(), new FileAsyncHttpResponseHandler(temp) {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, final File file) {
                                        // The stored name starts as the bare id and is replaced
                                        // only when a filename is found and the rename succeeds.
                                        String name = "" + fileId;
                                        String fileName = null;
                                        String creationDate = null;
                                        boolean headersParsed = false;
                                        try {
                                            int i = 0;

                                            // The header name must equal "Content-Disposition"
                                            // exactly. Each ";" part has its quotes removed and is
                                            // split on "=". For example, attachment;
                                            // filename="report.pdf" yields
                                            // ["filename","report.pdf"]. A part without "=" has
                                            // one element and is ignored. When a value itself
                                            // contains "=", only the text between the first and
                                            // second "=" is kept.
                                            while (i < headers.length) {
                                                Header header = headers[i];

                                                if (header.getName().equals("Content-Disposition")) {
                                                    Logger.d("header: " + header.getValue());
                                                    String[] vals = header.getValue().split(";");

                                                    for (String v : vals) {
                                                        Logger.d(v);
                                                        String[] pr = v.trim().replace("\"", "").split("=");
                                                        Logger.d(pr[0]);
                                                        if (pr.length > 1) {
                                                            if (pr[0].equals("filename")) {
                                                                fileName = pr[1].trim();
                                                            }
                                                            if (pr[0].equals("creation-date")) {
                                                                // A later creation-date part in the same header
                                                                // overwrites an earlier one, and creationDate stays
                                                                // null when the header has none.
                                                                creationDate = DateUtil.parseGTM(pr[1].trim());
                                                            }
                                                        }
                                                    }
                                                }

                                                i++;
                                            }
                                            headersParsed = true;

                                            if (fileName != null) {
                                                try {
                                                    // The extension is the part after the last dot.
                                                    // For id 12, "report.pdf" gives "12.pdf" and "a.b.c"
                                                    // gives "12.c". A name with no dot throws, so the id
                                                    // is joined to the whole name instead: "readme"
                                                    // gives "12readme".
                                                    String[] sf = fileName.split("\\.(?=[^.]*$)");
                                                    name = "" + fileId + "." + sf[1];
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    name = "" + fileId + fileName;
                                                }

                                                // When the rename reports false, the stored name
                                                // goes back to the bare id while fileName keeps the
                                                // server's display name.
                                                if(!FileUtil.renameFile(fileId, name)) name = "" + fileId;
                                            } else {
                                                // Without a filename part, the display name is also
                                                // the id, so the event below always carries a
                                                // non-null fileName.
                                                fileName = "" + fileId;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // unreadable headers fall back to the id as the file name
                                            if (!headersParsed) fileName = "" + fileId;
                                        }

                                        checkingQueue--;
                                        // The event carries the id, the display name, the stored
                                        // name and a possibly null creation date.
                                        // MessageRepository turns it into a message.
                                        App.getBus().post(new FileReceivedEvent(fileId, fileName, name, creationDate));

                                        Logger.d("getFile statusCode: " + statusCode);
                                        Logger.d("File: " + file.getPath());
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                                        // A failed download releases the count and posts the
                                        // status code as an error.
                                        checkingQueue--;
                                        if (throwable != null) throwable.printStackTrace();
                                        App.getBus().post(new HttpErrorOccuredEvent(statusCode, true));

                                        Logger.d("getFile statusCode: " + statusCode);
                                        Logger.d("File: " + file.getPath());
                                    }
                                });
                            }

                        }else
                        {
                            Logger.d("File downloaed already");
                        }
                    }
                }

                // The current location and the stored azimuth (0 when unset) are sent only when
                // the check asks for it and the persisted config allows location creation.
                if (checkedResult.getCrete_object_location() != null && checkedResult.getCrete_object_location()) {
                    ArrayList<Position> positionArrayList = new ArrayList<Position>()
                    {
                        {
                            add(Position.newInstance(App.getLocationRepository().getCurrentLocation(),Hawk.get("AZIMUTH",0)));
                        }
                    };
                    // This reads the persisted config directly, not getConfig, so the static cache
                    // is not consulted. With nothing stored, no upload is made and the count is
                    // untouched.
                    Config config = Hawk.get("CONFIG");
                    if (config != null) {
                        if (config.isLocationCreate() && positionArrayList.size() > 0) {
                            // Counted only once the request is actually going to be sent.
                            checkingQueue++;
                            SendPositions sendPositions = new SendPositions();
                            // The request gets its own position list, built again from the current
                            // location and azimuth.
                            sendPositions.setPositionList(new ArrayList<Position>() {
                                            {
                                                add(Position.newInstance(App.getLocationRepository().getCurrentLocation(),Hawk.get("AZIMUTH",0)));
                                            }
                            });

                            String authorizationValue = "SCToken " + Session.getToken();
                            App.restRetrofitInterface.trackSync(sendPositions, authorizationValue).enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    // Both branches release the count, and only a non-2xx reply
                                    // posts an error.
                                    if (response.isSuccessful()) {
                                        checkingQueue--;
                                    } else {
                                        checkingQueue--;
                                        App.getBus().post(new HttpErrorOccuredEvent(response.code(), true));
                                    }
                                    Logger.d("location on demand statusCode: " + response.code());
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    checkingQueue--;
                                }
                            });
                        }
                    }
                }

                // Refreshes the config on demand, passing the stored CFG_E_TAG (null when none)
                // with the request.
                if (checkedResult.getGet_object_config() != null && checkedResult.getGet_object_config()) {
                    checkingQueue++;
                    Map<String, String> map = new HashMap<>();
                    map.put("Authorization","SCToken " + Session.getToken());
                    String cfg_e_tag = Hawk.get("CFG_E_TAG");
                    if(!StringUtils.isEmpty(cfg_e_tag))
                        map.put("If-None-Match", cfg_e_tag);

                    String authorizationValue = "SCToken " + Session.getToken();
                    App.restRetrofitInterface.getConfig(authorizationValue, cfg_e_tag).enqueue(new Callback<Config>() {
                        @Override
                        public void onResponse(Call<Config> call, Response<Config> response) {
                            checkingQueue--;
                            // The ETag is saved under both keys for every reply, including non-2xx
                            // ones. A 304 reply keeps the config and posts no error.
                            String ETag = response.headers().get("ETag");
                            if(!StringUtils.isEmpty(ETag)) {
                                Hawk.put("HEADER_CONFIG", ETag);
                                Hawk.put("CFG_E_TAG", ETag);
                            }
                            if (response.isSuccessful()) {
                                Config newConfig =  response.body();
                                // Captured before the cache is replaced, so it holds the old
                                // frequency or the default 60. For example, an old 60 and a new 30
                                // post a frequency-changed event. A new config without a frequency
                                // posts nothing.
                                int freq = getLocationFrequency();
                                if(newConfig != null) {
                                    config = newConfig;
                                    Hawk.put("CONFIG", newConfig);
                                    if(getConfig().getLocation_frequency() != null )
                                        if(freq != getConfig().getLocation_frequency())
                                            App.getBus().post(new ConfigChangedEvent(ConfigChangedEvent.FIELD_FREQUENCY));
                                }
                            }else if (response.code() != 304) {
                                Logger.d("get config on demand statusCode: " + response.code());
                                App.getBus().post(new HttpErrorOccuredEvent(response.code(), true));
                            }
                        }

                        @Override
                        public void onFailure(Call<Config> call, Throwable t) {
                            checkingQueue--;
                        }

                    });

                }

                // Refreshes the statuses with the stored STATUSES_E_TAG, and hands a 2xx reply to
                // subscribers through StatusesDownloadedEvent.
                if (checkedResult.getGet_statuses_config() != null && checkedResult.getGet_statuses_config()) {
                    checkingQueue++;

                    String authorizationValue = "SCToken " + Session.getToken();
                    // Unlike the config request, this ETag is saved only for 2xx replies. A 304
                    // reply keeps the statuses and posts no error.
                    String statuses_e_tag = Hawk.get("STATUSES_E_TAG");
                    App.restRetrofitInterface.getStatuses(authorizationValue, statuses_e_tag).enqueue(new Callback<StatusesResponse>() {
                        @Override
                        public void onResponse(Call<StatusesResponse> call, Response<StatusesResponse> response) {
                            checkingQueue--;
                            if (response.isSuccessful()) {
                                String ETag = response.headers().get("ETag");
                                if(!StringUtils.isEmpty(ETag)) {
                                    Hawk.put("STATUSES_E_TAG", ETag);
                                }
                                // The event carries the status code, the response headers and the
                                // parsed body.
                                App.getBus().post(new StatusesDownloadedEvent(response.code(),  response.headers(), response.body()));
                            }else if (response.code() != 304) {
                                Logger.d("config statusCode: " + response.code());
                                App.getBus().post(new HttpErrorOccuredEvent(response.code(), true));
                            }
                        }

                        @Override
                        public void onFailure(Call<StatusesResponse> call, Throwable t) {
                            checkingQueue--;
                        }

                    });

                }

                // Releases the count taken at the start of this block. The count reaches zero only
                // after every queued callback has also run.
                checkingQueue--;
            }
        }catch (Exception e) {
            e.printStackTrace();
            checkingQueue--;
        }
    }
}

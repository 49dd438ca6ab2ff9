/*
 * Wraps the app's HTTP calls to the server's /Envoy/proxy/ endpoints. Each public method builds an
 * "SCToken <token>" Authorization header, serialises its model to a JSON body and hands it to one
 * of two loopj clients with a response handler the caller supplies. Methods on client return at
 * once and report through the handler later, while methods on syncHttpClient block the calling
 * thread until the handler has run. run is the one path through OkHttp: it sends multipart
 * metadata and throws on a non-2xx reply. Every URL is built by getAbsoluteUrl, and every loopj
 * JSON body is built by getEntity.
 */
package pl.ralririo.smokorder.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.entity.FileEntity;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.model.AlarmParam;
import pl.ralririo.smokorder.model.CheckParam;
import pl.ralririo.smokorder.model.MessageAck;
import pl.ralririo.smokorder.model.MessageParam;
import pl.ralririo.smokorder.model.Position;
import pl.ralririo.smokorder.model.StatusParam;
import pl.ralririo.smokorder.util.HashUtil;

@SuppressWarnings("WeakerAccess")
public class RestClient {

    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");


    public static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");

    /**
     * Used only by run. It is separate from the loopj clients, so it does not carry the Accept
     * header set in the constructor.
     */
    private final OkHttpClient client_new = new OkHttpClient();

    /**
     * Asynchronous client: calls return at once and the handler gets the result later.
     */
    AsyncHttpClient client;
    /**
     * Blocking client: any method that posts or gets through it returns only after the handler has
     * run.
     */
    SyncHttpClient syncHttpClient;
    Context context;

    /**
     * Both clients get an Accept: application/json default header here. Every loopj request
     * therefore carries it unless it is removed, as getFile does for the length of a download.
     */
    public RestClient(Context context){
        this.context = context;
        client = new AsyncHttpClient();
        syncHttpClient = new SyncHttpClient();
        client.addHeader("Accept", "application/json");
        syncHttpClient.addHeader("Accept", "application/json");
    }

    /**
     * Posts company, user and the HashUtil.md5 values of password and device id as a JSON body to
     * sessions. The sync flag picks the blocking or the async client.
     */
    public void login(String company, String user, String password, String deviceId, boolean sync, AsyncHttpResponseHandler handler) {

        JSONObject jsonParams = new JSONObject();

        try{
            jsonParams.put("company", company);
            jsonParams.put("user", user);
            jsonParams.put("secure_password", HashUtil.md5(password));
            jsonParams.put("secure_device_id", HashUtil.md5(deviceId));

            if (sync) {
                syncHttpClient.post(context, getAbsoluteUrl("sessions"), getEntity(jsonParams),"application/json", handler);
            } else {
                client.post(context, getAbsoluteUrl("sessions"), getEntity(jsonParams),"application/json", handler);
            }

        }
        catch (JSONException e){
            // Only JSONObject.put can throw in the try block. If it does, nothing is sent and the
            // handler is never called, so the caller gets no callback at all.
            e.printStackTrace();
        }
    }

    //Sprawdzanie połączenia
    public void refresh(String sctoken, boolean sync, AsyncHttpResponseHandler handler) {

        // Issues HEAD on sessions with the token. HEAD has no body, so the handler sees only the
        // status and headers; sync picks the client as in login.
        BasicHeader[] headers = new BasicHeader[]{new BasicHeader("Authorization", "SCToken " + sctoken)};
        //noinspection deprecation
        if (sync) {
            //noinspection deprecation
            syncHttpClient.head(context, getAbsoluteUrl("sessions"), headers, null, handler);
        } else {
            //noinspection deprecation
            client.head(context, getAbsoluteUrl("sessions"), headers, null, handler);
        }
    }

    public void logout(String sctoken, AsyncHttpResponseHandler handler) {

        BasicHeader[] headers = new BasicHeader[]{new BasicHeader("Authorization", "SCToken " + sctoken)};
        // Goes through the async delete helper, so logout never blocks its caller.
        delete("sessions", headers, null, handler);
    }


    /**
     * Blocking twin of trackAsync. App.positionListAdapter() serialises the list and the result is
     * wrapped under a "location" key by string concatenation, so two positions become
     * {"location":[{...},{...}]}.
     */
    public void trackSync(List<Position> positionList, String token, AsyncHttpResponseHandler handler){
        BasicHeader[] headers = new BasicHeader[] {new BasicHeader("Authorization", "SCToken " + token)};
        syncHttpClient.post(context, getAbsoluteUrl("object/location"), headers, getEntity("{\"location\":" + App.positionListAdapter().toJson(positionList) + "}"), "application/json", handler);
    }

    /**
     * Same body and endpoint as trackSync, but sent on the async client.
     */
    public void trackAsync(List<Position> positionList, String token, AsyncHttpResponseHandler handler) {
        BasicHeader[] headers = new BasicHeader[] {new BasicHeader("Authorization", "SCToken " + token)};
        client.post(context, getAbsoluteUrl("object/location"), headers, getEntity("{\"location\":" + App.positionListAdapter().toJson(positionList) + "}"), "application/json", handler);
    }


    /**
     * GET on object/configuration using the async client; configSync is the blocking form.
     */
    public void config(String token, AsyncHttpResponseHandler handler) {
        BasicHeader[] headers = new BasicHeader[] {new BasicHeader("Authorization", "SCToken " + token)};
        client.get(context, getAbsoluteUrl("object/configuration"), headers, null, handler);
    }

    public void configSync(String token, AsyncHttpResponseHandler handler) {
        BasicHeader[] headers = new BasicHeader[] {new BasicHeader("Authorization", "SCToken " + token)};
        syncHttpClient.get(context, getAbsoluteUrl("object/configuration"), headers, null, handler);
    }

    /**
     * statutes and statutesSync both fetch statuses/configuration, one asynchronously and the
     * other blocking.
     */
    public void statutes(String token, AsyncHttpResponseHandler handler) {
        BasicHeader[] headers = new BasicHeader[] {new BasicHeader("Authorization", "SCToken " + token)};
        client.get(context, getAbsoluteUrl("statuses/configuration"), headers, null, handler);
    }

    public void statutesSync(String token, AsyncHttpResponseHandler handler) {
        BasicHeader[] headers = new BasicHeader[] {new BasicHeader("Authorization", "SCToken " + token)};
        syncHttpClient.get(context, getAbsoluteUrl("statuses/configuration"), headers, null, handler);
    }


    /**
     * Although it has no Sync suffix, this posts on syncHttpClient, so it blocks until the handler
     * has run.
     */
    public void check(String token, CheckParam checkParam, AsyncHttpResponseHandler handler) {
        BasicHeader[] headers = new BasicHeader[] {new BasicHeader("Authorization", "SCToken " + token)};
        syncHttpClient.post(context, getAbsoluteUrl("object/check_state"), headers, getEntity(App.checkParamAdapter().toJson(checkParam)), "application/json", handler);
    }


    /**
     * The status list is wrapped as {"status":[...]}, mirroring the "location" wrapper in the
     * track methods.
     */
    public void sendStatus(List<StatusParam> statusParamList, String token, AsyncHttpResponseHandler handler) {
        BasicHeader[] headers = new BasicHeader[] {new BasicHeader("Authorization", "SCToken " + token)};
        client.post(context, getAbsoluteUrl("statuses"), headers, getEntity("{\"status\":" + App.getStatusParamAdapter().toJson(statusParamList) + "}"), "application/json", handler);
    }

    public void getMessage(int messageId, String token, AsyncHttpResponseHandler handler) {
        BasicHeader[] headers = new BasicHeader[] {new BasicHeader("Authorization", "SCToken " + token)};
        client.get(context, getAbsoluteUrl("messages/" + messageId), headers, null, handler);
    }
    /**
     * The request URL is also written to the log at error level before the GET.
     */
    public void getDispose(int disposeId, String token, AsyncHttpResponseHandler handler) {
        BasicHeader[] headers = new BasicHeader[] {new BasicHeader("Authorization", "SCToken " + token)};
        Log.e("get ", getAbsoluteUrl("disposes/" + disposeId));
        client.get(context, getAbsoluteUrl("disposes/" + disposeId), headers, null, handler);
    }

    /**
     * confirmMessage, confirmDispose and confirmFile PUT the same MessageAck JSON. They differ
     * only in the resource path segment and id.
     */
    public void confirmMessage(int messageId, MessageAck messageAck, String token, AsyncHttpResponseHandler handler) {
        BasicHeader[] headers = new BasicHeader[] {new BasicHeader("Authorization", "SCToken " + token)};
        client.put(context, getAbsoluteUrl("messages/" + messageId), headers, getEntity(App.getMessageAckAdapter().toJson(messageAck)), "application/json", handler);
    }

    public void confirmDispose(int disposeId, MessageAck messageAck, String token, AsyncHttpResponseHandler handler) {
        BasicHeader[] headers = new BasicHeader[] {new BasicHeader("Authorization", "SCToken " + token)};
        client.put(context, getAbsoluteUrl("disposes/" + disposeId), headers, getEntity(App.getMessageAckAdapter().toJson(messageAck)), "application/json", handler);
    }

    public void confirmFile(int fileId, MessageAck messageAck, String token, AsyncHttpResponseHandler handler) {
        BasicHeader[] headers = new BasicHeader[] {new BasicHeader("Authorization", "SCToken " + token)};
        client.put(context, getAbsoluteUrl("files/" + fileId), headers, getEntity(App.getMessageAckAdapter().toJson(messageAck)), "application/json", handler);
    }


    /**
     * Serialised with a MessageParam adapter taken from App.getMoshi(), unlike run, which
     * serialises the same type with Gson.
     */
    public void sendMessage(MessageParam messageParam, final String token, AsyncHttpResponseHandler handler) {
        BasicHeader[] headers = new BasicHeader[] {new BasicHeader("Authorization", "SCToken " + token)};
        client.post(context, getAbsoluteUrl("messages"), headers, getEntity(App.getMoshi().adapter(MessageParam.class).toJson(messageParam)), "application/json", handler);
    }

    public void sendAlarm(AlarmParam alarmParam, final String token, AsyncHttpResponseHandler handler) {
        BasicHeader[] headers = new BasicHeader[] {new BasicHeader("Authorization", "SCToken " + token)};
        client.post(context, getAbsoluteUrl("alarms"), headers, getEntity(App.getMoshi().adapter(AlarmParam.class).toJson(alarmParam)), "application/json", handler);
    }


    /**
     * Uploads the file that the ImageLoader disk cache holds for uri, as an image/jpeg body to
     * messages/{id}/image.
     */
    public void attachImage(String id, String uri, final String token, AsyncHttpResponseHandler handler) {
        BasicHeader[] headers = new BasicHeader[] {new BasicHeader("Authorization", "SCToken " + token)};
        ImageLoader imageLoader = ImageLoader.getInstance();
        FileEntity binaryData = null;
        try{
            binaryData = new FileEntity(imageLoader.getDiskCache().get(uri), "image/jpeg");
        } catch (Exception e){
            e.printStackTrace();
            // no cached image to send: report the failure instead of posting an empty body
            handler.sendFailureMessage(0, null, null, e);
            return;
        }

        client.post(context, getAbsoluteUrl("messages/" + id+ "/image"), headers, binaryData, "image/jpeg", handler);
    }


    /**
     * Posts a given file to the same messages/{id}/image endpoint as attachImage, without going
     * through the image cache.
     */
    public void sendImage(String id, File file, final String token, AsyncHttpResponseHandler handler) {
        BasicHeader[] headers = new BasicHeader[] {new BasicHeader("Authorization", "SCToken " + token)};
        ImageLoader imageLoader = ImageLoader.getInstance();
        FileEntity binaryData = null;
        try{
            binaryData = new FileEntity(file, "image/jpeg");
        } catch (Exception e){
            e.printStackTrace();
        }

        client.post(context, getAbsoluteUrl("messages/" + id+ "/image"), headers, binaryData, "image/jpeg", handler);
    }

    /**
     * Downloads files/{fileId}/content on the blocking client into the file response handler.
     */
    public void getFile(int fileId, String token, FileAsyncHttpResponseHandler handler) {

        BasicHeader[] headers = new BasicHeader[] {new BasicHeader("Authorization","SCToken " + token)};
        // The JSON Accept default is dropped so the raw file content is not requested as JSON.
        syncHttpClient.removeHeader("Accept");
        //noinspection deprecation
        syncHttpClient.get(context, getAbsoluteUrl("files/" + fileId + "/content"), headers, null, handler);
        // Restoring the header here works because the blocking get has already finished and its
        // handler has run. Later JSON calls on this client get the header again.
        syncHttpClient.addHeader("Accept", "application/json");
    }

    /**
     * Sends a MessageParam as a multipart form with a single "metadata" part holding its Gson
     * JSON, through OkHttp on the calling thread. The method is synchronized, so concurrent
     * callers on one RestClient send one at a time.
     */
    public  synchronized void run(MessageParam messageParam, final String token) throws Exception {

        String json = new GsonBuilder().create().toJson(messageParam);

        RequestBody requestBody =  new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                                .addFormDataPart("metadata", json, RequestBody.create(JSON, json))
                                    .build();

                Request request = new Request.Builder()
                        .header("Authorization","SCToken " + token)
                        .url(getAbsoluteUrl("messages"))
                        .post(requestBody)
                       .build();

        // Try-with-resources closes the response. A non-2xx status becomes an IOException for the
        // caller; otherwise the body is read once and logged.
        try (Response response = client_new.newCall(request).execute()) {
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

            Log.e("succsess " , response.body().string()+ "   " + response.isSuccessful() + " " + response.code());
        }
    }

    /**
     * Async HEAD helper that takes a relative path; refresh calls the clients directly instead of
     * using it.
     */
    protected void head(String url, BasicHeader[] headers, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        //noinspection deprecation
        client.head(context, getAbsoluteUrl(url), headers, params, responseHandler);
    }

    /**
     * Async DELETE helper whose caller here is logout.
     */
    protected void delete(String url, BasicHeader[] headers, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.delete(context, getAbsoluteUrl(url), headers, params, responseHandler);
    }

    /**
     * Posts a JSONObject body to a relative path on the async client.
     */
    protected void post(String url, JSONObject jsonObject, AsyncHttpResponseHandler responseHandler) {
        client.post(context, getAbsoluteUrl(url), getEntity(jsonObject),"application/json", responseHandler);
    }

    protected String getAbsoluteUrl(String relativeUrl) {
        return java.net.URI.create(System.getProperty("smokorder.server", "https://mobile.service.example/Envoy/proxy/")).resolve("/Envoy/proxy/") + relativeUrl;
    }

    /**
     * Wraps the JSON text as a UTF-8 StringEntity. On failure the stack trace is printed and null
     * is returned, and callers pass that value straight to the client.
     */
    protected StringEntity getEntity(JSONObject json) {
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return stringEntity;
    }

    /**
     * String overload, used where the JSON was already built by an adapter or by concatenation.
     */
    protected StringEntity getEntity(String json) {
        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(json, "UTF-8");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return stringEntity;
    }
}

/*
 * Declares a Retrofit API for the same server. Each method maps one endpoint to a Call that the
 * caller enqueues or executes, and Retrofit fills the path, query, headers and body from the
 * parameters. The token goes in as a raw Authorization value or inside a header map, and Retrofit
 * adds no prefix, so callers pass the full value, such as the "SCToken <token>" form RestClient
 * builds. The GETs for configuration, statuses, purposes and VAT data take an If-None-Match etag
 * for conditional fetches. The base URL and converters come from the Retrofit instance that
 * implements this interface.
 */
package pl.ralririo.smokorder.http;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import pl.ralririo.smokorder.Entity.CurrentStatusResponse;
import pl.ralririo.smokorder.Entity.LoginDAO;
import pl.ralririo.smokorder.Entity.StatusVat;
import pl.ralririo.smokorder.model.AlarmParam;
import pl.ralririo.smokorder.model.ChangeJobStatus;
import pl.ralririo.smokorder.model.Config;
import pl.ralririo.smokorder.model.DisposeResult;
import pl.ralririo.smokorder.model.JobsResponse;
import pl.ralririo.smokorder.model.Login;
import pl.ralririo.smokorder.model.MessageAck;
import pl.ralririo.smokorder.model.MessageParam;
import pl.ralririo.smokorder.model.MessageResult;
import pl.ralririo.smokorder.model.Order;
import pl.ralririo.smokorder.model.Purposes;
import pl.ralririo.smokorder.model.SendPositions;
import pl.ralririo.smokorder.model.StatusesResponse;
import pl.ralririo.smokorder.model.VatStatusesResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RestRetrofitInterface {


    /**
     * Multipart POST of a "metadata" part plus any extra parts from the map, each keyed by its
     * part name.
     */
    @Multipart
    @POST("messages")
    Call<ResponseBody> sendMessage(@Part("metadata") RequestBody metadata, @PartMap Map<String, RequestBody> file, @Header("Authorization") String token);

    /**
     * Same request as sendMessage, except the parts come first and the headers come from a map.
     */
    @Multipart
    @POST("messages")
    Call<ResponseBody> sendMsgWithPhoto( @PartMap Map<String, RequestBody> file, @Part("metadata") RequestBody metadata, @HeaderMap Map<String, String> headers);

    /**
     * Metadata-only multipart post, the same form RestClient.run sends by hand.
     */
    @Multipart
    @POST("messages")
    Call<ResponseBody> sendMsg(@Part("metadata") RequestBody metadata, @Header("Authorization") String token);


    /**
     * Returns Call<Void> because only the status matters. Note that it posts to locations, not
     * object/location as RestClient does.
     */
    @POST("locations")
    @Headers({"Accept: application/json"})
    Call<Void> trackSync(@Body SendPositions sendPositions, @Header("Authorization") String token);

 /**
  * Retrofit omits a null If-None-Match, so the first fetch is unconditional. With a stored etag
  * the server may answer 304, which Retrofit counts as unsuccessful and which comes back with a
  * null body().
  */
 @GET("configurations")
 @Headers({ "Accept: application/json"})
 Call<Config> getConfig(@Header("Authorization") String sctoken, @Header("If-None-Match") String etag);

 @GET("configurations/statuses")
 @Headers({ "Accept: application/json"})
 Call<StatusesResponse> getStatuses(@Header("Authorization") String sctoken, @Header("If-None-Match") String etag);

 @GET("configurations/purposes")
 @Headers({ "Accept: application/json"})
 Call<Purposes> getPurpose(@Header("Authorization") String sctoken, @Header("If-None-Match") String etag);


  @POST("alarms")
  @Headers({ "Accept: application/json"})
  Call<Void> sendAlarm(@Body AlarmParam alarmParam, @HeaderMap Map<String, String> headers);

/**
 * The Order is sent as the converted JSON body; only the status comes back.
 */
@POST("jobs")
@Headers({ "Accept: application/json"})
Call<Void> createJob(@Header("Authorization") String sctoken, @Body Order order);

 /**
  * job_id in the path is filled from id.
  */
 @POST("jobs/{job_id}/statuses")
 @Headers({ "Accept: application/json"})
 Call<Void> changeStatusJob(@Header("Authorization") String sctoken ,@Path("job_id") long id, @Body ChangeJobStatus changeJobStatus);

  @POST("vat/statuses")
  @Headers({ "Accept: application/json"})
  Call<Void> setStatusVat(@Header("Authorization") String sctoken, @Body StatusVat status);


 /**
  * With no day this requests every job the server returns for jobs.
  */
 @GET("jobs")
 @Headers({ "Accept: application/json"})
 Call<JobsResponse> getJobs(@Header("Authorization") String sctoken);

 /**
  * Adds ?day=<day>. Retrofit drops a null query value, so passing null behaves like the
  * one-argument overload.
  */
 @GET("jobs")
 @Headers({ "Accept: application/json"})
 Call<JobsResponse> getJobs(@Header("Authorization") String token,@Query("day") String day);

 @GET("jobs/{job_id}")
 @Headers({ "Accept: application/json"})
 Call<Order> getJob(@Header("Authorization") String token, @Path("job_id") long id);



 @GET("vat/statuses")
 @Headers({ "Accept: application/json"})
 Call<VatStatusesResponse> getVatStatuses(@Header("Authorization") String sctoken, @Header("If-None-Match") String etag);

 @GET("vat/statuses/current")
 @Headers({ "Accept: application/json"})
 Call<CurrentStatusResponse> getCurrentStatus(@Header("Authorization") String sctoken, @Header("If-None-Match") String etag);

  /**
   * The only call here with no Authorization header; the Login reply is parsed from the body.
   */
  @POST("sessions")
  @Headers({"Accept: application/json"})
  Call<Login> getLogin(@Body LoginDAO login);


  @PUT("files/{file_id}")
  @Headers({ "Accept: application/json"})
  Call<Void> confirmFile(@Path("file_id") int fileId, @Body MessageAck messageAck, @HeaderMap Map<String, String> headers);

  /**
   * HEAD carries no body, so only the status code reaches the caller.
   */
  @HEAD("sessions")
  @Headers({ "Accept: application/json"})
  Call<Void> refresh(@Header("Authorization") String sctoken);

  @DELETE("sessions")
  @Headers({ "Accept: application/json"})
  Call<Void> logout(@Header("Authorization") String sctoken);


  @GET("messages/{message_id}")
  @Headers({"Accept: application/json"})
  Call<MessageResult> getMessage(@Path("message_id") long messageId, @Header("Authorization") String token);

  /**
   * Sends the message as a plain JSON body, unlike the multipart calls above.
   */
  @POST("messages")
  @Headers({"Accept: application/json"})
  Call<Void> sendMessage(@Body MessageParam  messageParam, @HeaderMap Map<String, String> headers);


  @PUT("messages/{message_id}")
  @Headers({"Accept: application/json"})
  Call<MessageResult> confirmMessage(@Path("message_id") long messageId, @Body MessageAck messageAck, @Header("Authorization") String token);

  /**
   * Same PUT as RestClient.confirmDispose, but the reply body is parsed as MessageResult.
   */
  @PUT("disposes/{dispose_id}")
  @Headers({ "Accept: application/json"})
  Call<MessageResult> confirmDispose(@Path("dispose_id") int disposeId, @Body MessageAck messageAck, @HeaderMap Map<String, String> headers);

  @GET("disposes/{dispose_id}")
  @Headers({"Accept: application/json"})
  Call<DisposeResult> getDispose(@Path("dispose_id") int disposeId, @HeaderMap Map<String, String> headers);

}

/*
 * Periodically pushes locally queued data for the logged-in user to the REST backend: new orders,
 * message read confirmations, job status changes and VAT statuses. A dedicated looper thread
 * created in onCreate owns a Handler that runs delayedJob every 30 seconds; each run calls send
 * when logged in and then schedules the next run, while sendImmediatelly cancels the pending run
 * and starts one at once. Clients reach the service through UploadBinder. send reads each queue
 * from DbManager, sends items one by one and marks or deletes them by response code, posting bus
 * events for re-login and UI refresh.
 */
package pl.ralririo.smokorder.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.apache.commons.lang3.StringUtils;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.Entity.StatusVat;
import pl.ralririo.smokorder.event.AutologinRequestedEvent;
import pl.ralririo.smokorder.event.ChangeFiltrEvent;
import pl.ralririo.smokorder.event.UpdateMsgEvent;
import pl.ralririo.smokorder.http.Session;
import pl.ralririo.smokorder.model.ChangeJobStatus;
import pl.ralririo.smokorder.model.MessageAck;
import pl.ralririo.smokorder.model.MessageResult;
import pl.ralririo.smokorder.model.Order;
import pl.ralririo.smokorder.model.address;
import pl.ralririo.smokorder.model.gps;
import pl.ralririo.smokorder.ui.activity.LoginActivity;
import pl.ralririo.smokorder.util.NetworkUtil;

import retrofit2.Response;

public class UploadService extends IntentService {

    /**
     * Delay between the end of one upload pass and the start of the next, 30 000 ms.
     */
    private static final int UPLOAD_FREQ_MS = 30 * 1000;

    private UploadBinder binder = new UploadBinder();
    private DbManager dbManager;
    private Context context;
    /**
     * Set on the looper thread and read from other threads, hence volatile; null before that
     * thread has started and after onDestroy.
     */
    private volatile Handler handler;
    /**
     * Once true, postSend and sendImmediatelly schedule nothing more, so the periodic chain dies
     * out.
     */
    private volatile boolean stopped;

    /**
     * A single permit, so the body of delayedJob and the cancel step of immediatelyRun never
     * overlap.
     */
    private Semaphore semaphore = new Semaphore(1);

    /**
     * One upload pass; it reschedules itself through postSend even after an interrupt or when not
     * logged in, so the 30-second cycle continues until stopped.
     */
    private Runnable delayedJob = () -> {
        try {
            semaphore.acquire();
            if (LoginActivity.IS_LOGIN.get()) {
                send();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        postSend();
        semaphore.release();
    };

    /**
     * Drops the pending delayed pass and runs one right away; because delayedJob reschedules
     * itself, the 30-second wait then restarts from this pass.
     */
    private Runnable immediatelyRun = new Runnable() {
        @Override
        public void run() {
            try {
                semaphore.acquire();
                Handler handler = UploadService.this.handler;
                if (handler != null) {
                    // With a null token, removeCallbacks removes every queued instance of
                    // delayedJob, so no second chain survives.
                    handler.removeCallbacks(delayedJob, null);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Released before calling delayedJob, because that runnable acquires the same single
            // permit itself.
            semaphore.release();
            delayedJob.run();
        }
    };

    public UploadService() {
        super("UploadService");
        // With redelivery on, if the process dies while handling an intent, the system restarts
        // the service and delivers that intent again.
        setIntentRedelivery(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        dbManager = DbManager.getInstance(context);

        // background looper thread that owns the upload handler
        new Thread(() -> {
            // prepare must precede new Handler(), which binds the handler to this thread's looper;
            // postSend then queues the first pass 30 seconds out.
            Looper.prepare();
            handler = new Handler();
            postSend();
            // onDestroy may have run before the handler was set; it then had no looper to quit.
            if (!stopped) {
                Looper.loop();
            }
        }).start();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before touching the handler so a pass already running stops rescheduling.
        stopped = true;
        // The quit is posted rather than called here because Looper.myLooper() must run on the
        // looper thread to return that thread's looper.
        if (handler != null) {
            //remove all delayed jobs
            handler.removeCallbacks(delayedJob, null);
            //schedule task for stopping whole thread
            handler.post(() -> Looper.myLooper().quit());
            // Clearing the field turns later postSend and sendImmediatelly calls into no-ops.
            handler = null;
        }
    }

    private void postSend() {
        Handler handler = this.handler;
        if (!stopped && handler != null) {
            handler.postDelayed(delayedJob, UPLOAD_FREQ_MS);
        }
    }


    /**
     * Intents carry no work; uploads are driven only by the handler timer and sendImmediatelly.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    }

    /**
     * Callable from any thread through the binder; the pass itself runs on the looper thread.
     */
    public void sendImmediatelly() {
        Handler handler = this.handler;
        if (!stopped && handler != null) {
            handler.post(immediatelyRun);
        }
    }

    /**
     * True only when there is an active network and it reports being connected.
     */
    private synchronized boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Returned from onBind so bound clients can call sendImmediatelly directly on this instance.
     */
    public class UploadBinder extends Binder {
        public UploadService getService() {
            return UploadService.this;
        }
    }

    public void send() {
        // Without a connection or a session token nothing is sent and a re-login is requested
        // instead; queued items stay for a later pass.
        if (NetworkUtil.isConnectedToNetwork(context) && !StringUtils.isEmpty(Session.getToken())) {
            // All four queues are read from the database before any request is made.
            List<MessageResult> messagesToConfirm = confirmMessages(dbManager);
            List<Order> ordersToSend = ordersToSend(dbManager);
            List<ChangeJobStatus> statusesToSend = getStatusesToSend(dbManager);
            List<StatusVat> statusesVaToSend = getStatusesVaToSend(dbManager);

            // authorization header for the REST calls
            String token = "SCToken " + Session.getToken();
            if (ordersToSend.size() > 0) {
                for (Order order : ordersToSend) {
                    // An address object is attached only when at least one of city, street, flat
                    // or house is non-empty, and only the non-empty parts are copied into it.
                    if (!StringUtils.isEmpty(order.getCity()) || !StringUtils.isEmpty(order.getStreet())
                            || !StringUtils.isEmpty(order.getFlat()) || !StringUtils.isEmpty(order.getHouse())) {
                        address address = new address();
                        if (!StringUtils.isEmpty(order.getCity())) {
                            address.setCity(order.getCity());
                        }

                        if (!StringUtils.isEmpty(order.getStreet())) {
                            address.setStreet(order.getStreet());
                        }

                        if (!StringUtils.isEmpty(order.getFlat())) {
                            address.setFlat(order.getFlat());
                        }

                        if (!StringUtils.isEmpty(order.getHouse())) {
                            address.setHouse(order.getHouse());
                        }
                        order.setAddressTemp(address);
                    }

                    try {
                        Response<Void> response = App.restRetrofitInterface.createJob(token, order).execute();
                        if (response.isSuccessful()) {
                            // The new job id comes from the Location header: for ".../jobs/123",
                            // the substring is "/jobs/123", stripping non-digits leaves "123", so
                            // the id is 123.
                            String locationUrl = response.headers().get("Location");
                            if (!StringUtils.isEmpty(locationUrl)) {
                                int index = locationUrl.indexOf("/jobs/");
                                String jobID = locationUrl.substring(index).replaceAll("[\\D]", "");
                                long id = Long.parseLong(jobID);
                                // Only a positive id marks the order as sent; otherwise it stays
                                // queued and is posted again on the next pass.
                                if (id > 0) {
                                    order.setJobId(id);
                                    order.setToSend(false);
                                    dbManager.getOrderDao().updateOrder(order);
                                }
                            }
                        } else {
                            // On 401 or 403 a re-login is requested and the order loop stops,
                            // though the later queues are still attempted in this pass.
                            if (response.code() == 401 || response.code() == 403) {
                                App.getBus().post(new AutologinRequestedEvent(true));
                                break;
                            } else if (response.code() == 400 || response.code() == 404) {
                                order.setToSend(false);
                                dbManager.getOrderDao().updateOrder(order);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A network error skips the remaining orders for this pass; the later
                        // loops still run.
                        break;
                    }
                    // Posted after each processed order, but not after a break out of the loop.
                    App.getBus().post(new ChangeFiltrEvent());
                }
            }

            if (messagesToConfirm.size() > 0) {
                for (MessageResult message : messagesToConfirm) {
                    try {
                        Response<MessageResult> response = App.restRetrofitInterface
                                .confirmMessage(message.getId(), new MessageAck(message.getDateAck()), token).execute();
                        if (response.isSuccessful()) {
                            message.setSendOpened(1);
                            dbManager.getMessageDao().updateMessage(message);
                        } else {
                            if (response.code() == 401 || response.code() == 403) {
                                App.getBus().post(new AutologinRequestedEvent(true));
                                break;
                            } else if (response.code() == 400 || response.code() == 404) {
                                message.setSendOpened(1);
                                dbManager.getMessageDao().updateMessage(message);
                            }
                        }
                    } catch (IOException e) {
                        // Unlike in the order loop, an I/O error here skips only this message and
                        // the loop continues.
                        e.printStackTrace();
                    }
                }
                // Posted sticky, so a subscriber that registers later still receives it.
                App.getBus().postSticky(new UpdateMsgEvent());
            }

            if (statusesToSend.size() > 0) {
                for (ChangeJobStatus status : statusesToSend) {
                    // A status with no job id takes it from its order, which the order loop above
                    // may have just updated in this pass; this is why orders are sent first.
                    if (status.getJobId() == 0) {
                        Order order = dbManager.getOrderDao().findOrderById(status.getOrderId());
                        if (order != null && order.getJobId() > 0) {
                            status.setJobId(order.getJobId());
                        }
                    }
                    // A status still without a job id is neither sent nor deleted, so it waits for
                    // a later pass.
                    if (status.getJobId() > 0) {
                        // GPS is attached only when both coordinates are non-zero; note that gps
                        // takes longitude first.
                        if (status.getLat() != 0 && status.getLon() != 0) {
                            status.setGps(new gps(status.getLon(), status.getLat()));
                        }

                        try {
                            Response<Void> response = App.restRetrofitInterface
                                    .changeStatusJob(token, status.getJobId(), status).execute();
                            if (response.isSuccessful()) {
                                // Sent statuses are deleted from the queue rather than flagged.
                                dbManager.getChangeJobStatusDao().deleteChangeJonStatus(status);
                            } else {
                                if (response.code() == 401 || response.code() == 403) {
                                    App.getBus().post(new AutologinRequestedEvent(true));
                                    break;
                                } else if (response.code() == 400 || response.code() == 404) {
                                    dbManager.getChangeJobStatusDao().deleteChangeJonStatus(status);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (statusesVaToSend.size() > 0) {
                for (StatusVat statusVat : statusesVaToSend) {
                    try {
                        Response<Void> response = App.restRetrofitInterface.setStatusVat(token, statusVat).execute();
                        if (response.isSuccessful()) {
                            dbManager.getStatusVatDao().deleteStatusVat(statusVat);
                        } else {
                            if (response.code() == 401 || response.code() == 403) {
                                App.getBus().post(new AutologinRequestedEvent(true));
                                break;
                            } else if (response.code() == 400 || response.code() == 404) {
                                dbManager.getStatusVatDao().deleteStatusVat(statusVat);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            App.getBus().post(new AutologinRequestedEvent(true));
        }
    }

    private List<Order> ordersToSend(DbManager dbManager) {
        // Each queue is filtered by the user name stored under LOGIN_USER in Hawk, so only that
        // user's items are sent.
        String nameUser = Hawk.get("LOGIN_USER");
        return dbManager.getOrderDao().getOrdersToSend(nameUser);
    }

    private List<MessageResult> confirmMessages(DbManager dbManager) {
        String nameUser = Hawk.get("LOGIN_USER");
        return dbManager.getMessageDao().getAllMessageConfirmToSend(nameUser);
    }

    private List<ChangeJobStatus> getStatusesToSend(DbManager dbManager) {
        String nameUser = Hawk.get("LOGIN_USER");
        return dbManager.getChangeJobStatusDao().getAllStatusesToSend(nameUser);
    }

    private List<StatusVat> getStatusesVaToSend(DbManager dbManager) {
        String nameUser = Hawk.get("LOGIN_USER");
        return dbManager.getStatusVatDao().getAllStatusesToSend(nameUser);
    }

}

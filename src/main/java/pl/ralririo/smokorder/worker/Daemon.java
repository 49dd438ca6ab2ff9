/*
 * Pushes locally queued work to the REST server on a timer: new orders, message
 * read-acknowledgements and job status changes. Each group is read from the database for the user
 * stored in Hawk under LOGIN_USER. After start(), a single-thread scheduler runs work() every 30
 * seconds. Each pass sends orders first, then acknowledgements, then status changes, so a status
 * change can pick up a job id assigned to its order earlier in the same pass. Items the server
 * accepts or rejects are marked or deleted locally, while other failures leave them queued for the
 * next pass.
 */
package pl.ralririo.smokorder.worker;

import android.content.Context;
import android.util.Log;

import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.DB.DbManager;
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
import pl.ralririo.smokorder.util.NetworkUtil;

import retrofit2.Response;

public class Daemon {

    private Context context;
    private DbManager dbManager;
    private ScheduledFuture beeperHandle;
    /**
     * scheduleAtFixedRate never runs the same task concurrently, so a pass longer than 30 seconds
     * delays the next one instead of overlapping it.
     */
    private ScheduledExecutorService scheduleTaskExecutor = Executors.newScheduledThreadPool(1);

    public Daemon(Context context) {
        this.context = context;
        dbManager = DbManager.getInstance(context);
    }

    public void start() {

        // The first pass runs 2 seconds after start(), and later passes are spaced 30 seconds
        // apart, measured from start times.
        beeperHandle = scheduleTaskExecutor.scheduleAtFixedRate(() -> work(),
                2, 30, TimeUnit.SECONDS);

    }

    /**
     * cancel(true) and shutdownNow interrupt any running pass, and after shutdownNow the executor
     * rejects new tasks, so start() cannot be reused on this instance.
     */
    public void end() {
        if (null != beeperHandle)
            beeperHandle.cancel(true);
        if (null != scheduleTaskExecutor)
            scheduleTaskExecutor.shutdownNow();
    }

    /**
     * Runs only when the network is up and a session token exists, otherwise it asks for
     * autologin. All three lists are loaded before any request, so items queued during a pass wait
     * for the next one.
     */
    public void work() {
        if (NetworkUtil.isConnectedToNetwork(context) && !StringUtils.isEmpty(Session.getToken())) {
            List<MessageResult> messagesToConfirm = confirmMessages(dbManager);
            List<Order> toCreate = ordersToSend(dbManager);
            List<ChangeJobStatus> changes = getStatusesToSend(dbManager);
            String token = "SCToken " + Session.getToken();
            if (toCreate.size() > 0) {
                for (Order task : toCreate) {
                    // update address
                    if (!StringUtils.isEmpty(task.getCity()) || !StringUtils.isEmpty(task.getStreet())
                            || !StringUtils.isEmpty(task.getFlat()) || !StringUtils.isEmpty(task.getHouse())) {
                        address address = new address();
                        if (!StringUtils.isEmpty(task.getCity())) {
                            address.setCity(task.getCity());
                        }
                        if (!StringUtils.isEmpty(task.getStreet())) {
                            address.setStreet(task.getStreet());
                        }
                        if (!StringUtils.isEmpty(task.getFlat())) {
                            address.setFlat(task.getFlat());
                        }
                        if (!StringUtils.isEmpty(task.getHouse())) {
                            address.setHouse(task.getHouse());
                        }
                        task.setAddressTemp(address);
                    }
                    Log.e("send", "send");
                    try {
                        // execute() is a blocking call, so each request runs on the scheduler
                        // thread in list order.
                        Response<Void> response = App.restRetrofitInterface.createJob(token, task).execute();
                        if (response.isSuccessful()) {
                            String location = response.headers().get("Location");
                            if (StringUtils.isEmpty(location) == false) {
                                // The job id comes from the Location header: "…/jobs/123" is cut
                                // at "/jobs/" to "/jobs/123", and removing the non-digits leaves
                                // "123".
                                long jobId = Long.parseLong(location.substring(location.indexOf("/jobs/")).replaceAll("[\\D]", ""));
                                // Only a positive id marks the order as sent. Without one the
                                // order stays queued and is posted again on the next pass.
                                if (jobId > 0) {
                                    // uptade ok
                                    task.setJobId(jobId);
                                    task.setToSend(false);
                                    dbManager.getOrderDao().updateOrder(task);
                                    App.getBus().post(new ChangeFiltrEvent());
                                }
                            }
                        } else if (response.code() == 401 || response.code() == 403) {
                            App.getBus().post(new AutologinRequestedEvent(true));
                            break;
                        } else if (response.code() == 400 || response.code() == 404) {
                            // job rejected - stop resending it
                            task.setToSend(false);
                            dbManager.getOrderDao().updateOrder(task);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A network error ends the order loop for this pass, and the remaining
                        // orders wait for the next pass.
                        break;
                    }
                }
            }
            if (messagesToConfirm.size() > 0) {
                for (MessageResult result : messagesToConfirm) {
                    try {
                        Response<MessageResult> response = App.restRetrofitInterface.confirmMessage(result.getId(), new MessageAck(result.getDateAck()), token).execute();
                        if (response.isSuccessful()) {
                            // sendOpened = 1 records that the acknowledgement reached the server.
                            result.setSendOpened(1);
                            dbManager.getMessageDao().updateMessage(result);
                        } else if (response.code() == 401 || response.code() == 403) {
                            App.getBus().post(new AutologinRequestedEvent(true));
                            break;
                        } else if (response.code() == 400 || response.code() == 404) {
                            // message rejected (not existing) - mark as sent
                            result.setSendOpened(1);
                            dbManager.getMessageDao().updateMessage(result);
                        }
                    } catch (IOException e) {
                        // Unlike the order loop, a network error here moves on to the next
                        // message.
                        e.printStackTrace();
                    }
                }
                // Posted sticky once per pass whenever there were messages to confirm, whatever
                // their outcomes.
                App.getBus().postSticky(new UpdateMsgEvent());
            }

            if (changes.size() > 0) {
                for (ChangeJobStatus change : changes) {
                    // A change queued before its order had a server job id holds 0. The id is
                    // copied from the stored order onto this in-memory change only.
                    if (change.getJobId() == 0) {
                        Order order = dbManager.getOrderDao().findOrderById(change.getOrderId());
                        if (null != order) {
                            if (order.getJobId() > 0) {
                                change.setJobId(order.getJobId());
                            }
                        }
                    }

                    // Changes that still have no job id are skipped and stay queued.
                    if (change.getJobId() > 0) {
                        // GPS is attached only when both coordinates are non-zero, and the gps
                        // constructor takes longitude first.
                        if (change.getLat() != 0 && change.getLon() != 0) {
                            gps gps = new gps(change.getLon(), change.getLat());
                            change.setGps(gps);
                        }
                        try {
                            Response<Void> response = App.restRetrofitInterface.changeStatusJob(token, change.getJobId(), change).execute();
                            if (response.isSuccessful()) {
                                dbManager.getChangeJobStatusDao().deleteChangeJonStatus(change);
                            } else if (response.code() == 401 || response.code() == 403) {
                                App.getBus().post(new AutologinRequestedEvent(true));
                                break;
                            } else if (response.code() == 400 || response.code() == 404) {
                                // job not exist - delete status change
                                dbManager.getChangeJobStatusDao().deleteChangeJonStatus(change);
                            }
                        } catch (IOException e) {
                            // A network error skips to the next change, which stays queued.
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // Reached both when offline and when the token is empty.
            App.getBus().post(new AutologinRequestedEvent(true));
        }
    }

    /**
     * The three queries below are all filtered by the same LOGIN_USER value from Hawk.
     */
    private List<Order> ordersToSend(DbManager dbManager) {
        return dbManager.getOrderDao().getOrdersToSend(Hawk.get("LOGIN_USER"));
    }

    private List<MessageResult> confirmMessages(DbManager dbManager) {
        return dbManager.getMessageDao().getAllMessageConfirmToSend(Hawk.get("LOGIN_USER"));
    }

    private List<ChangeJobStatus> getStatusesToSend(DbManager dbManager) {
        return dbManager.getChangeJobStatusDao().getAllStatusesToSend(Hawk.get("LOGIN_USER"));
    }
}

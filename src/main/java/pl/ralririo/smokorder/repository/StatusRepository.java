/*
 * Keeps the job-status catalogue and status-send bookkeeping in Hawk, and runs a ten-second block
 * after a failed radio send. Downloaded categories are stored with each status stamped with its
 * category number, and getStatuses flattens them back into one list. Failed status params are
 * buffered and drained once each. The block lives in two places: the in-memory shouldRadioBlock
 * flag and a BLOCK_STATUSES timestamp in Hawk. Because of the timestamp, the constructor can
 * resume or clear a block that survived a restart. A Timer clears both and posts
 * RadioReleasedEvent. The current status and radio state are read from sticky bus events.
 */
package pl.ralririo.smokorder.repository;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.Seconds;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.event.RadioReleasedEvent;
import pl.ralririo.smokorder.event.RadioStatusChangedEvent;
import pl.ralririo.smokorder.event.StatusChangedEvent;
import pl.ralririo.smokorder.event.StatusesChangedEvent;
import pl.ralririo.smokorder.event.StatusesDownloadedEvent;
import pl.ralririo.smokorder.event.StatusesSendFailedEvent;
import pl.ralririo.smokorder.model.Category;
import pl.ralririo.smokorder.model.ChangeJobStatus;
import pl.ralririo.smokorder.model.Status;
import pl.ralririo.smokorder.model.StatusParam;

public class StatusRepository {
    DbManager dbManager;
    Context context;
    ChangeJobStatus changeJobStatus;

    /**
     * Null means nothing has been decided in this process. shouldRadioBlock() then falls back on
     * whether a block timestamp is stored.
     */
    Boolean shouldRadioBlock = null ;
    /**
     * At most one pending release timer is referenced here. The failed-send handler cancels it
     * before scheduling a new one.
     */
    Timer radioTimer;

    public ChangeJobStatus getChangeJobStatus() {
        return changeJobStatus;
    }

    public void setChangeJobStatus(ChangeJobStatus changeJobStatus) {
        this.changeJobStatus = changeJobStatus;
    }

    public boolean isShowAlertDailog() {
        return showAlertDailog;
    }

    public void setShowAlertDailog(boolean showAlertDailog) {
        this.showAlertDailog = showAlertDailog;
    }

    boolean showAlertDailog;

    public StatusRepository(Context context)
    {
        this.context = context;
        dbManager = DbManager.getInstance(context);

        DateTime lastSend = Hawk.get("BLOCK_STATUSES", null);
        if(lastSend!= null)
        {
            // Example: a block stored 4 s ago schedules the release after (10 - 4) * 1000 = 6000
            // ms. One stored 12 s ago is cleared at once.
            int sec = Seconds.secondsBetween(lastSend, DateTime.now()).getSeconds();
            if(sec>=10) {
                shouldRadioBlock = false;
                Hawk.delete("BLOCK_STATUSES");
            } else {
                // the block began before a restart: release it when its ten seconds end
                radioTimer = new Timer();
                // The task runs on the Timer's own thread, so RadioReleasedEvent is posted from
                // that thread.
                radioTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        shouldRadioBlock = false;
                        Hawk.delete("BLOCK_STATUSES");

                        App.getBus().post(new RadioReleasedEvent());
                    }
                }, (10 - sec) * 1000L);
            }
        }
    }

    public List<Status> getStatuses()
    {
        // An empty list is returned when no catalogue is stored. Statuses come out in stored
        // category order, each stamped with its category's number.
        List<Category> categories =  Hawk.get("STATUSES", new ArrayList<>());
        List<Status> list = new ArrayList<>();

        for (Category cat: categories) {
            for (Status status: cat.getStatus()) {
                status.setCategory(cat.getNr());
                list.add(status);
            }
        }
        return list;
    }

    public List<StatusParam> getFailedStatuses()
    {
        // Drains the buffer the same way as the position buffer, so the caller becomes the only
        // holder of these params.
        List<StatusParam> failedStatuses =  Hawk.get("STATUSES_FAILED", new ArrayList<>());
        Hawk.delete("STATUSES_FAILED");
        return  failedStatuses;
    }

    public Status getCurrentStatus()
    {
        // Returns null until a StatusChangedEvent has been posted as sticky.
        StatusChangedEvent stickvent = App.getBus().getStickyEvent(StatusChangedEvent.class);
        if(stickvent!=null)
        {
            return stickvent.getStatus();
        }
        return null;
    }


    public Status getLastSentStatus()
    {
        return Hawk.get("LAST_STATUS", null);
    }

    public int getRadioStatus()
    {
        // Returns 0 when no RadioStatusChangedEvent has been posted as sticky yet.
        RadioStatusChangedEvent stickvent = App.getBus().getStickyEvent(RadioStatusChangedEvent.class);
        if(stickvent!= null)
            return stickvent.getStatusSending();
        return 0;
    }

    public boolean shouldRadioBlock()
    {
        // Before any decision in this process, the answer is true exactly when a block timestamp
        // is stored.
        if(shouldRadioBlock==null)
        {
            DateTime lastSend = Hawk.get("BLOCK_STATUSES", null);
            if(lastSend!=null)
            {
                return true;
            }
            return false;
        }
        else return shouldRadioBlock;
    }


    @Subscribe
    public void onStatusesDownloadedEvent(StatusesDownloadedEvent statusesDownloadedEvent)
    {
        List<Category> cats = statusesDownloadedEvent.getResponseBody().getCategory();
        Hawk.put("HEADER_STATUS", statusesDownloadedEvent.getHeaders().get("ETag"));

        // Statuses are stamped before saving, so the stored catalogue already carries the category
        // numbers.
        for (Category cat: statusesDownloadedEvent.getResponseBody().getCategory()
             ) {
            for (Status status: cat.getStatus()
            ) {
                status.setCategory(cat.getNr());
            }
        }


        Hawk.put("STATUSES", statusesDownloadedEvent.getResponseBody().getCategory());

        // Posted after saving, so subscribers that call getStatuses see the new catalogue.
        App.getBus().post(new StatusesChangedEvent());
    }

    @Subscribe
    public void onStatusesSendFailedEvent(StatusesSendFailedEvent event)
    {
        // Unlike the position buffer, this one has no cap. It grows until getFailedStatuses drains
        // it.
        List<StatusParam> failedStatuses = Hawk.get("STATUSES_FAILED", new ArrayList<>());
        if(failedStatuses==null)
            failedStatuses = new ArrayList<>();
        failedStatuses.addAll(event.getStatuses());
        Hawk.put("STATUSES_FAILED", failedStatuses);

    }

    @Subscribe(sticky = true)
    public void onStatusChangedEvent(StatusChangedEvent event)
    {
    }

    @Subscribe(sticky = true)
    public void onRadioStatusChangedEvent(RadioStatusChangedEvent event)
    {
        // sent: remember the current status as last sent
        // failed: block statuses for 10 seconds

        switch (event.getStatusSending())
        {
            case RadioStatusChangedEvent.STATUS_SENT:
            {
                // Stores whatever the sticky StatusChangedEvent holds at this moment, which is
                // null if none was posted.
                Hawk.put("LAST_STATUS", getCurrentStatus());
                break;
            }
            case RadioStatusChangedEvent.STATUS_FAILED:
            {
                {
                    // The flag and the timestamp are set together, so both in-process checks and a
                    // fresh instance after a restart see the block.
                    shouldRadioBlock = true;
                    Hawk.put("BLOCK_STATUSES", DateTime.now());
                    // a new block restarts the ten seconds, so an earlier timer must not end it
                    if (radioTimer != null) radioTimer.cancel();
                    radioTimer = new Timer();
                    radioTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            shouldRadioBlock = false;
                            Hawk.delete("BLOCK_STATUSES");

                            App.getBus().post(new RadioReleasedEvent());
                        }
                    }, 10000);
                }
                break;
            }
        }

    }
}

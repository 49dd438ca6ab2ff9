/*
 * Buffers GPS positions that failed to upload in Hawk storage under one key and sends them again
 * later. trySendFailed drains the buffer by reading and then deleting it, and posts the whole
 * batch in one request. On a non-2xx reply or a network failure, it posts a
 * PositionsSendFailedEvent carrying the same list. When this object is registered on the bus,
 * onPositionsSendFailedEvent merges that list back into the buffer and trims it to the configured
 * count. While a request is in flight, the drained positions exist only in the callback's captured
 * list.
 */
package pl.ralririo.smokorder.repository;

import android.content.Context;
import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.event.HttpErrorOccuredEvent;
import pl.ralririo.smokorder.event.PositionsSendFailedEvent;
import pl.ralririo.smokorder.http.Session;
import pl.ralririo.smokorder.model.Config;
import pl.ralririo.smokorder.model.Position;
import pl.ralririo.smokorder.model.SendPositions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PositionRepository {

    Context context;

    public PositionRepository(Context context)
    {
        this.context = context;
    }

    public List<Position> getFailedPositions()
    {
        // Returns an empty list when nothing is stored. Deleting the key right after reading means
        // each stored batch is handed out once, so a caller that wants to keep the positions must
        // put them back.
        List<Position> failedPositions =  Hawk.get("POSITIONS_FAILED", new ArrayList<>());
        Hawk.delete("POSITIONS_FAILED");
        return failedPositions;
    }

    public void trySendFailed()
    {
        Config config = Hawk.get("CONFIG");
        // The buffer is drained only when a config exists and enables location creation. Otherwise
        // the stored positions stay where they are.
        List<Position> positions = config!=null && config.isLocationCreate() ? getFailedPositions() : null;
        if(positions!=null && positions.size()>0)
        {
            SendPositions sendPositions = new SendPositions();
            sendPositions.setPositionList(positions);
            String auth = "SCToken "+Session.getToken();


            App.restRetrofitInterface.trackSync(sendPositions, auth).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    Log.e("sended", response.code() + " ");
                    // A 2xx reply ends the batch's life. Any other code puts the batch back in the
                    // buffer through the event and also reports the HTTP error.
                    if(!response.isSuccessful())
                    {
                        Logger.d("statusCode: " + response.code());

                        App.getBus().post(new PositionsSendFailedEvent(positions));
                        App.getBus().post(new HttpErrorOccuredEvent(response.code(), true));
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Log.e("sended", " nie ");
                    // A network or conversion failure re-buffers the batch the same way, but posts
                    // no HTTP error event.
                    App.getBus().post(new PositionsSendFailedEvent(positions));
                }
            });
        }
    }

    @Subscribe
    public void onPositionsSendFailedEvent(PositionsSendFailedEvent event)
    {
        List<Position> failedPositions = Hawk.get("POSITIONS_FAILED", new ArrayList<>());
        if(failedPositions==null)
            failedPositions = new ArrayList<>();
        failedPositions.addAll(event.getPositions());


        // Example: the buffer holds 5 positions and the event brings 3 more, with maxCount 6. The
        // size becomes 8, so subList(0, 2) is cleared and the two oldest are dropped.
        int maxCount = App.getConfigRepository().getLocationBufferCount();

        // keep only the newest maxCount positions
        if(failedPositions.size()>maxCount) {
           failedPositions.subList(0, failedPositions.size() - maxCount).clear();
        }

        Hawk.put("POSITIONS_FAILED", failedPositions);
        Logger.d("onPositionsSendFailedEvent: " + event);

    }

}

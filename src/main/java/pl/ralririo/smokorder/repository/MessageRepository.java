/*
 * Stores received messages and files for the logged-in user through the database message DAO, and
 * confirms views with the server. The user is always read from "LOGIN_USER" in Hawk. Messages and
 * files fetched by the check flow arrive as events; each is inserted and re-announced with
 * MessageNewReceivedEvent and ChangeCounterMessageEvent. A view request sends a confirmation. On
 * success, or on a 404, the id is added to a Hawk read list so that later requests skip it. Read
 * messages live under READ_MESSAGES_4 and read files under READ_FILES_4, and each addition posts a
 * sticky MessageViewedEvent.
 */
package pl.ralririo.smokorder.repository;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.DB.DBHelper;
import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.event.ChangeCounterMessageEvent;
import pl.ralririo.smokorder.event.FileReceivedEvent;
import pl.ralririo.smokorder.event.FileViewedEvent;
import pl.ralririo.smokorder.event.HttpErrorOccuredEvent;
import pl.ralririo.smokorder.event.MessageNewReceivedEvent;
import pl.ralririo.smokorder.event.MessageReceivedEvent;
import pl.ralririo.smokorder.event.MessageViewRequestEvent;
import pl.ralririo.smokorder.event.MessageViewedEvent;
import pl.ralririo.smokorder.http.Session;
import pl.ralririo.smokorder.model.Confrim;
import pl.ralririo.smokorder.model.Message;
import pl.ralririo.smokorder.model.MessageAck;
import pl.ralririo.smokorder.model.MessageResult;
import pl.ralririo.smokorder.model.Order;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageRepository {

    Context context;
    DbManager dbManager;

    public MessageRepository(Context context) {
        this.context = context;
        dbManager = DbManager.getInstance(context);
    }

    /**
     * Held only for callers through the getter and setter, and not used by this class itself.
     */
    File pathFile;

    public File getPathFile() {
        return pathFile;
    }

    public void setPathFile(File pathFile) {
        this.pathFile = pathFile;
    }

    /**
     * Scoped to the current login. ConfigRepository uses this list to skip message ids already
     * stored.
     */
    public List<MessageResult> getMessages(){
        return dbManager.getMessageDao().getAllMessage(Hawk.get("LOGIN_USER"));
    }

    public List<Order> getOrders(){
        return dbManager.getOrderDao().getAllOrders(Hawk.get("LOGIN_USER"));
    }

    /**
     * Counts the unread messages by loading the current user's unread list and taking its size.
     */
    public int getUnread(){
        return dbManager.getMessageDao().getAllMessageUnread(Hawk.get("LOGIN_USER")).size();
    }

    /**
     * A file becomes a message. It is skipped when the stored list already contains an equal
     * MessageResult, so a repeated file event neither inserts again nor raises the counter.
     */
    @Subscribe
    public void onFileReceivedEvent(final FileReceivedEvent event){
        Message newMessage = new Message(event);

        List<MessageResult> messageResults = dbManager.getMessageDao().getAllMessage(Hawk.get("LOGIN_USER"));
        if(!messageResults.contains(newMessage.getMessageResult()) ) {
            messageResults.add(newMessage.getMessageResult());

            newMessage.getMessageResult().setLogin(Hawk.get("LOGIN_USER"));
            dbManager.getMessageDao().insertMessage(newMessage.getMessageResult());

            // The whole list, including the new entry, is also written to Hawk under
            // NEW_MESSAGES_20.
            Hawk.put("NEW_MESSAGES_20", messageResults);
            App.getBus().post(new MessageNewReceivedEvent(newMessage));
            App.getBus().post(new ChangeCounterMessageEvent());
        }
    }

    @Subscribe
    public void onMessageReceivedEvent(final MessageReceivedEvent event){
        // Unlike the file path, this inserts without a duplicate check; ConfigRepository filters
        // out known ids before downloading.
        Message newMessage = new Message(event.getMessageResult());

        List<MessageResult> messageResults = dbManager.getMessageDao().getAllMessage(Hawk.get("LOGIN_USER"));

        newMessage.getMessageResult().setLogin(Hawk.get("LOGIN_USER"));
        // The row id returned by the insert is kept on the result as idMessage.
        long idMessage = dbManager.getMessageDao().insertMessage(newMessage.getMessageResult());
        newMessage.getMessageResult().setIdMessage(idMessage);
        messageResults.add(newMessage.getMessageResult());

        App.getBus().post(new MessageNewReceivedEvent(newMessage));
        App.getBus().post(new ChangeCounterMessageEvent());
    }

    @Subscribe
    public void onMessageViewRequestEvent(final MessageViewRequestEvent event){
        List<Long> read_messages = Hawk.get("READ_MESSAGES_4",new ArrayList<Long>());
        // Confirms only a message that has no dispose result and is not yet in the read list.
        boolean visibleDispose = event.getMessageResult().getDisposeResult() == null ? true : false;
        if(!read_messages.contains(event.getMessageResult().getId()) && visibleDispose) {

            String authorizationValue = "SCToken " + Session.getToken();
            App.restRetrofitInterface.confirmMessage(event.getMessageResult().getId(), new MessageAck(), authorizationValue).enqueue(new Callback<MessageResult>() {
                @Override
                public void onResponse(Call<MessageResult> call, Response<MessageResult> response) {
                    if (response.isSuccessful()) {
                        Logger.d("confirm statusCode: " + response.code());
                        // On success the id is recorded as read and a confirmation row is stored
                        // with dispose id 0.
                        saveMessageView(event.getMessageResult().getId());
                        DBHelper dbHelper = new DBHelper(context);
                        Confrim confrim = new Confrim();
                        confrim.setMsgId(event.getMessageResult().getId());
                        confrim.setDisposeId(0);
                        dbHelper.insertConfirm(confrim);
                    } else {
                        Logger.d("confirm statusCode: " + response.code());
                        // A 404 is also recorded as read so it is not retried, and any non-2xx
                        // reply posts an error event.
                        if (response.code() == 404) {
                            saveMessageView(event.getMessageResult().getId());
                        }
                        App.getBus().post(new HttpErrorOccuredEvent(response.code()));
                    }
                }

                @Override
                public void onFailure(Call<MessageResult> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Reads the list, appends and writes it back without checking for duplicates. The sticky event
     * lets late subscribers see the change.
     */
    protected void saveMessageView(Long messageId){
        List<Long> read_messages = Hawk.get("READ_MESSAGES_4",new ArrayList<Long>());
        read_messages.add(messageId);
        Hawk.put("READ_MESSAGES_4", read_messages);
        App.getBus().postSticky(new MessageViewedEvent());
    }


    @Subscribe
    public void onFileViewedEvent(final FileViewedEvent event){
        List<Long> read_files = Hawk.get("READ_FILES_4",new ArrayList<Long>());
        // The id is cast to long so it boxes to Long and can match the entries saveFileView
        // stores. A plain int would box to Integer and never match.
        if(!read_files.contains((long)event.getEvent().getId())) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization","SCToken " + Session.getToken());
            // Files pass the authorisation as a header map, while messages pass it as a single
            // value.
            App.restRetrofitInterface.confirmFile(event.getEvent().getId(), new MessageAck(), headers).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        Logger.d("confirm file statusCode: " + response.code());
                        saveFileView((long)event.getEvent().getId());
                    } else {
                        Logger.d("confirm file statusCode: " + response.code());
                        if (response.code() == 404) {
                            saveFileView((long)event.getEvent().getId());
                        }
                        App.getBus().post(new HttpErrorOccuredEvent(response.code()));
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Mirrors saveMessageView for the file read list, and posts the same sticky
     * MessageViewedEvent.
     */
    protected void saveFileView(Long fileId){
        List<Long> read_files = Hawk.get("READ_FILES_4",new ArrayList<Long>());
        read_files.add(fileId);
        Hawk.put("READ_FILES_4", read_files);
        App.getBus().postSticky(new MessageViewedEvent());
    }


}

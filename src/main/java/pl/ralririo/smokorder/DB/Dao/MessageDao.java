/*
 * Declares the reads and writes on the messages table. Every read is limited to one login and then
 * filters by message state or date. Inserts replace a row on key conflict, and update and delete
 * match a row by its key. MessageDao_Impl carries these out with prepared statements.
 */
package pl.ralririo.smokorder.DB.Dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import pl.ralririo.smokorder.model.MessageResult;

@Dao
public interface MessageDao {

    @Query("SELECT * FROM messages WHERE login = :login")
    List<MessageResult> getAllMessage(String login);

    @Query("SELECT * FROM messages WHERE  sended = 0 AND  opened = 0 AND login = :login")
    List<MessageResult> getAllMessageUnread(String login);

    @Query("SELECT * FROM messages WHERE send_opened = 0 AND login = :login AND date_ack is not null")
    List<MessageResult> getAllMessageConfirmToSend(String login);

    /**
     * A row qualifies if it is unsent and unopened, whatever its date, or if its date lies from
     * dateFrom to dateTo inclusive. Both branches still require the login to match.
     */
    @Query("SELECT * FROM messages WHERE login = :login AND ( (sended = 0 AND opened = 0)  OR (  date >= :dateFrom AND date<= :dateTo)) ")
    List<MessageResult> getAllMessageFromDateToDate(String login,String dateFrom, String dateTo);


    @Query("SELECT * FROM messages WHERE id = :id LIMIT 1")
    MessageResult findMessageById(long id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertMessage(MessageResult messageResult);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMessage(List<MessageResult> messageResults);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateMessage(MessageResult messageResult);

    @Delete
    void deleteMessage(MessageResult messageResult);

    @Delete
    void deleteMessages(MessageResult... messageResults);
}

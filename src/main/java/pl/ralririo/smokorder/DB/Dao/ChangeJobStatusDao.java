/*
 * Declares Room access to the change_job_status table. It fetches every row stored for one login,
 * inserts with replacement of a row whose key already exists, and deletes one or several rows
 * matched by key.
 */
package pl.ralririo.smokorder.DB.Dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import pl.ralririo.smokorder.model.ChangeJobStatus;

@Dao
public interface ChangeJobStatusDao {

    @Query("SELECT * FROM change_job_status WHERE login = :login")
    List<ChangeJobStatus> getAllStatusesToSend(String login);

    /**
     * Returns the rowid of the written row.
     */
    @Insert(onConflict = REPLACE)
    long insertChangeJobStatus (ChangeJobStatus changeJobStatus);

    @Delete
     void deleteChangeJonStatus(ChangeJobStatus changeJobStatus);


    @Delete
    void deleteChangeJobStatuses(ChangeJobStatus... changeJobStatuses);


}

/*
 * Declares the Room queries on the orders table, almost all limited to one login. The list queries
 * sort by date and then by id, so orders sharing a date come back in key order.
 */
package pl.ralririo.smokorder.DB.Dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import pl.ralririo.smokorder.model.Order;

@Dao
public interface OrderDao {
    /**
     * REPLACE overwrites an existing order with the same key and returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertOrder(Order order);

    @Update()
    void updateOrder(Order order);

    @Delete
    void deleteOrder(Order order);

    @Delete
    void deleteOrders(Order... orders);

    @Query("SELECT * FROM orders WHERE login = :login order by date asc,id asc")
    List<Order> getAllOrders(String login);

    /**
     * Rows whose order_status is NULL match neither this query nor getAllOrdersRealized, since
     * `!=` and `=` against NULL are never true.
     */
    @Query("SELECT * FROM orders WHERE order_status != 3 AND login = :login order by date asc,id asc")
    List<Order> getAllOrdersNotRealized(String login);

    @Query("SELECT * FROM orders WHERE order_status = 3 AND login = :login order by date asc,id asc")
    List<Order> getAllOrdersRealized(String login);

    @Query("SELECT * FROM orders WHERE id = :id  LIMIT 1 ")
    Order findOrderById(long id);

    @Query("SELECT * FROM orders WHERE job_id = :jobId AND login = :login LIMIT 1 ")
    Order checkIfOrderExist(long jobId, String login);

    @Query("SELECT * FROM orders WHERE order_status = 1 AND login = :login LIMIT 1 ")
    Order checkIfAnyOrderIsRealize(String login);

    /**
     * IGNORE skips any order whose key clashes instead of aborting the batch.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertOrder(List<Order> orders);

    /**
     * The date argument matches anywhere inside the stored date, and `%` or `_` in it act as
     * wildcards. Of the matches, the row with the highest order_nr is returned, or null if none
     * match.
     */
    @Query("SELECT * FROM orders WHERE login = :login  AND date LIKE '%' ||:date || '%' order by order_nr DESC LIMIT 1")
    Order getLastOrderForDay(String login,String date);

    @Query("SELECT * FROM orders WHERE toSend  = 1 AND login = :login")
    List<Order> getOrdersToSend(String login);
}

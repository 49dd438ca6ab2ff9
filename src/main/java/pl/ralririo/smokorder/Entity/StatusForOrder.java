/*
 * Room entity for the "status_order" table, one row per order id, holding a category, an action,
 * an order status and a name, each in its own column.
 */
package pl.ralririo.smokorder.Entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "status_order")
public class StatusForOrder {
    /**
     * autoGenerate is false, so setIdOrder must be called before insert; two rows with the same id
     * collide on the primary key, and the outcome then depends on the DAO's conflict strategy.
     */
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "id")
    long idOrder;
    @ColumnInfo(name = "category")
    long category;
    @ColumnInfo(name = "action")
    long action;
    @ColumnInfo(name = "order_status")
    long orderStatus;
    @ColumnInfo(name = "name")
    String name;

    public long getCategory() {
        return category;
    }

    public void setCategory(long category) {
        this.category = category;
    }

    public long getAction() {
        return action;
    }

    public void setAction(long action) {
        this.action = action;
    }

    public long getIdOrder() {
        return idOrder;
    }

    public void setIdOrder(long idOrder) {
        this.idOrder = idOrder;
    }

    public long getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(long orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}

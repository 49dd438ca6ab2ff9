package pl.ralririo.smokorder.event;

public class OrderStatusesChangedEvent {

    long orderId;
    int status;
    int orderStatus;

    /**
     * orderId is the local row id; status is the server status number and orderStatus the local
     * state (0 new, 1 in progress, 2 suspended, 3 realized).
     */
    public OrderStatusesChangedEvent(long orderId, int status, int orderStatus) {
        this.orderId = orderId;
        this.status = status;
        this.orderStatus = orderStatus;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public int getOrderStatus() {
        return orderStatus;
    }
}

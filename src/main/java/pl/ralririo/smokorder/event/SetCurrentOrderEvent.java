package pl.ralririo.smokorder.event;

import pl.ralririo.smokorder.model.Order;

public class SetCurrentOrderEvent {

    Order order;

    /**
     * This form leaves order null until setOrder is called.
     */
    public SetCurrentOrderEvent() {
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }
}

/*
 * Singleton that holds one shared Orders object. getCurrentOrder lazily creates an empty Orders if
 * none is set, whereas getOrder returns the field as it is and can return null.
 */
package com.dalberix.meihou.manager;

import com.dalberix.meihou.bean.Orders;

public class OrdersManager {
    private Orders order;
    private static OrdersManager manager;

    private OrdersManager() {

    }

    public static OrdersManager getInstance() {

        synchronized (OrdersManager.class) {
            if (null == manager) {
                manager = new OrdersManager();
            }
        }
        return manager;
    }

    /**
     * After setOrder(null), the next call here creates a fresh Orders.
     */
    public Orders getCurrentOrder() {
        if (order == null) {
            order = new Orders();
        }
        return order;
    }


    public Orders getOrder() {
        return order;
    }

    public void setOrder(Orders order) {
        this.order = order;
    }
}

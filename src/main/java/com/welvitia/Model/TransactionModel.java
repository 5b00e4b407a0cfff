/*
 * Plain data holder for one transaction row: each property is a string with a getter and setter.
 * TransactionAdapter reads all six fields.
 */
package com.welvitia.Model;

public class TransactionModel {
    /**
     * from and to are shown by the adapter as from-to, and the amounts are shown with a currency
     * sign.
     */
    String id, pickupamount, dropamount, to, from, orderstatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPickupamount() {
        return pickupamount;
    }

    public void setPickupamount(String pickupamount) {
        this.pickupamount = pickupamount;
    }

    public String getDropamount() {
        return dropamount;
    }

    public void setDropamount(String dropamount) {
        this.dropamount = dropamount;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }
}

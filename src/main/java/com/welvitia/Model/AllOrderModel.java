/*
 * Plain data holder for one order: each property is a string field with a matching getter and
 * setter, and nothing is validated or converted. OwnerOrderAdapter reads it to fill order rows and
 * to pass values as intent extras to the two order detail screens. Every value, including amounts,
 * distances and dates, is kept as text, so any parsing or formatting is up to the code that reads
 * it.
 */
package com.welvitia.Model;

public class AllOrderModel {
    /**
     * Both orderid and id exist; the adapter displays and forwards id, not orderid.
     */
    String orderid, id, fleetid, userid, pickup_point, drop_point, pickup_address, drop_address, fleet_type, to_city;
    /**
     * amount, totalkm and pickup_date stay strings, so any numeric or date work needs parsing by
     * the caller.
     */
    String from_city, totalkm, fleet_specification, pickup_date, order_status, amount, rc_number, fleet_title, sendername;
    /**
     * order_date is split at a space by OwnerOrderAdapter into date and time, so it is expected to
     * hold both parts.
     */
    String recivername, dropdate, pickamount, dropamount, payment_mode, goodtype, order_date, pickpersonaddress, droppersonaddress;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    /**
     * Shown as the order number and sent as the orderid extra.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFleetid() {
        return fleetid;
    }

    public void setFleetid(String fleetid) {
        this.fleetid = fleetid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPickup_point() {
        return pickup_point;
    }

    public void setPickup_point(String pickup_point) {
        this.pickup_point = pickup_point;
    }

    public String getDrop_point() {
        return drop_point;
    }

    public void setDrop_point(String drop_point) {
        this.drop_point = drop_point;
    }

    public String getPickup_address() {
        return pickup_address;
    }

    public void setPickup_address(String pickup_address) {
        this.pickup_address = pickup_address;
    }

    public String getDrop_address() {
        return drop_address;
    }

    public void setDrop_address(String drop_address) {
        this.drop_address = drop_address;
    }

    /**
     * Sent to OrderDetail under the extra key trucktype.
     */
    public String getFleet_type() {
        return fleet_type;
    }

    public void setFleet_type(String fleet_type) {
        this.fleet_type = fleet_type;
    }

    public String getTo_city() {
        return to_city;
    }

    public void setTo_city(String to_city) {
        this.to_city = to_city;
    }

    public String getFrom_city() {
        return from_city;
    }

    public void setFrom_city(String from_city) {
        this.from_city = from_city;
    }

    public String getTotalkm() {
        return totalkm;
    }

    public void setTotalkm(String totalkm) {
        this.totalkm = totalkm;
    }

    public String getFleet_specification() {
        return fleet_specification;
    }

    public void setFleet_specification(String fleet_specification) {
        this.fleet_specification = fleet_specification;
    }

    public String getPickup_date() {
        return pickup_date;
    }

    public void setPickup_date(String pickup_date) {
        this.pickup_date = pickup_date;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Sent to OrderDetail under the extra key rcno.
     */
    public String getRc_number() {
        return rc_number;
    }

    public void setRc_number(String rc_number) {
        this.rc_number = rc_number;
    }

    public String getFleet_title() {
        return fleet_title;
    }

    public void setFleet_title(String fleet_title) {
        this.fleet_title = fleet_title;
    }

    public String getSendername() {
        return sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    public String getRecivername() {
        return recivername;
    }

    public void setRecivername(String recivername) {
        this.recivername = recivername;
    }

    public String getDropdate() {
        return dropdate;
    }

    public void setDropdate(String dropdate) {
        this.dropdate = dropdate;
    }

    /**
     * Sent with dropamount to ViewOrderDetail only.
     */
    public String getPickamount() {
        return pickamount;
    }

    public void setPickamount(String pickamount) {
        this.pickamount = pickamount;
    }

    public String getDropamount() {
        return dropamount;
    }

    public void setDropamount(String dropamount) {
        this.dropamount = dropamount;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getGoodtype() {
        return goodtype;
    }

    public void setGoodtype(String goodtype) {
        this.goodtype = goodtype;
    }

    /**
     * Shown unchanged in the row, split for ViewOrderDetail, and sent whole to both detail
     * screens.
     */
    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    /**
     * Sent as senderaddress, while droppersonaddress goes as reciveraddress.
     */
    public String getPickpersonaddress() {
        return pickpersonaddress;
    }

    public void setPickpersonaddress(String pickpersonaddress) {
        this.pickpersonaddress = pickpersonaddress;
    }

    public String getDroppersonaddress() {
        return droppersonaddress;
    }

    public void setDroppersonaddress(String droppersonaddress) {
        this.droppersonaddress = droppersonaddress;
    }
}

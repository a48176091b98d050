/*
 * Holds one order as stored under "orders" and read back by the order history screen, with every
 * field kept as a string. Firebase builds it through the empty constructor and the setters. The
 * history query matches on the phone child, and the screen shows items, orderTime, paymentMode and
 * price.
 */
package zalledex.penserlabs.com.cart;

public class OrderModel{
    /**
     * items is newline-separated text; the history screen splits each line on ':' and needs at
     * least four parts per line.
     */
    String items, price;
    /**
     * phone is the value the history query matches with equalTo.
     */
    String phone, orderId;
    String location, locationUrl;
    String landmark;
    String paymentMode;
    String tip;
    String orderTime, franchise;
    String note;

    /**
     * getValue(OrderModel.class) needs this to create the object before filling it.
     */
    public OrderModel(){}

    /**
     * Parameters take orderId before phone, the reverse of the field declarations, so callers must
     * pass them in this order.
     */
    public OrderModel(final String items, final String price, final String orderId,
                      final String phone, final String location, final String locationUrl,
                      final String landmark, final String paymentMode,
                      final String tip, final String orderTime, final String franchise,
                      final String note){
        this.items = items;
        this.price = price;
        this.orderId = orderId;
        this.phone = phone;
        this.location = location;
        this.landmark = landmark;
        this.locationUrl = locationUrl;
        this.paymentMode = paymentMode;
        this.tip = tip;
        this.orderTime = orderTime;
        this.franchise=franchise;
        this.note = note;
    }

    public String getFranchise(){
        return franchise;
    }

    public void setFranchise(final String franchise){
        this.franchise = franchise;
    }

    public String getItems(){
        return items;
    }

    public void setItems(final String items){
        this.items = items;
    }

    public String getLandmark(){
        return landmark;
    }

    public void setLandmark(final String landmark){
        this.landmark = landmark;
    }

    public String getLocation(){
        return location;
    }

    public void setLocation(final String location){
        this.location = location;
    }

    public String getLocationUrl(){
        return locationUrl;
    }

    public void setLocationUrl(final String locationUrl){
        this.locationUrl = locationUrl;
    }

    public String getNote(){
        return note;
    }

    public void setNote(final String note){
        this.note = note;
    }

    public String getOrderId(){
        return orderId;
    }

    public void setOrderId(final String orderId){
        this.orderId = orderId;
    }

    /**
     * Shown as is; a null or empty value hides the date line on the history card.
     */
    public String getOrderTime(){
        return orderTime;
    }

    public void setOrderTime(final String orderTime){
        this.orderTime = orderTime;
    }

    public String getPaymentMode(){
        return paymentMode;
    }

    public void setPaymentMode(final String paymentMode){
        this.paymentMode = paymentMode;
    }

    public String getPhone(){
        return phone;
    }

    public void setPhone(final String phone){
        this.phone = phone;
    }

    /**
     * The price string is shown after a rupee sign without being parsed.
     */
    public String getPrice(){
        return price;
    }

    public void setPrice(final String price){
        this.price = price;
    }

    public String getTip(){
        return tip;
    }

    public void setTip(final String tip){
        this.tip = tip;
    }
}

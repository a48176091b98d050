package zalledex.penserlabs.com.restaurant;

/**
 * Firestore mapping target for documents under restaurants/{id}/menu; the price is kept as the
 * stored string.
 */
public class RestaurantMenuModel {

    /**
     * Names must match the menu document keys; price stays a string as stored.
     */
    String item, price;

    /**
     * No-argument constructor needed for Firestore mapping.
     */
    public RestaurantMenuModel() {

    }

    public String getItem() {
        return item;
    }

    public String getPrice() {
        return price;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}

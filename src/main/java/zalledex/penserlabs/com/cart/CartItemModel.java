package zalledex.penserlabs.com.cart;

/**
 * Cart entry stored under the user's cart node; the getters define the stored keys and the
 * no-argument constructor lets records be mapped back.
 */
public class CartItemModel extends CartItemId {

    /**
     * Stored keys are "item", "price", "restaurant" and "quantity", all strings; price is the line
     * total.
     */
    String item, price, restaurant, quantity;

    /**
     * No-argument constructor needed by getValue(CartItemModel.class).
     */
    public CartItemModel() {

    }

    /**
     * price is for the whole quantity, e.g. quantity "2" of a 50 item is "100".
     */
    public CartItemModel(String item, String price, String restaurant, String quantity) {
        this.item = item;
        this.price = price;
        this.restaurant = restaurant;
        this.quantity = quantity;
    }

    public String getItem() {
        return item;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getRestaurant() {
        return restaurant;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setRestaurant(String restaurant) {
        this.restaurant = restaurant;
    }
}

/*
 * withId stores a database key and returns this, cast to the caller's subtype, so calls can be
 * chained.
 */
package zalledex.penserlabs.com.cart;

public class CartItemId{

    public String orderItemId;

    @SuppressWarnings("unchecked")
    public <T extends CartItemId> T withId(final String id){
        this.orderItemId = id;
        return (T) this;
    }
}

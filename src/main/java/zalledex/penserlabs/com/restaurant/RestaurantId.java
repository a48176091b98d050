/*
 * Base for models carrying a document id; withId sets it and returns this object.
 */
package zalledex.penserlabs.com.restaurant;

public class RestaurantId {
    public String restaurantId;

    public <T extends RestaurantId> T withId(String id){
        this.restaurantId = id;

        @SuppressWarnings("unchecked")
        T t = (T) this;
        return t;
    }
}

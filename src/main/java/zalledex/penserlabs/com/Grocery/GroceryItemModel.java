package zalledex.penserlabs.com.Grocery;

/**
 * Firestore mapping target for documents in "grocery"; field names follow the document keys and
 * the price is kept as the stored string.
 */
public class GroceryItemModel {

    /**
     * Names must match the document keys for toObject; a key absent from a document leaves its
     * field null.
     */
    String item, price, unit, url, location, category;

    /**
     * No-argument constructor needed by toObject in GroceryFragment.
     */
    public GroceryItemModel() {

    }

    public String getCategory() {
        return category;
    }

    public String getItem() {
        return item;
    }

    public String getLocation() {
        return location;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public String getUrl() {
        return url;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

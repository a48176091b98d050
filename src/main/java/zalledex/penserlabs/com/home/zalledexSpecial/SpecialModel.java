package zalledex.penserlabs.com.home.zalledexSpecial;

/**
 * Firestore mapping target for documents in "special"; field names follow the document keys and
 * the price is kept as the stored string.
 */
public class SpecialModel {

    /**
     * Names must match the document keys; price stays a string as stored.
     */
    String item, price, url, location;

    /**
     * No-argument constructor needed for Firestore mapping.
     */
    public SpecialModel() {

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

    public String getUrl() {
        return url;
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

    public void setUrl(String url) {
        this.url = url;
    }
}

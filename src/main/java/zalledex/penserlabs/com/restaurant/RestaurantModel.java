/*
 * Holds one restaurant document's fields for Firestore mapping; SearchActivity fills it with
 * toObject and adds the document id with withId.
 */
package zalledex.penserlabs.com.restaurant;

public class RestaurantModel extends RestaurantId {

    String location, name, opening_time, closing_time, url, franchise;
    /**
     * A Boolean rather than boolean, so a document without this field gives null, not false.
     */
    Boolean active;

    /**
     * Firestore's toObject needs a public no-argument constructor; the setters then fill fields
     * found in the document.
     */
    public RestaurantModel(){

    }

    /**
     * Leaves opening and closing times, franchise and active unset (null).
     */
    public RestaurantModel(String name, String location, String url) {
        this.name = name;
        this.location = location;
        this.url = url;
    }

    public Boolean getActive() {
        return active;
    }

    public String getClosing_time() {
        return closing_time;
    }

    public String getFranchise() {
        return franchise;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getOpening_time() {
        return opening_time;
    }

    public String getUrl() {
        return url;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setClosing_time(String closing_time) {
        this.closing_time = closing_time;
    }

    public void setFranchise(String franchise) {
        this.franchise = franchise;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpening_time(String opening_time) {
        this.opening_time = opening_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

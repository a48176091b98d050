/*
 * Robolectric tests that drive the grocery tabs, category cards, item sheet, cart, order history
 * and About screen against data seeded through TestData, which is reset before each test. Helpers
 * start an activity and then call idle so pending listener callbacks reach the views, find views
 * by label or id, and read realtime-database children through a single-value listener. Each test
 * seeds documents or cart entries, opens a screen, clicks through it and checks view text,
 * visibility and the records written.
 */
package zalledex.penserlabs.com;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalledex.penserlabs.com.TestData.doc;
import static zalledex.penserlabs.com.TestData.idle;
import static zalledex.penserlabs.com.TestData.signIn;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zalledex.penserlabs.com.Grocery.CategorySelectActivity;
import zalledex.penserlabs.com.Grocery.GroceryActivity;
import zalledex.penserlabs.com.OrderHistory.OrderHistoryActivity;
import zalledex.penserlabs.com.cart.CartActivity;
import zalledex.penserlabs.com.cart.CartItemModel;
import zalledex.penserlabs.com.cart.OrderModel;
import zalledex.penserlabs.com.fragment.BottomSheetFragment;
import zalledex.penserlabs.com.home.AboutActivity;
import zalledex.penserlabs.com.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class GroceryCartTest {

    @Before
    public void setUp() throws Exception {
        // The franchise is set before any screen starts so grocery queries filter on KOCHI;
        // commit() writes synchronously, so it is in place at once.
        TestData.reset();
        TestData.prefs().edit().putString("SelectedFranchise", "KOCHI").commit();
    }

    @Test
    public void groceryTabsListFranchiseFruitThenVegetables() {
        grocery("g1", "Apple", "Fruit", "KOCHI");
        grocery("g2", "Mango", "Fruit", "ALUVA");
        grocery("g3", "Carrot", "Vegetable", "KOCHI");
        GroceryActivity a = start(GroceryActivity.class);
        ViewPager pager = a.findViewById(R.id.viewPager);
        assertEquals(asList("Apple"), texts(page(pager, 0), R.id.groceryItem_TextView));
        click(a, "Vegetables");
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, pager.getChildAt(1).getVisibility());
        assertEquals(View.GONE, pager.getChildAt(0).getVisibility());
        assertEquals(asList("Carrot"), texts(page(pager, 1), R.id.groceryItem_TextView));
    }

    @Test
    public void categoriesShowACardPerOtherCategoryWithFranchiseItems() {
        for (String name : new String[]{"Fruit", "Vegetable", "Snacks", "Dairy", "Bakery"}) {
            doc("categories/" + name, "name", name);
        }
        grocery("g1", "Chips", "Snacks", "KOCHI");
        grocery("g2", "Milk", "Dairy", "KOCHI");
        grocery("g3", "Cheese", "Dairy", "ALUVA");
        grocery("g4", "Apple", "Fruit", "KOCHI");
        assertEquals("[Bakery=[], Dairy=[Milk], Snacks=[Chips]]", cards(start(CategorySelectActivity.class)));
    }

    @Test
    public void categoryCardsFollowItemsAddedWhileOpenAndOnlyOnTheOpenScreen() {
        doc("categories/Snacks", "name", "Snacks");
        grocery("g1", "Chips", "Snacks", "KOCHI");
        // A first instance is built and destroyed, so items added later must show only on the open
        // screen, each once; Salt has no location, so it must not match KOCHI.
        Robolectric.buildActivity(CategorySelectActivity.class).setup().pause().stop().destroy();
        CategorySelectActivity a = start(CategorySelectActivity.class);
        grocery("g2", "Nachos", "Snacks", "KOCHI");
        doc("grocery/g3", "item", "Salt", "price", "20", "unit", "kg", "category", "Snacks");
        idle();
        assertEquals("[Snacks=[Chips, Nachos]]", cards(a));
    }

    /** Each category card as "name=[items]", sorted, since the cards come in no fixed order. */
    private static String cards(Activity a) {
        ViewGroup cards = a.findViewById(R.id.SelectCategoryLL);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            shown.add(text(card, R.id.SelectCategorycardLayoutNameTV) + "="
                    + texts(card.findViewById(R.id.SelectCategoryCardLayoutLL), R.id.groceryItem_TextView));
        }
        // A null comparator sorts by natural String order, so "Bakery=[]" comes before
        // "Dairy=[Milk]".
        shown.sort(null);
        return shown.toString();
    }

    @Test
    public void itemSheetSendsSignedOutToLoginThenAddsQuantityToCart() {
        grocery("g1", "Apple", "Fruit", "KOCHI");
        GroceryActivity a = start(GroceryActivity.class);
        page(a.findViewById(R.id.viewPager), 0).getChildAt(0).performClick();
        idle();
        View sheet = null;
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (f instanceof BottomSheetFragment) sheet = f.getView();
        }
        sheet.findViewById(R.id.bottom_Addtocart_Layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        FirebaseUser user = signIn("5550100001");
        // AsyncTask work waits on this executor until runAll, so the add runs at a known point
        // before the cart is read.
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        sheet.findViewById(R.id.bottomPlus_Button).performClick();
        sheet.findViewById(R.id.bottom_Addtocart_Layout).performClick();
        executor.runAll();
        idle();
        List<DataSnapshot> cart = children(FirebaseDatabase.getInstance().getReference().child(user.getUid()));
        assertEquals(1, cart.size());
        CartItemModel added = cart.get(0).getValue(CartItemModel.class);
        assertEquals(asList("Apple", "2", "100", "Grocery Store"),
                asList(added.getItem(), added.getQuantity(), added.getPrice(), added.getRestaurant()));
        // After the add the go-to-cart control must be visible.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.bottom_Gotocart_Layout).getVisibility());
    }

    @Test
    public void cartListsTotalDeletesRowAndPlacesOrder() {
        FirebaseUser user = signIn("5550100001");
        DatabaseReference cart = fillCart(user, new CartItemModel("Pizza", "300", "PIZZA HUT", "2"),
                new CartItemModel("Apple", "50", "Grocery Store", "1"));
        CartActivity a = start(CartActivity.class);
        ViewGroup rows = a.findViewById(R.id.cart_RecyclerView);
        assertEquals(asList("Pizza", "Apple"), texts(rows, R.id.orderItem_TextView));
        assertEquals("Total : ₹350", text(a.getWindow().getDecorView(), R.id.cart_total_TextView));
        rows.getChildAt(0).findViewById(R.id.orderDelete_ImageView).performClick();
        assertEquals(1, children(cart).size());
        assertEquals("Total : ₹50", text(a.getWindow().getDecorView(), R.id.cart_total_TextView));
        click(a, "Place order");
        OrderModel order = children(FirebaseDatabase.getInstance().getReference().child("orders")).get(0).getValue(OrderModel.class);
        assertEquals(asList("Item: Apple, QTY: 1, Store: Grocery Store", "+915550100001", "Cash on delivery"),
                asList(order.getItems(), order.getPhone(), order.getPaymentMode()));
        // The cart node is removed and the screen is finishing only once the order write has
        // succeeded.
        assertTrue(children(cart).isEmpty());
        assertTrue(a.isFinishing());
        assertEquals("50", order.getPrice());
    }

    @Test
    public void orderHistoryShowsOnlyTheUsersOrdersOrTheEmptyText() {
        signIn("5550100001");
        order("+915550100001", "Item: Pizza, QTY: 2, Store: PIZZA HUT");
        order("+915550100002", "Item: Tea, QTY: 1, Store: CAFE");
        OrderHistoryActivity a = start(OrderHistoryActivity.class);
        ViewGroup cards = a.findViewById(R.id.OrderHistoryLL);
        assertEquals(asList("\nItem : Pizza\nQTY : 2\nStore : PIZZA HUT\n"), texts(cards, R.id.OrderHistoryCVItemsTV));
        assertEquals(View.GONE, a.findViewById(R.id.OrderHistroEmptyTV).getVisibility());
        signIn("5550100003");
        a = start(OrderHistoryActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.OrderHistroEmptyTV).getVisibility());
    }

    @Test
    public void aboutShowsVersionAndStartsEachLink() {
        AboutActivity a = start(AboutActivity.class);
        TextView version = a.findViewById(R.id.version_Textview);
        assertEquals("Zalledex version: 1.0", version.getText().toString());
        ViewGroup buttons = (ViewGroup) version.getParent();
        // Clicks run from the last button back to the one right after the version text; the
        // intents are then read as the dial, the mail chooser and the four link views.
        for (int i = buttons.getChildCount() - 1; i > buttons.indexOfChild(version); i--) {
            buttons.getChildAt(i).performClick();
        }
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(asList(Intent.ACTION_DIAL, "tel:5550100000"), asList(dial.getAction(), dial.getDataString()));
        // The mail intent is wrapped in a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"contact@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        for (int url : new int[]{R.string.fb_url, R.string.instagram_url, R.string.twitter_url, R.string.penserlabs_url}) {
            Intent view = shadowOf(a).getNextStartedActivity();
            assertEquals(asList(Intent.ACTION_VIEW, a.getString(url)), asList(view.getAction(), view.getDataString()));
        }
    }

    @Test
    public void placedOrderShowsInHistoryWithEachLineTakenApart() {
        FirebaseUser user = signIn("5550100001");
        fillCart(user, new CartItemModel("Pizza", "300", "PIZZA HUT", "2"),
                new CartItemModel("Apple", "50", "Grocery Store", "10"));
        click(start(CartActivity.class), "Place order");
        ViewGroup cards = start(OrderHistoryActivity.class).findViewById(R.id.OrderHistoryLL);
        assertEquals(asList("\nItem : Pizza\nQTY : 2\nStore : PIZZA HUT\n\nItem : Apple\nQTY : 10\nStore : Grocery Store\n"),
                texts(cards, R.id.OrderHistoryCVItemsTV));
        assertEquals("Total Price : ₹350", text(cards.getChildAt(0), R.id.OrderHistoryCVPriceTV));
    }

    @Test
    public void deletingTheLastItemRemovesTheCartNodeAndLeavesNothingToOrder() {
        FirebaseUser user = signIn("5550100001");
        DatabaseReference cart = fillCart(user, new CartItemModel("Pizza", "300", "PIZZA HUT", "2"));
        CartActivity a = start(CartActivity.class);
        View row = ((ViewGroup) a.findViewById(R.id.cart_RecyclerView)).getChildAt(0);
        row.findViewById(R.id.orderDelete_ImageView).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.orderItem_TextView).getVisibility());
        assertTrue(children(cart).isEmpty());
        click(a, "Place order");
        assertEquals("Your cart is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(children(FirebaseDatabase.getInstance().getReference().child("orders")).isEmpty());
        a = start(CartActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.cart_empty_TextView).getVisibility());
    }

    @Test
    public void deletingEachRowInTurnEmptiesTheCart() {
        FirebaseUser user = signIn("5550100001");
        DatabaseReference cart = fillCart(user, new CartItemModel("Pizza", "300", "PIZZA HUT", "2"),
                new CartItemModel("Apple", "50", "Grocery Store", "1"));
        ViewGroup rows = start(CartActivity.class).findViewById(R.id.cart_RecyclerView);
        rows.getChildAt(0).findViewById(R.id.orderDelete_ImageView).performClick();
        rows.getChildAt(1).findViewById(R.id.orderDelete_ImageView).performClick();
        assertTrue(children(cart).isEmpty());
    }

    private static void grocery(String id, String item, String category, String location) {
        // Every seeded grocery item costs "50" per "kg", which the cart tests rely on for the line
        // price.
        doc("grocery/" + id, "item", item, "price", "50", "unit", "kg", "category", category, "location", location);
    }

    private static void order(String phone, String items) {
        // A bare map stands in for an order, with only the phone, items and price fields the
        // history screen reads.
        FirebaseDatabase.getInstance().getReference().child("orders").push().setValue(Map.of("phone", phone, "items", items, "price", "600"));
    }

    private static DatabaseReference fillCart(FirebaseUser user, CartItemModel... items) {
        DatabaseReference cart = FirebaseDatabase.getInstance().getReference().child(user.getUid());
        // Each entry gets its own push key, as the cart screen expects.
        for (CartItemModel item : items) cart.push().setValue(item);
        return cart;
    }

    private static <T extends Activity> T start(Class<T> type) {
        // setup() runs the activity through create, start and resume; idle then delivers pending
        // listener results into the views.
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    private static ViewGroup page(ViewPager pager, int index) {
        return pager.getChildAt(index).findViewById(R.id.grocery_RecyclerView);
    }

    private static void click(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches case-insensitively on a substring of the text, and the first
        // match is clicked.
        found.get(0).performClick();
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> texts(ViewGroup parent, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) out.add(text(parent.getChildAt(i), id));
        return out;
    }

    private static List<DataSnapshot> children(DatabaseReference ref) {
        List<DataSnapshot> out = new ArrayList<>();
        // The listener's result arrives only during idle, so the list is filled by the time it is
        // returned; an error is ignored and gives an empty list.
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                snapshot.getChildren().forEach(out::add);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return out;
    }
}

/*
 * Drives the login, code-verification, profile and franchise screens under Robolectric and checks
 * which screen each one opens next and what it stores. Helpers build screens with a phone extra,
 * press buttons found by their label, hand a result back to the screen that started another for a
 * result, and read one database path. State carries across calls through TestData (sign-in,
 * preferences, idling) and the Firebase singletons. Anything asynchronous must be followed by
 * TestData.idle() before its effects are asserted.
 */
package zalledex.penserlabs.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import zalledex.penserlabs.com.Franchise.SelectFranchiseActivity;
import zalledex.penserlabs.com.Profile.ProfileActivity;
import zalledex.penserlabs.com.Profile.ProfileModel;
import zalledex.penserlabs.com.home.HomeActivity;
import zalledex.penserlabs.com.login.LoginActivity;
import zalledex.penserlabs.com.login.VerifyLoginActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * The number in the form the signed-in user reports it; tests type "5550100001" and expect
     * this prefixed form in routed intents and saved profiles.
     */
    private static final String PHONE = "+915550100001";

    @Before
    public void setUp() throws Exception {
        // JUnit runs this before every test, so each test starts from a reset TestData.
        TestData.reset();
    }

    @Test
    public void launchRoutesBySignInProfileAndFranchise() {
        // Routing on launch is traced in three steps: signed out opens login, signed in without
        // ProfileAvailable opens profile with PHONE, and with the flag set opens the franchise
        // picker.
        assertOpens(home(null), LoginActivity.class);
        TestData.signIn("5550100001");
        assertEquals(PHONE, assertOpens(home(null), ProfileActivity.class).getStringExtra("phoneNumber"));
        TestData.prefs().edit().putBoolean("ProfileAvailable", true).commit();
        assertOpens(home(null), SelectFranchiseActivity.class);
    }

    @Test
    public void homeWithStoredFranchiseShowsItAndSubscribes() {
        TestData.signIn("5550100001");
        TestData.prefs().edit().putBoolean("ProfileAvailable", true).putString("SelectedFranchise", "KOCHI").commit();
        Activity home = home(null);
        // A stored franchise means home starts nothing, so a null next intent shows it stayed put.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("KOCHI", ((TextView) home.findViewById(R.id.HomeActivitySelectFranchiseTV)).getText().toString());
        assertTrue(FirebaseMessaging.getInstance().getTopics().containsAll(java.util.List.of("global", "KOCHI")));
    }

    @Test
    public void loginChecksNumberAndStartsVerification() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText field = login.findViewById(R.id.login_editText);
        // Three presses trace validation: empty gives "Phone number required", six digits give
        // "Invalid phone number", and ten digits are passed on unchanged, without the prefix.
        tap(login, "Send OTP");
        assertEquals("Phone number required", String.valueOf(field.getError()));
        field.setText("555010");
        tap(login, "Send OTP");
        assertEquals("Invalid phone number", String.valueOf(field.getError()));
        field.setText("5550100001");
        tap(login, "Send OTP");
        assertEquals("5550100001", assertOpens(login, VerifyLoginActivity.class).getStringExtra("phoneNumber"));
    }

    @Test
    public void verifiedLoginLeadsToProfileAndCancelClosesHome() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_editText)).setText("5550100001");
        tap(login, "Send OTP");
        ShadowActivity shadow = shadowOf(login);
        // Feeds RESULT_OK back for the verification screen that login started for a result; login
        // then sets its own OK result and opens profile with the typed number.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent profile = shadow.getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("5550100001", profile.getStringExtra("phoneNumber"));

        // Home starts login for a result because nobody is signed in; a cancelled result finishes
        // home.
        Activity cancelled = home(null);
        result(cancelled, Activity.RESULT_CANCELED);
        assertTrue(cancelled.isFinishing());

        Activity home = home(null);
        // Sign-in happens after home is built, so the route chosen on the OK result reflects who
        // is signed in at that moment.
        TestData.signIn("5550100001");
        assertEquals(PHONE, assertOpens(result(home, Activity.RESULT_OK), ProfileActivity.class).getStringExtra("phoneNumber"));
        assertFalse(home.isFinishing());
    }

    @Test
    public void loginOfReturningUserShowsTheStoredFranchise() {
        // The stored preferences are set while signed out; home still goes through login and shows
        // KOCHI only once the OK result arrives.
        TestData.prefs().edit().putBoolean("ProfileAvailable", true).putString("SelectedFranchise", "KOCHI").commit();
        Activity home = home(null);
        TestData.signIn("5550100001");
        result(home, Activity.RESULT_OK);
        assertEquals("KOCHI", ((TextView) home.findViewById(R.id.HomeActivitySelectFranchiseTV)).getText().toString());
    }

    @Test
    public void otpRejectsShortAndWrongCodesThenSignsIn() {
        Activity verify = verify("5550100001");
        EditText otp = verify.findViewById(R.id.otp_editText);
        otp.setText("123");
        tap(verify, "Verify");
        assertEquals("Enter valid code", String.valueOf(otp.getError()));
        // Idling lets the code send complete so smsCode() has a code to read.
        TestData.idle();
        String code = TestData.smsCode();
        // Picks a wrong code that surely differs from the real one: "111111" when the real code is
        // "000000", otherwise "000000".
        otp.setText(code.equals("000000") ? "111111" : "000000");
        tap(verify, "Verify");
        TestData.idle();
        assertEquals("Invalid code entered...", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        otp.setText(code);
        tap(verify, "Verify");
        TestData.idle();
        assertEquals(PHONE, FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        // A successful sign-in writes the unprefixed number under users/<number>/phone.
        assertEquals("5550100001", snap("users/5550100001/phone").getValue(Object.class));
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    @Test
    public void otpShowsSendFailure() {
        // The letters in this number make sending fail, and the failure message appears as a toast
        // once idled.
        verify("55501000ab");
        TestData.idle();
        assertEquals("The format of the phone number provided is incorrect.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skipLoginOpensHomeThatAsksForFranchise() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, "Skip for now");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The skipLogin extra makes home go straight to the franchise picker with nobody signed
        // in.
        assertTrue(next.getBooleanExtra("skipLogin", false));
        assertOpens(home(next), SelectFranchiseActivity.class);
    }

    @Test
    public void franchiseResultWithNothingStoredClosesHome() {
        TestData.signIn("5550100001");
        TestData.prefs().edit().putBoolean("ProfileAvailable", true).commit();
        Activity empty = home(null);
        // Signed in with a profile, home starts the picker for a result; cancelling with no
        // SelectedFranchise stored closes home.
        result(empty, Activity.RESULT_CANCELED);
        assertTrue(empty.isFinishing());
    }

    @Test
    public void profileResultChainsToFranchiseOrClosesHome() {
        TestData.signIn("5550100001");
        Activity cancelled = home(null);
        // Without ProfileAvailable, home starts profile for a result: a cancel closes home, while
        // OK chains on to the picker.
        result(cancelled, Activity.RESULT_CANCELED);
        assertTrue(cancelled.isFinishing());
        Activity home = home(null);
        assertOpens(result(home, Activity.RESULT_OK), SelectFranchiseActivity.class);
        assertFalse(home.isFinishing());
    }

    @Test
    public void profileChecksFieldsAndSavesNewProfile() {
        Activity profile = profile();
        EditText name = field(profile, R.id.ProfileActivityName), address = field(profile, R.id.ProfileActivityAddress);
        // Saving with both fields empty marks each with "empty!" and writes nothing under
        // profiles.
        profile.findViewById(R.id.ProfileSaveButton).performClick();
        assertEquals("empty!", String.valueOf(name.getError()));
        assertEquals("empty!", String.valueOf(address.getError()));
        assertNull(snap("profiles").getValue(Object.class));
        name.setText("Asha");
        address.setText("MG Road, Kochi");
        profile.findViewById(R.id.ProfileSaveButton).performClick();
        DataSnapshot profiles = snap("profiles");
        // Exactly one pushed child is written, holding PHONE rather than the typed number, and the
        // ProfileAvailable flag is then set before home opens.
        assertEquals(1, profiles.getChildrenCount());
        assertEquals(Map.of("phoneNumber", PHONE, "username", "Asha", "address", "MG Road, Kochi"),
                profiles.getChildren().iterator().next().getValue(Map.class));
        assertTrue(TestData.prefs().getBoolean("ProfileAvailable", false));
        assertOpens(profile, HomeActivity.class);
    }

    @Test
    public void profileIsPrefilledAndUpdatedInPlace() {
        // A record pushed beforehand stands for an existing profile under PHONE.
        DatabaseReference record = FirebaseDatabase.getInstance().getReference().child("profiles").push();
        record.setValue(new ProfileModel(PHONE, "Asha", "MG Road"));
        // Only create() runs; the save button stays disabled until idling lets the existing record
        // load and fill the fields.
        Activity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("phoneNumber", PHONE)).create().get();
        assertFalse(profile.findViewById(R.id.ProfileSaveButton).isEnabled());
        TestData.idle();
        assertTrue(profile.findViewById(R.id.ProfileSaveButton).isEnabled());
        EditText name = field(profile, R.id.ProfileActivityName), address = field(profile, R.id.ProfileActivityAddress);
        assertEquals("Asha", name.getText().toString());
        assertEquals("MG Road", address.getText().toString());
        address.setText("Fort Kochi");
        profile.findViewById(R.id.ProfileSaveButton).performClick();
        DataSnapshot profiles = snap("profiles");
        assertEquals(1, profiles.getChildrenCount());
        DataSnapshot only = profiles.getChildren().iterator().next();
        // The same key shows the save updated the existing record rather than pushing a second
        // one.
        assertEquals(record.getKey(), only.getRef().getKey());
        assertEquals(Map.of("phoneNumber", PHONE, "username", "Asha", "address", "Fort Kochi"), only.getValue(Map.class));
    }

    private static Activity home(Intent intent) {
        // setup() runs the full start lifecycle, so whatever home routes to on launch is already
        // queued; a null intent means a plain launch.
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private static Activity verify(String phone) {
        return Robolectric.buildActivity(VerifyLoginActivity.class,
                new Intent().putExtra("phoneNumber", phone)).setup().get();
    }

    private static Activity profile() {
        Activity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("phoneNumber", PHONE)).setup().get();
        // Idles so any lookup the screen starts has finished before a test touches its fields.
        TestData.idle();
        return profile;
    }

    private static EditText field(Activity activity, int id) {
        // These IDs name TextInputLayout wrappers, so the EditText is fetched from inside each
        // one.
        return ((TextInputLayout) activity.findViewById(id)).getEditText();
    }

    /** Returns the result to the activity home started for a result last. */
    private static Activity result(Activity activity, int code) {
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, code, null);
        // Idles so work triggered by the result finishes before asserting; returning the activity
        // lets assertOpens chain on it.
        TestData.idle();
        return activity;
    }

    private static Intent assertOpens(Activity activity, Class<?> screen) {
        // Robolectric removes the intent from its queue, so each call checks the next screen
        // started, not the same one again.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static DataSnapshot snap(String path) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        // A path such as "users/5550100001/phone" becomes three child steps from the root.
        for (String key : path.split("/")) ref = ref.child(key);
        // A one-element array lets the anonymous listener hand the snapshot out; if the read is
        // cancelled it stays null.
        DataSnapshot[] out = new DataSnapshot[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) { out[0] = snapshot; }
            public void onCancelled(DatabaseError error) { }
        });
        // The snapshot callback is delivered only during idling, so without it out[0] would still
        // be null.
        TestData.idle();
        return out[0];
    }

    private static void tap(Activity activity, String text) {
        View button = find(activity.getWindow().getDecorView(), text);
        // Fails with the label as its message when no button carries that text.
        assertNotNull(text, button);
        button.performClick();
    }

    private static View find(View view, String text) {
        // Depth-first search returning the first Button whose text equals the label exactly, or
        // null once the whole tree is searched.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}

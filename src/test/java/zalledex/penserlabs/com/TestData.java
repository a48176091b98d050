/*
 * Test helpers that empty the Firebase singletons and the log, seed Firestore documents, open the
 * app's preferences, drain the main looper and sign a phone number in. signIn idles the looper
 * after asking for a code and again after signing in, because the callbacks it waits on are posted
 * there. smsCode reads the newest message logged under the tag SMS.
 */
package zalledex.penserlabs.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Shared by the tests: a clean start, data loaded through the stand-ins, sign-in through its SMS. */
public final class TestData {

    private TestData() {
    }

    /** Empties the in-memory services, which outlive a test as statics. */
    public static void reset() throws Exception {
        for (Class<?> service : new Class<?>[]{FirebaseFirestore.class, FirebaseDatabase.class, FirebaseAuth.class,
                PhoneAuthProvider.class, FirebaseMessaging.class}) {
            // getDeclaredField throws NoSuchFieldException for a class without a static field
            // named instance, and that failure ends the reset.
            java.lang.reflect.Field instance = service.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Clearing the log keeps smsCode from finding a code that was sent in an earlier test.
        ShadowLog.clear();
    }

    /** Writes a Firestore document at a path such as "restaurants/r1", from key, value pairs. */
    public static void doc(String path, Object... keyValues) {
        String[] parts = path.split("/");
        DocumentReference document = FirebaseFirestore.getInstance().collection(parts[0]).document(parts[1]);
        // Segments alternate collection and document id, so "restaurants/r1/menu/m1" walks
        // restaurants, r1, menu, m1. An odd count of segments throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 2; i < parts.length; i += 2) {
            document = document.collection(parts[i]).document(parts[i + 1]);
        }
        Map<String, Object> fields = new HashMap<>();
        // Keys must be Strings. An odd count throws on the missing last value, and a repeated key
        // keeps the later value.
        for (int i = 0; i < keyValues.length; i += 2) {
            fields.put((String) keyValues[i], keyValues[i + 1]);
        }
        document.set(fields);
    }

    public static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getString(R.string.sharedPreferencesID), Context.MODE_PRIVATE);
    }

    public static void idle() {
        // Runs the tasks that are due on the main looper, which is where TaskExecutors.MAIN_THREAD
        // posts Task listeners.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The code last sent by SMS, as the phone receives it. */
    public static String smsCode() {
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("SMS");
        String message = sms.get(sms.size() - 1).msg;
        // Keeps the text after the first ": ", so "Your code is: 123456" gives "123456". With no
        // SMS logged, get(-1) throws.
        return message.substring(message.indexOf(": ") + 2);
    }

    /** Signs in the ten-digit number as the login screens do: code sent, then entered. */
    public static FirebaseUser signIn(String phone) {
        // A single slot the callback can write to. It stays null if no code has been sent by the
        // first idle.
        String[] id = new String[1];
        PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + phone, 60, TimeUnit.SECONDS, TaskExecutors.MAIN_THREAD, new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                id[0] = verificationId;
            }

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
            }
        });
        idle();
        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(id[0], smsCode()));
        idle();
        return FirebaseAuth.getInstance().getCurrentUser();
    }
}

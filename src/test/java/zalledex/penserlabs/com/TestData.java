package zalledex.penserlabs.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;



import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.p;
import com.google.firebase.auth.v;
import com.google.firebase.auth.w;
import com.google.firebase.firestore.l;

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
        for (Class<?> service : new Class<?>[]{l.class, com.google.firebase.database.g.class, FirebaseAuth.class,
                w.class, com.google.firebase.messaging.a_2.class}) {
            java.lang.reflect.Field instance = service.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        ShadowLog.clear();
    }

    /** Writes a Firestore document at a path such as "restaurants/r1", from key, value pairs. */
    public static void doc(String path, Object... keyValues) {
        String[] parts = path.split("/");
        com.google.firebase.firestore.DocumentReference document = l.f().a(parts[0]).b(parts[1]);
        for (int i = 2; i < parts.length; i += 2) {
            document = document.a(parts[i]).b(parts[i + 1]);
        }
        Map<String, Object> fields = new HashMap<>();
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The code last sent by SMS, as the phone receives it. */
    public static String smsCode() {
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("SMS");
        String message = sms.get(sms.size() - 1).msg;
        return message.substring(message.indexOf(": ") + 2);
    }

    /** Signs in the ten-digit number as the login screens do: code sent, then entered. */
    public static p signIn(String phone) {
        String[] id = new String[1];
        w.a().a("+91" + phone, 60, TimeUnit.SECONDS, c.c.a.a.k.m.a, new w.b_2() {
            @Override
            public void onCodeSent(String verificationId, w.a_2 token) {
                id[0] = verificationId;
            }

            @Override
            public void onVerificationCompleted(v credential) {
            }

            @Override
            public void onVerificationFailed(c.c.d.f_2 e) {
            }
        });
        idle();
        FirebaseAuth.getInstance().a(w.a(id[0], smsCode()));
        idle();
        return FirebaseAuth.getInstance().b();
    }
}

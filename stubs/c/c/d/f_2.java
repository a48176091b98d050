// Stand-in for FirebaseException (getMessage() comes from Exception).
package c.c.d;

public class f_2 extends Exception {
    public f_2(String message) {
        super(message);
    }
}

// Stand-in for Firebase Tasks' OnFailureListener.
package c.c.a.a.k;

public interface f_2 {
    void onFailure(Exception e);
}

// Stand-in for Firebase Tasks' OnCompleteListener.
package c.c.a.a.k;

public interface e_2<T> {
    void onComplete(k<T> task);
}

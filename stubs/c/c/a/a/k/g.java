// Stand-in for Firebase Tasks' OnSuccessListener.
package c.c.a.a.k;

public interface g<T> {
    void onSuccess(T result);
}

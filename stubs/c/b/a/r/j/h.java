// Stand-in for Glide's Target: the request's destination, passed to the listener.
package c.b.a.r.j;

public interface h<T> {
}

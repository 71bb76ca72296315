// Stand-in for RxJava's Function (obfuscated name).
package c.a.i;

public interface c_2<T, R> {
    R a(T value) throws Exception;
}

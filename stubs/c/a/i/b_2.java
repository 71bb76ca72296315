// Stand-in for RxJava's Consumer (obfuscated name).
package c.a.i;

public interface b_2<T> {
    void a(T value) throws Exception;
}

// Stand-in for RxJava's Action (obfuscated name).
package c.a.i;

public interface a_2 {
    void run() throws Exception;
}

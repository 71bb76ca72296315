// Stand-in for RxJava's ObjectHelper (obfuscated name).
package c.a.j.b;

public final class b_2 {
    /** Returns the object, or throws NullPointerException with the message when it is null. */
    public static <T> T a(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}

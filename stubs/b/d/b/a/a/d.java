// Stand-in for the ad service's AdRequest (obfuscated name).
package b.d.b.a.a;

public class d {
    public static class a_2 {
        public d a() {
            return new d();
        }
    }
}

// Stand-in for the ad service's banner load callback (obfuscated name).
package b.d.b.a.a.t;

public abstract class a_2 {
    public abstract void a();
}

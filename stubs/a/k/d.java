// Stand-in for androidx's DataBindingComponent (obfuscated name).
package a.k;

public interface d {
}

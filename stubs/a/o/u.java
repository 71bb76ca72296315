// Stand-in for androidx's ViewModel (obfuscated name).
package a.o;

public abstract class u {
}

// Stand-in for androidx's ViewModelProvider.Factory (obfuscated name).
package a.o;

public interface w {
    <T extends u> T a(Class<T> modelClass);
}

// Stand-in for androidx's ViewModelProvider: creates view models through its factory.
package androidx.lifecycle;

public class ViewModelProvider {
    public final a.o.w factory;

    public ViewModelProvider(a.o.w factory) {
        this.factory = factory;
    }

    public <T extends a.o.u> T get(Class<T> modelClass) {
        return factory.a(modelClass);
    }
}

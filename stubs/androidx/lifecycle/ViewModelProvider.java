// Stand-in for androidx's ViewModelProvider: creates view models through its factory.
package androidx.lifecycle;

public class ViewModelProvider {
    public final Factory factory;

    public ViewModelProvider(Factory factory) {
        this.factory = factory;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        // Nothing is stored, so each get creates a new model, while androidx reuses one model per
        // key.
        return factory.create(modelClass);
    }

    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }
}

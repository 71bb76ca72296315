// Stand-in for androidx's FragmentFactory.
package androidx.fragment.app;

public class FragmentFactory {
    public Fragment instantiate(ClassLoader classLoader, String className) {
        try {
            return (Fragment) classLoader.loadClass(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A plain RuntimeException is thrown, while androidx throws
            // Fragment.InstantiationException.
            throw new RuntimeException("Unable to instantiate fragment " + className, e);
        }
    }
}

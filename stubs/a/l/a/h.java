// Stand-in for androidx's FragmentFactory (obfuscated name).
package a.l.a;

import androidx.fragment.app.Fragment;

public class h {
    public Fragment a(ClassLoader classLoader, String className) {
        try {
            return (Fragment) classLoader.loadClass(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to instantiate fragment " + className, e);
        }
    }
}

package app.overlay;

import a.o.u;
import a.o.w;

import app.data.ImageDataSource;

public class PhotoViewModelFactory implements w {
    public final ImageDataSource source;

    public PhotoViewModelFactory(ImageDataSource source) {
        this.source = source;
    }
    @Override
    public <T extends u> T a(Class<T> modelClass) {
        // isAssignableFrom lets PhotoViewModel or any of its supertypes be requested; other
        // classes throw.
        if (modelClass.isAssignableFrom(PhotoViewModel.class))
            return (T) new PhotoViewModel(source);
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}

/*
 * Lets ViewModelProvider build a PhotoViewModel around the given data source. A requested class
 * that PhotoViewModel is not assignable to throws IllegalArgumentException.
 */
package app.overlay;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.data.ImageDataSource;

public class PhotoViewModelFactory implements ViewModelProvider.Factory {
    public final ImageDataSource source;

    public PhotoViewModelFactory(ImageDataSource source) {
        this.source = source;
    }
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(PhotoViewModel.class))
            return (T) new PhotoViewModel(source);
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}

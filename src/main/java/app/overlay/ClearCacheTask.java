/*
 * Adapts a data source to an RxJava Action. Its run casts the source to LocalUserDataSource and
 * clears its cache, so any other ImageDataSource throws ClassCastException.
 */
package app.overlay;

import app.data.ImageDataSource;
import app.data.LocalUserDataSource;

import io.reactivex.functions.Action;

public final class ClearCacheTask implements Action {
    private final ImageDataSource source;

    public ClearCacheTask(ImageDataSource source) {
        this.source = source;
    }

    @Override
    public final void run() {
        ((LocalUserDataSource) source).clearCache();
    }
}

package app.overlay;

import app.data.ImageDataSource;
import app.data.LocalUserDataSource;

import c.a.i.a_2;

public final class ClearCacheTask implements a_2 {
    private final ImageDataSource source;

    public ClearCacheTask(ImageDataSource source) {
        this.source = source;
    }

    @Override
    public final void run() {
        ((LocalUserDataSource) source).clearCache();
    }
}

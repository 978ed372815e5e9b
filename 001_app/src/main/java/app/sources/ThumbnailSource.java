package app.sources;

import app.inject.Provider;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

/**
 * A provider that needs no component; type selects what get() builds. Type 20 is the activity
 * retained lifecycle that ServiceComponent keeps and ActivityComponentManager clears.
 */
public final class ThumbnailSource implements Provider<Object> {
    public final int type;

    public ThumbnailSource(int type) {
        this.type = type;
    }

    /** Each call builds a new object; any type other than 20 throws AssertionError carrying it. */
    @Override
    public Object get() {
        switch (type) {
            case 20:
                return new RetainedLifecycleImpl();
            default:
                throw new AssertionError(type);
        }
    }
}

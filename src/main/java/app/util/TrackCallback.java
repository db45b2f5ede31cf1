/*
 * Observer for fire-and-forget tracking requests; it removes itself from its manager's disposables
 * when the request ends either way.
 */
package app.util;

import com.solneza.daxiangapp.base.net.BaseObserver;

/**
 * Ends a tracking request: the reply is not used, and the request leaves the manager.
 */
public class TrackCallback extends BaseObserver<Object> {
    private final TrackManager manager;

    public TrackCallback(TrackManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object response) {
        // delete takes it out of the CompositeDisposable without disposing it, so finished
        // requests do not pile up in the set.
        manager.disposables.delete(this);
    }

    @Override
    public void _onError(Throwable e, int code, String msg) {
        manager.disposables.delete(this);
    }
}

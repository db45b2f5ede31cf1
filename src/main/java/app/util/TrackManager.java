package app.util;

import com.solneza.daxiangapp.model.TrackUpLogModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Owns the tracking requests, which nothing waits for. The callers name its CompositeDisposable
 * in several ways; all of them are the same one.
 */
public class TrackManager {
    private static final TrackManager INSTANCE = new TrackManager();

    public final CompositeDisposable disposables = new CompositeDisposable();
    public final CompositeDisposable context = disposables;
    public final CompositeDisposable provider = disposables;
    public final CompositeDisposable disposable = disposables;
    public final CompositeDisposable compositeDisposable = disposables;
    public final CompositeDisposable host = disposables;

    public static TrackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sends one tracking record; the eleven values are those TrackUpLogModel takes.
     */
    public void uploadTraceLog(String... params) {
        new TrackUpLogModel(disposables, new TrackCallback(this), params);
    }
}

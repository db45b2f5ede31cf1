/*
 * Single holder of the tracking requests' disposables; each upload builds a TrackUpLogModel with a
 * fresh TrackCallback, which clears itself from the set when done.
 */
package app.util;

import com.solneza.daxiangapp.model.TrackUpLogModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Owns the tracking requests, which nothing waits for.
 */
public class TrackManager {
    private static final TrackManager INSTANCE = new TrackManager();

    /**
     * Shared with every TrackCallback, which deletes itself here; disposing this set would also
     * dispose any requests still in it.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public static TrackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sends one tracking record; the eleven values are those TrackUpLogModel takes.
     */
    public void uploadTraceLog(String... params) {
        // The model is built only for its side effect, and no reference to it is kept.
        new TrackUpLogModel(disposables, new TrackCallback(this), params);
    }
}

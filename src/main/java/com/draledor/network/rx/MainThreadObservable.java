package com.draledor.network.rx;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class MainThreadObservable<T> extends Observable<T> {
    /**
     * Only the observer's callbacks move to the scheduler; upstream work keeps its own thread.
     */
    public final void subscribeOnScheduler(Observer<T> observer, Scheduler scheduler) {
        this.direct().observeOn(scheduler).subscribe(observer);
    }

    public final void subscribeOnMainThread(Observer<T> observer) {
        this.subscribeOnScheduler(observer, AndroidSchedulers.mainThread());
    }

    /**
     * Runs the request with the observer's callbacks on the main thread.
     */
    public final void execute(Observer<T> observer) {
        this.subscribeOnMainThread(observer);
    }

    /** The callers' other names for execute. */
    public final void request(Observer<T> observer) {
        this.subscribeOnMainThread(observer);
    }

    public final void observe(Observer<T> observer) {
        this.subscribeOnMainThread(observer);
    }

    public final void enqueue(Observer<T> observer) {
        this.subscribeOnMainThread(observer);
    }

    /**
     * Callbacks arrive on the emitting thread.
     */
    public final void subscribeDirect(Observer<T> observer) {
        this.direct().subscribe(observer);
    }

    /**
     * The same answers on the thread that emits them. A subclass whose plain subscribe moves the
     * callbacks to the main thread returns its unmoved source here.
     */
    protected Observable<T> direct() {
        return this;
    }
}

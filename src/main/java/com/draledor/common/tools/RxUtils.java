/*
 * Runs a Callable on a chosen RxJava scheduler and hands its result to a ResultCallback on the
 * Android main thread. Also ties a Disposable to a view's window attachment.
 */
package com.draledor.common.tools;

import android.view.View;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import app.rx.observer.DisposingSingleObserver;
import callback.ResultCallback;

public class RxUtils {


  public static <T> void runAsync(Callable<T> action, Scheduler scheduler, final ResultCallback<T> callback) {
    // The callable runs on the given scheduler when subscribed. RxJava turns a null result into an
    // error, so the callback gets null both for a thrown exception and for a null return.
    Single.<T>create(emitter -> emitter.onSuccess(action.call()))
            .subscribeOn(scheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DisposingSingleObserver<T>() {
              @Override
              public void onError(Throwable e) {
                super.onError(e);
                callback.onResult(null);
              }

              @Override
              public void onSuccess(T value) {
                super.onSuccess(value);
                callback.onResult(value);
              }
            });
  }

  public static <T> void runOnNewThread(Callable<T> action, final ResultCallback<T> callback) {
    // Schedulers.newThread starts a fresh thread for each call.
    runAsync(action, Schedulers.newThread(), callback);
  }

  public static void disposeOnDetach(View view, Disposable disposable) {
    view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
        // Disposes whenever the view detaches from its window; attaching does nothing.
        disposable.dispose();
      }
    });
  }

}

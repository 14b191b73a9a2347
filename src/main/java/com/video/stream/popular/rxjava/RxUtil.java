/*
 * Supplies reusable Rx transformers. Two of them run work on the io scheduler, deliver results on
 * the Android main thread and log errors. The other two add each subscription's disposable to a
 * presenter's CompositeDisposable.
 */
package com.video.stream.popular.rxjava;

import android.util.Log;

import com.video.stream.popular.presenters.base.BasePresenter;

import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {
    private static final String TAG = "RxUtil";

    public static <T> ObservableTransformer<T, T> applySchedulersToObservable() {
        // subscribeOn chooses where upstream work runs, and observeOn moves emissions to the main
        // thread. doOnError only logs, so the error still propagates to the subscriber.
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> Log.e(TAG, "applySchedulersToObservable: ", e));
    }

    public static <T> SingleTransformer<T, T> applySchedulersToSingle() {
        // Works the same way as the Observable variant, including the same log tag and message.
        return single -> single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> Log.e(TAG, "applySchedulersToObservable: ", e));
    }

    public static <T> ObservableTransformer<T, T> addObservableToCompositeDisposable(final BasePresenter presenter) {
        // The presenter's composite is fetched at each subscription, so clearing that composite
        // later disposes the stream.
        return observable -> observable.doOnSubscribe(disposable -> presenter.getCompositeDisposable().add(disposable));
    }

    public static <T> SingleTransformer<T, T> addSingleToCompositeDisposable(final BasePresenter presenter) {
        // Works like the Observable variant, so each Single subscription is tracked by the
        // presenter too.
        return single -> single.doOnSubscribe(disposable -> presenter.getCompositeDisposable().add(disposable));
    }
}

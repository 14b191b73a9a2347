/*
 * Wraps observable requests so that network failures are also published on a bus as
 * ConnectionEvent values. call() defers the request, and on error handleError classifies the
 * throwable, while the error still reaches subscribers.
 */
package com.video.stream.popular.rxjava;

import com.video.stream.popular.connectivity.ConnectionEvent;

import io.reactivex.Observable;

import java.io.IOException;

import javax.net.ssl.SSLPeerUnverifiedException;

public class RxPinning {

    private RxBus rxBus;

    public RxPinning(final RxBus rxBus) {
        this.rxBus = rxBus;
        rxBus.register(ConnectionEvent.class);
    }

    public <T> Observable<T> call(final RxLambdas.ObservableRequest<T> function) {
        RxLambdas.ObservableFunction<T> function1 = new RxLambdas.ObservableFunction<T>() {
            @Override
            public Observable<T> apply(Void v) {
                return function.apply();
            }
        };
        // defer runs the request anew for each subscription rather than when call() is invoked.
        return Observable.defer(() -> function1.apply(null)).doOnError(this::handleError);
    }

    private void handleError(final Throwable throwable) {
        // This check comes before the IOException check because SSLPeerUnverifiedException is a
        // subclass of IOException; other throwables emit nothing.
        if (throwable instanceof SSLPeerUnverifiedException) {
            rxBus.emitEvent(ConnectionEvent.class, ConnectionEvent.PINNING_FAIL);
        } else if (throwable instanceof IOException) {
            rxBus.emitEvent(ConnectionEvent.class, ConnectionEvent.NO_CONNECTION);
        }
    }

}

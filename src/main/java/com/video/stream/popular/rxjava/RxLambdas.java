/*
 * Holds functional types for building observables lazily: a no-argument request, and an abstract
 * Rx Function that takes Void.
 */
package com.video.stream.popular.rxjava;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class RxLambdas {

    public interface ObservableRequest<T> {
        Observable<T> apply();
    }

    public abstract static class ObservableFunction<T> implements Function<Void, Observable<T>> {
        @Override
        public abstract Observable<T> apply(Void v);
    }
}

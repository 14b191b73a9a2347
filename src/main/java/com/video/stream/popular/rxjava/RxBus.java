package com.video.stream.popular.rxjava;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide event bus. Each register call gets its own subject for that event type; emitEvent tells
 * every subject of the type, on the emitting thread.
 */
public class RxBus {

    private final Map<Class<?>, List<PublishSubject<Object>>> subjectsMap = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> register(Class<T> type) {
        List<PublishSubject<Object>> subjects = subjectsMap.get(type);
        if (subjects == null) {
            subjects = new ArrayList<>();
            subjectsMap.put(type, subjects);
        }
        PublishSubject<Object> subject = PublishSubject.create();
        subjects.add(subject);
        return (Observable<T>) subject;
    }

    public <T> void emitEvent(Class<T> type, T event) {
        List<PublishSubject<Object>> subjects;
        synchronized (this) {
            List<PublishSubject<Object>> registered = subjectsMap.get(type);
            if (registered == null) return;
            subjects = new ArrayList<>(registered);
        }
        for (PublishSubject<Object> subject : subjects) {
            subject.onNext(event);
        }
    }
}

// Stand-in for Realm Java's RealmResults: a live list, evaluated again after each commit; observers
// are told when its rows changed.
package io.realm;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.realm.rx.CollectionChange;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;
    private final List<ObservableEmitter<CollectionChange<RealmResults<E>>>> emitters = new CopyOnWriteArrayList<>();
    private List<E> rows;
    private String snapshot;

    RealmResults(RealmQuery<E> query, String sortField, Sort sortOrder) {
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        query.realm.track(this);
        rows = evaluate();
        snapshot = query.realm.toJson(rows);
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(query, fieldName, sortOrder);
    }

    public boolean deleteAllFromRealm() {
        query.realm.checkInTransaction();
        boolean any = !rows.isEmpty();
        query.realm.remove(query.clazz, rows);
        rows = evaluate();
        return any;
    }

    public Observable<CollectionChange<RealmResults<E>>> asChangesetObservable() {
        return Observable.create(emitter -> {
            emitters.add(emitter);
            emitter.setCancellable(() -> emitters.remove(emitter));
            emitter.onNext(new CollectionChange<>(this));
        });
    }

    /** Called after a commit: evaluates the query again and tells the observers if the rows changed. */
    void refresh() {
        rows = evaluate();
        String now = query.realm.toJson(rows);
        if (!now.equals(snapshot)) {
            snapshot = now;
            for (ObservableEmitter<CollectionChange<RealmResults<E>>> e : emitters) {
                e.onNext(new CollectionChange<>(this));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private List<E> evaluate() {
        List<E> found = new ArrayList<>();
        for (Object row : query.realm.rows(query.clazz)) {
            if (query.matches(row)) found.add((E) row);
        }
        if (sortField != null) {
            Comparator<E> byField = Comparator.comparing(
                    row -> (Comparable<Object>) Realm.fieldValue(row, sortField),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            found.sort(sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
        }
        return found;
    }
}

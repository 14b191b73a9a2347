// Stand-in for Realm Java's io.realm.rx.CollectionChange: the collection as it is after a change.
package io.realm.rx;

public class CollectionChange<E> {
    private final E collection;

    public CollectionChange(E collection) {
        this.collection = collection;
    }

    public E getCollection() {
        return collection;
    }
}

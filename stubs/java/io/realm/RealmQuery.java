// Stand-in for Realm Java's RealmQuery: field conditions evaluated over the stored rows.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    final Realm realm;
    final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, null);
    }

    /** Rows are read at once here; the results stay live like those of findAll. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    boolean matches(Object row) {
        for (Object[] c : conditions) {
            if (!Objects.equals(Realm.fieldValue(row, (String) c[0]), c[1])) return false;
        }
        return true;
    }
}

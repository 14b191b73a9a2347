// Stand-in for Realm Java's RealmObject: the base of stored model classes (plain objects here).
package io.realm;

public abstract class RealmObject {
}

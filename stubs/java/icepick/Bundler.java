// Stand-in for Icepick's Bundler: custom saving of a field type (the app's fields need none).
package icepick;

public interface Bundler<T> {
}

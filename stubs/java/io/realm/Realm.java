// Stand-in for Realm Java (io.realm.Realm), whose native engine can't run here. The rows of each
// configured name are kept in memory and in a JSON file of that name in the app's files dir; each
// commit writes the file and refreshes the live results.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class Realm {
    private static final Gson GSON = new Gson();
    private static final Map<String, Realm> OPEN = new HashMap<>();
    private static Context context;
    private static RealmConfiguration defaultConfiguration;

    private final File file;
    private final long schemaVersion;
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private final List<WeakReference<RealmResults<?>>> live = new ArrayList<>();
    private boolean inTransaction;

    /** A new start of the app: stores are read from their files again. */
    public static synchronized void init(Context context) {
        Realm.context = context.getApplicationContext();
        OPEN.clear();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * One instance per file is shared by every caller and thread, unlike Realm, whose instances
     * are confined to their thread and counted until closed.
     */
    public static synchronized Realm getDefaultInstance() {
        File file = new File(context.getFilesDir(), defaultConfiguration.name);
        Realm realm = OPEN.get(file.getPath());
        if (realm == null) {
            realm = new Realm(file, defaultConfiguration);
            OPEN.put(file.getPath(), realm);
        }
        return realm;
    }

    private Realm(File file, RealmConfiguration configuration) {
        this.file = file;
        this.schemaVersion = configuration.schemaVersion;
        if (!file.exists()) return;
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject root = GSON.fromJson(in, JsonObject.class);
            // A stored schema version that differs, without deleteRealmIfMigrationNeeded, still
            // loads the rows here, unlike Realm, which then requires a migration; with the flag
            // the store starts empty, but the old file stays until the next commit.
            if (root.get("schemaVersion").getAsLong() != schemaVersion && configuration.deleteRealmIfMigrationNeeded) {
                return;
            }
            for (Entry<String, JsonElement> table : root.getAsJsonObject("tables").entrySet()) {
                Class<?> clazz = Class.forName(table.getKey());
                List<Object> rows = rows(clazz);
                for (JsonElement row : table.getValue().getAsJsonArray()) rows.add(GSON.fromJson(row, clazz));
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Can't read " + file, e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        // A nested begin is accepted here, unlike Realm, which throws.
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        JsonObject all = new JsonObject();
        for (Entry<Class<?>, List<Object>> table : tables.entrySet()) {
            all.add(table.getKey().getName(), GSON.toJsonTree(table.getValue()));
        }
        JsonObject root = new JsonObject();
        root.addProperty("schemaVersion", schemaVersion);
        root.add("tables", all);
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(root, out);
        } catch (IOException e) {
            throw new IllegalStateException("Can't write " + file, e);
        }
        for (WeakReference<RealmResults<?>> ref : new ArrayList<>(live)) {
            RealmResults<?> results = ref.get();
            if (results == null) live.remove(ref);
            else results.refresh();
        }
    }

    /** Adds a copy of the object and returns the stored copy. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        E copy = (E) GSON.fromJson(GSON.toJsonTree(object), object.getClass());
        rows(object.getClass()).add(copy);
        return copy;
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    List<Object> rows(Class<?> clazz) {
        List<Object> rows = tables.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(clazz, rows);
        }
        return rows;
    }

    void remove(Class<?> clazz, List<?> gone) {
        rows(clazz).removeIf(row -> gone.stream().anyMatch(g -> g == row));
    }

    void track(RealmResults<?> results) {
        live.add(new WeakReference<>(results));
    }

    String toJson(Object value) {
        return GSON.toJson(value);
    }

    static Object fieldValue(Object row, String name) {
        for (Class<?> c = row.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(row);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "'");
    }
}

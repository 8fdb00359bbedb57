/*
 * Stand-in for the Firebase Realtime Database's FirebaseDatabase: no database server here, so each
 * database URL gets a small local store that keeps what the app writes and gives it back on read.
 * The tree is held in memory and saved after every write as JSON in
 * <mdismo.firebase.dir or the app's files dir + "/firebase">/database/<host of the URL>.json
 * ("default.json" for getInstance()). Values are kept as the real database returns them: String,
 * Boolean, Long, Double, and Map<String, Object> for nodes (lists are stored as maps keyed "0", "1",
 * ...); empty nodes vanish.
 */
package com.google.firebase.database;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mdismo.standin.Settings;

public final class FirebaseDatabase {

    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();

    private final String name;
    private File file;
    private Object root;
    private boolean loaded;

    private FirebaseDatabase(String name) {
        this.name = name;
    }

    public static FirebaseDatabase getInstance() {
        return instanceNamed("default");
    }

    public static FirebaseDatabase getInstance(String url) {
        String host = Uri.parse(url).getHost();
        return instanceNamed(host == null || host.isEmpty() ? url : host);
    }

    private static synchronized FirebaseDatabase instanceNamed(String name) {
        String key = name.replaceAll("[^A-Za-z0-9._-]", "_");
        FirebaseDatabase db = INSTANCES.get(key);
        if (db == null) {
            db = new FirebaseDatabase(key);
            INSTANCES.put(key, db);
        }
        return db;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(new ArrayList<>(), path));
    }

    static List<String> split(List<String> into, String path) {
        for (String s : path.split("/")) {
            if (!s.isEmpty()) into.add(s);
        }
        return into;
    }

    /** A copy of the value at path, or null when there is none. */
    synchronized Object read(List<String> path) {
        load();
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    /** Puts value (already normalised; null deletes) at path and saves the tree. */
    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) throws IOException {
        load();
        if (path.isEmpty()) {
            root = value;
        } else {
            if (!(root instanceof Map)) root = new LinkedHashMap<String, Object>();
            List<Map<String, Object>> trail = new ArrayList<>();
            Map<String, Object> node = (Map<String, Object>) root;
            for (int i = 0; i < path.size() - 1; i++) {
                trail.add(node);
                Object next = node.get(path.get(i));
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(path.get(i), next);
                }
                node = (Map<String, Object>) next;
            }
            String last = path.get(path.size() - 1);
            if (value == null) node.remove(last); else node.put(last, value);
            // empty nodes vanish, up to the root
            for (int i = path.size() - 2; i >= 0 && node.isEmpty(); i--) {
                Map<String, Object> parent = trail.get(i);
                parent.remove(path.get(i));
                node = parent;
            }
            if (((Map<?, ?>) root).isEmpty()) root = null;
        }
        // The whole tree is saved to the file before write returns, on the caller's thread, unlike
        // Firebase, which applies a write locally at once and sends it to the server in the
        // background.
        save();
    }

    private void load() {
        if (loaded) return;
        loaded = true;
        file = new File(Settings.firebaseDir("database"), name + ".json");
        if (!file.exists()) return;
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            if (!text.trim().isEmpty()) root = fromJson(new JSONTokener(text).nextValue());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    private void save() throws IOException {
        String text;
        if (root == null) {
            text = "{}";
        } else if (root instanceof Map) {
            try {
                text = new JSONObject((Map<?, ?>) root).toString(2);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        } else if (root instanceof String) {
            text = JSONObject.quote((String) root);
        } else {
            text = String.valueOf(root);
        }
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static Object fromJson(Object v) throws JSONException {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            Map<String, Object> m = new LinkedHashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                Object c = fromJson(o.get(k));
                if (c != null) m.put(k, c);
            }
            return m.isEmpty() ? null : m;
        }
        if (v == JSONObject.NULL) return null;
        return normalise(v);
    }

    /** The value as the database keeps it; throws for types it cannot keep. */
    static Object normalise(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
            return ((Number) v).longValue();
        }
        if (v instanceof Float || v instanceof Double) return ((Number) v).doubleValue();
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                Object c = normalise(e.getValue());
                if (c != null) m.put(String.valueOf(e.getKey()), c);
            }
            return m.isEmpty() ? null : m;
        }
        // A List becomes a map keyed "0", "1", ... and is read back as that map, unlike Firebase,
        // which gives an array-like node back as a List.
        if (v instanceof List) {
            Map<String, Object> m = new LinkedHashMap<>();
            List<?> l = (List<?>) v;
            for (int i = 0; i < l.size(); i++) {
                Object c = normalise(l.get(i));
                if (c != null) m.put(String.valueOf(i), c);
            }
            return m.isEmpty() ? null : m;
        }
        // Any other type throws here, unlike Firebase, which turns an object with public fields or
        // getters into a map of its properties.
        throw new IllegalArgumentException("the database stand-in cannot store a "
                + v.getClass().getName());
    }

    private static Object copy(Object v) {
        if (!(v instanceof Map)) return v;
        Map<String, Object> m = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
            m.put((String) e.getKey(), copy(e.getValue()));
        }
        return m;
    }
}

/*
 * Stand-in for the Firebase Realtime Database client, whose client and server are not served:
 * an in-memory database of the same API that does the real work. It holds a JSON-like tree;
 * references address it by paths of one or more segments; push keys sort by time; value and child
 * listeners, single reads and transactions are delivered later on the main looper, never inside
 * the call that asks for them. Each application gets its own database, whose first content is the
 * JSON file named by the setting (system property) "firebase.database.seed". Read rules
 * ({"rules": {"path": {".read": false}}}) come from the file named by "firebase.database.rules":
 * a listener on a path that they deny is cancelled with "Permission denied".
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final FirebaseApp app;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private Object root;
    private long lastPushTime;
    private int pushSequence;

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
        this.root = Tree.fromJson(readSetting("firebase.database.seed"));
    }

    /** The app is looked up outside the lock: the host may be creating it on the main thread. */
    public static FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        synchronized (FirebaseDatabase.class) {
            if (instance == null || instance.app != app) {
                instance = new FirebaseDatabase(app);
            }
            return instance;
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    private static JsonElement readSetting(String property) {
        String file = System.getProperty(property);
        if (file == null) return null;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + property + "=" + file, e);
        }
    }

    synchronized Object read(List<String> path) {
        return Tree.get(root, path);
    }

    synchronized void write(List<String> path, Object node) {
        root = Tree.set(root, path, 0, node);
        for (Registration registration : new ArrayList<>(registrations)) {
            registration.update();
        }
    }

    /** Keys of 1 + 8 + 3 + 8 characters in ascending ASCII: time, a sequence within it, chance. */
    synchronized String pushKey() {
        long now = System.currentTimeMillis();
        pushSequence = now == lastPushTime ? pushSequence + 1 : 0;
        lastPushTime = now;
        StringBuilder key = new StringBuilder("-");
        appendDigits(key, now, 8);
        appendDigits(key, pushSequence, 3);
        appendDigits(key, (long) (Math.random() * Long.MAX_VALUE), 8);
        return key.toString();
    }

    private static void appendDigits(StringBuilder key, long value, int count) {
        String digits = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        char[] chars = new char[count];
        for (int i = count - 1; i >= 0; i--) {
            chars[i] = digits.charAt((int) (value % digits.length()));
            value /= digits.length();
        }
        key.append(chars);
    }

    /** The rules are read when a listener is added, so a changed setting counts from then on. */
    private boolean readable(List<String> path) {
        Object rule = Tree.get(Tree.fromJson(readSetting("firebase.database.rules")), Collections.singletonList("rules"));
        for (int depth = 0; ; depth++) {
            if (Boolean.FALSE.equals(Tree.get(rule, Collections.singletonList(".read")))) return false;
            if (depth == path.size() || !(rule instanceof Map)) return true;
            rule = ((Map<?, ?>) rule).get(path.get(depth));
        }
    }

    void post(Runnable runnable) {
        mainThread.post(runnable);
    }

    synchronized void listen(List<String> path, Object listener, boolean once) {
        if (!readable(path)) {
            final Object denied = listener;
            post(new Runnable() {
                @Override
                public void run() {
                    DatabaseError error = new DatabaseError("Permission denied");
                    if (denied instanceof ValueEventListener) ((ValueEventListener) denied).onCancelled(error);
                    else ((ChildEventListener) denied).onCancelled(error);
                }
            });
            return;
        }
        Registration registration = new Registration(path, listener, once);
        registrations.add(registration);
        registration.update();
    }

    synchronized void stopListening(List<String> path, Object listener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.listener == listener && registration.path.equals(path)) {
                registration.active = false;
                registrations.remove(registration);
            }
        }
    }

    void transaction(final List<String> path, final Transaction.Handler handler) {
        post(new Runnable() {
            @Override
            public void run() {
                Object node;
                synchronized (FirebaseDatabase.this) {
                    MutableData data = new MutableData(read(path));
                    node = handler.doTransaction(data).data.node;
                    write(path, node);
                }
                handler.onComplete(null, true, new DataSnapshot(key(path), node));
            }
        });
    }

    static String key(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** One listener on one path, with what it was last told. */
    private final class Registration {
        final List<String> path;
        final Object listener;
        final boolean once;
        boolean active = true;
        boolean told;
        Object last;

        Registration(List<String> path, Object listener, boolean once) {
            this.path = path;
            this.listener = listener;
            this.once = once;
        }

        /** Compares the node with what the listener was last told and posts the difference. */
        void update() {
            final Object now = read(path);
            if (listener instanceof ValueEventListener) {
                if (told && Objects.equals(now, last)) return;
                if (once) registrations.remove(this);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        // A single read is served with the value of the moment it is delivered.
                        ((ValueEventListener) listener).onDataChange(new DataSnapshot(key(path), once ? read(path) : now));
                    }
                });
            } else {
                final Map<?, ?> before = last instanceof Map ? (Map<?, ?>) last : new TreeMap<String, Object>();
                final Map<?, ?> after = now instanceof Map ? (Map<?, ?>) now : new TreeMap<String, Object>();
                final ChildEventListener children = (ChildEventListener) listener;
                for (final Map.Entry<?, ?> old : before.entrySet()) {
                    if (!after.containsKey(old.getKey())) {
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                children.onChildRemoved(new DataSnapshot((String) old.getKey(), old.getValue()));
                            }
                        });
                    }
                }
                String previous = null;
                for (final Map.Entry<?, ?> child : after.entrySet()) {
                    final String previousKey = previous;
                    final Object old = before.get(child.getKey());
                    final DataSnapshot snapshot = new DataSnapshot((String) child.getKey(), child.getValue());
                    if (old == null) {
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                children.onChildAdded(snapshot, previousKey);
                            }
                        });
                    } else if (!old.equals(child.getValue())) {
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                children.onChildChanged(snapshot, previousKey);
                            }
                        });
                    }
                    previous = (String) child.getKey();
                }
            }
            told = true;
            last = now;
        }

        private void deliver(final Runnable event) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (active) event.run();
                }
            });
        }
    }
}

// Stand-in for the Firebase Realtime Database client (not served): see FirebaseDatabase.
package com.google.firebase.database;

import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.ExclusionStrategy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The database's values. A node is null (nothing stored), a Long, Double, String or Boolean, or a
 * TreeMap of child nodes in key order that is never empty and never changed once built. Objects
 * are mapped to nodes and back through Gson, by their fields; a field is left out where it or its
 * getter carries {@link Exclude}.
 */
final class Tree {

    /** Integer-like keys first, in numeric order, then the others in string order. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asIndex(a);
            Integer ib = asIndex(b);
            if (ia != null && ib != null) return ia.compareTo(ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }
    };

    /**
     * Objects are mapped through Gson here, which reads and writes every non-static, non-transient
     * field, private ones included, and consults getters only for Exclude. Firebase's own mapper
     * works differently: it uses public getters, setters and public fields, and needs a
     * no-argument constructor.
     */
    static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            if (field.getAnnotation(Exclude.class) != null) return true;
            String name = Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1);
            for (String getter : new String[]{"get" + name, "is" + name}) {
                try {
                    Method method = field.getDeclaringClass().getMethod(getter);
                    if (method.isAnnotationPresent(Exclude.class)) return true;
                } catch (NoSuchMethodException ignored) {
                }
            }
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> type) {
            return false;
        }
    }).create();

    private Tree() {
    }

    static Integer asIndex(String key) {
        if (key.isEmpty() || key.length() > 10 || (key.length() > 1 && key.charAt(0) == '0')) return null;
        for (int i = 0; i < key.length(); i++) {
            if (!Character.isDigit(key.charAt(i))) return null;
        }
        long value = Long.parseLong(key);
        return value <= Integer.MAX_VALUE ? (int) value : null;
    }

    /** Any value the app stores (objects, maps, lists, numbers, enums) as a node. */
    static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) return number(((Number) value).doubleValue(), value);
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof JsonElement) return fromJson((JsonElement) value);
        if (value instanceof Map) {
            TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(children, String.valueOf(entry.getKey()), toNode(entry.getValue()));
            }
            return children.isEmpty() ? null : children;
        }
        if (value instanceof Collection) {
            TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
            int index = 0;
            for (Object element : (Collection<?>) value) {
                put(children, String.valueOf(index++), toNode(element));
            }
            return children.isEmpty() ? null : children;
        }
        return fromJson(GSON.toJsonTree(value));
    }

    private static Object number(double asDouble, Object original) {
        if (original instanceof Double || original instanceof Float) {
            return asDouble == Math.rint(asDouble) && !Double.isInfinite(asDouble) ? (Object) (long) asDouble : (Object) asDouble;
        }
        return ((Number) original).longValue();
    }

    private static void put(TreeMap<String, Object> children, String key, Object node) {
        if (node != null) children.put(key, node);
    }

    static Object fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonObject()) {
            TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                put(children, entry.getKey(), fromJson(entry.getValue()));
            }
            return children.isEmpty() ? null : children;
        }
        if (json.isJsonArray()) {
            TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
            JsonArray array = json.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                put(children, String.valueOf(i), fromJson(array.get(i)));
            }
            return children.isEmpty() ? null : children;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) return primitive.getAsBoolean();
        if (primitive.isString()) return primitive.getAsString();
        return number(primitive.getAsDouble(), primitive.getAsDouble());
    }

    /** Children whose keys are 0..n-1 (with at most half of them missing) read as a list. */
    private static boolean isList(Map<?, ?> children) {
        int max = -1;
        for (Object key : children.keySet()) {
            Integer index = asIndex((String) key);
            if (index == null) return false;
            max = Math.max(max, index);
        }
        return max < 2 * children.size();
    }

    static JsonElement toJson(Object node) {
        if (node == null) return JsonNull.INSTANCE;
        if (node instanceof Map) {
            Map<?, ?> children = (Map<?, ?>) node;
            if (isList(children)) {
                JsonArray array = new JsonArray();
                int last = asIndex((String) ((TreeMap<?, ?>) children).lastKey());
                for (int i = 0; i <= last; i++) {
                    array.add(toJson(children.get(String.valueOf(i))));
                }
                return array;
            }
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> child : children.entrySet()) {
                object.add((String) child.getKey(), toJson(child.getValue()));
            }
            return object;
        }
        if (node instanceof String) return new JsonPrimitive((String) node);
        if (node instanceof Boolean) return new JsonPrimitive((Boolean) node);
        return new JsonPrimitive((Number) node);
    }

    /** A fresh, plain copy of a node: lists, maps, Long, Double, String, Boolean. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> children = (Map<?, ?>) node;
        if (isList(children)) {
            List<Object> list = new ArrayList<>();
            int last = asIndex((String) ((TreeMap<?, ?>) children).lastKey());
            for (int i = 0; i <= last; i++) {
                list.add(toPlain(children.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> child : children.entrySet()) {
            map.put((String) child.getKey(), toPlain(child.getValue()));
        }
        return map;
    }

    static <T> T toObject(Object node, Class<T> type) {
        // A value that does not fit the type fails here with Gson's exception. Firebase would
        // instead throw a DatabaseException for such a value.
        return node == null ? null : GSON.fromJson(toJson(node), type);
    }

    /** The node at path below root. */
    static Object get(Object root, List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** A new root with value at path; the nodes beside the path are shared, never changed. */
    @SuppressWarnings("unchecked")
    static Object set(Object root, List<String> path, int depth, Object value) {
        if (depth == path.size()) return value;
        TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
        if (root instanceof Map) children.putAll((Map<String, Object>) root);
        put(children, path.get(depth), set(children.remove(path.get(depth)), path, depth + 1, value));
        return children.isEmpty() ? null : children;
    }
}

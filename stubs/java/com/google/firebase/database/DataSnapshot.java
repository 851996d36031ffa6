// Stand-in for Firebase's DataSnapshot: a key and the value under it in the in-memory tree.
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private static final Gson GSON = new Gson();

    private final String key;

    private final Object value;

    private final String orderBy;

    DataSnapshot(String key, Object value, String orderBy) {
        this.key = key;
        this.value = value;
        this.orderBy = orderBy;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value instanceof Map && ((Map<?, ?>) value).isEmpty() ? null : value;
    }

    public <T> T getValue(Class<T> type) {
        return getValue() == null ? null : GSON.fromJson(GSON.toJsonTree(value), type);
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** In key order or, ordered by a child, those without it first, then by its number, ties in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map)
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue(), null));
        if (orderBy != null)
            children.sort(Comparator.comparingDouble(child -> child.order(orderBy)));
        return children;
    }

    private double order(String child) {
        Object v = value instanceof Map ? ((Map<?, ?>) value).get(child) : null;
        return v == null ? Double.NEGATIVE_INFINITY : v instanceof Number ? ((Number) v).doubleValue() : Double.POSITIVE_INFINITY;
    }
}

// Stand-in for Firestore's DocumentSnapshot; toObject/convert also map Realtime Database values onto models.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    /** The fields, or null when the document does not exist. */
    final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    /** Null when missing. */
    public String getString(String field) {
        Object value = data == null ? null : data.get(field);
        if (value != null && !(value instanceof String))
            throw new RuntimeException("Field '" + field + "' is not a java.lang.String");
        return (String) value;
    }

    /** Null when the document does not exist. */
    public <T> T toObject(Class<T> type) {
        return data == null ? null : toObject(data, type);
    }

    /**
     * A new instance of the model with each field set through its public setter ("set" + key with
     * the first letter upper-cased, or "set" + key as is) or else its field of that name.
     */
    public static <T> T toObject(Map<String, ?> fields, Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T obj = constructor.newInstance();
            for (Map.Entry<String, ?> e : fields.entrySet()) set(obj, e.getKey(), e.getValue());
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + type.getName(), e);
        }
    }

    private static void set(Object obj, String key, Object value) throws ReflectiveOperationException {
        if (key.isEmpty()) return;
        String upper = Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (String name : new String[]{"set" + upper, "set" + key}) {
            for (Method setter : obj.getClass().getMethods()) {
                if (setter.getName().equals(name) && setter.getParameterCount() == 1
                        && !Modifier.isStatic(setter.getModifiers())) {
                    setter.setAccessible(true);
                    setter.invoke(obj, convert(value, setter.getParameterTypes()[0]));
                    return;
                }
            }
        }
        // This also fills private fields, which Firebase's mappers leave alone.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(key);
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                f.set(obj, convert(value, f.getType()));
                return;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        // no setter or field for this key: ignored, as the real mapper only logs it
    }

    /** Converts a stored value to the target type: to String by String.valueOf, numbers between number types, maps onto models. */
    @SuppressWarnings("unchecked")
    public static Object convert(Object value, Class<?> type) {
        if (value == null || type.isInstance(value)) return value;
        // Any value becomes its text here; Firebase's mappers throw when a non-string is read into
        // a String.
        if (type == String.class) return String.valueOf(value);
        if (value instanceof Map) return toObject((Map<String, ?>) value, type);
        if (value instanceof Number) {
            Number n = (Number) value;
            // This wraps silently, so 4294967297L becomes 1; Firebase's mapper throws when the
            // number is out of int range.
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
        }
        if (type == boolean.class && value instanceof Boolean) return value;
        throw new IllegalArgumentException("Can't convert " + value.getClass().getName() + " to " + type.getName());
    }
}

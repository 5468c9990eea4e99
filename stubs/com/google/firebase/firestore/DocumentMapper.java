// Part of the stand-in for Cloud Firestore (not served here): turns values into the stored form
// of the in-memory database and back into the models' public fields, and compares stored values.
// Stored form: null, Boolean, Long (whole numbers), Double (other numbers), String (also enum
// names), Timestamp (also dates), List, and Map<String, Object> (also model objects).
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Model objects are written and read through their public fields alone, whereas Firestore's own
 * mapper also uses public getters and setters, so a model that keeps its data behind accessors
 * maps differently here; Query's filters and sorting rely on rank, compare and same.
 */
class DocumentMapper {
  /** What a field lookup gives for a field the document does not have. */
  static final Object MISSING = new Object();

  /** A Map or a model object as a document; now fills server timestamps. */
  @SuppressWarnings("unchecked")
  static Map<String, Object> encodeDocument(Object data, Timestamp now) {
    Object document = encode(data, now);
    if (!(document instanceof Map)) {
      throw new IllegalArgumentException("A document must be a Map or an object with fields: " + data);
    }
    return (Map<String, Object>) document;
  }

  static Object encode(Object value, Timestamp now) {
    if (value == null || value instanceof String || value instanceof Boolean
        || value instanceof Timestamp) {
      return value;
    }
    if (value instanceof FieldValue) {
      if (now == null) {
        throw new IllegalArgumentException("FieldValue.serverTimestamp() is for writes only");
      }
      return now;
    }
    if (value instanceof Integer || value instanceof Long || value instanceof Short
        || value instanceof Byte) {
      return ((Number) value).longValue();
    }
    if (value instanceof Double || value instanceof Float) {
      return ((Number) value).doubleValue();
    }
    if (value instanceof Enum) {
      return ((Enum<?>) value).name();
    }
    if (value instanceof Date) {
      return new Timestamp((Date) value);
    }
    if (value instanceof Map) {
      Map<String, Object> map = new LinkedHashMap<>();
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        if (!(entry.getKey() instanceof String)) {
          throw new IllegalArgumentException("Map keys must be strings: " + entry.getKey());
        }
        map.put((String) entry.getKey(), encode(entry.getValue(), now));
      }
      return map;
    }
    if (value instanceof Collection) {
      List<Object> list = new ArrayList<>();
      for (Object element : (Collection<?>) value) {
        list.add(encode(element, now));
      }
      return list;
    }
    if (value instanceof Number || value instanceof Character || value.getClass().isArray()) {
      throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getName());
    }
    Map<String, Object> map = new LinkedHashMap<>();
    try {
      for (Field field : value.getClass().getFields()) {
        if (Modifier.isStatic(field.getModifiers())) {
          continue;
        }
        Object fieldValue = field.get(value);
        if (fieldValue == null && now != null && field.isAnnotationPresent(ServerTimestamp.class)) {
          fieldValue = now;
        }
        map.put(field.getName(), encode(fieldValue, now));
      }
    } catch (IllegalAccessException e) {
      throw new IllegalArgumentException(e);
    }
    return map;
  }

  /** A stored value as the given type (a model class, or a field's generic type). */
  @SuppressWarnings({"unchecked", "rawtypes"})
  static Object decode(Object value, Type type) {
    Class<?> target = rawClass(type);
    if (value == null) {
      return null;
    }
    if (target == Object.class) {
      return copy(value);
    }
    if (target == String.class && value instanceof String
        || (target == Boolean.class || target == boolean.class) && value instanceof Boolean) {
      return value;
    }
    if (value instanceof Number) {
      Number number = (Number) value;
      if (target == Long.class || target == long.class) {
        return fit(number, Long.MIN_VALUE, Long.MAX_VALUE, type).longValue();
      } else if (target == Integer.class || target == int.class) {
        return fit(number, Integer.MIN_VALUE, Integer.MAX_VALUE, type).intValue();
      } else if (target == Double.class || target == double.class) {
        return number.doubleValue();
      } else if (target == Float.class || target == float.class) {
        return number.floatValue();
      }
    }
    if (target.isEnum() && value instanceof String) {
      return Enum.valueOf((Class<? extends Enum>) target, (String) value);
    }
    if (value instanceof Timestamp) {
      if (target == Timestamp.class) {
        return value;
      } else if (target == Date.class) {
        return ((Timestamp) value).toDate();
      }
    }
    if (value instanceof List && target.isAssignableFrom(ArrayList.class)) {
      Type elementType = typeArgument(type, 0);
      List<Object> list = new ArrayList<>();
      for (Object element : (List<?>) value) {
        list.add(decode(element, elementType));
      }
      return list;
    }
    if (value instanceof Map && target.isAssignableFrom(HashMap.class)) {
      Type valueType = typeArgument(type, 1);
      Map<String, Object> map = new HashMap<>();
      for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
        map.put(entry.getKey(), decode(entry.getValue(), valueType));
      }
      return map;
    }
    if (value instanceof Map && !target.isPrimitive() && !target.isInterface()
        && !target.getName().startsWith("java.")) {
      return decodeObject((Map<String, Object>) value, target);
    }
    throw new RuntimeException("Could not turn a stored " + value.getClass().getSimpleName()
        + " into " + type.getTypeName());
  }

  /** Fills the public fields named by the map; other keys are ignored. */
  private static Object decodeObject(Map<String, Object> map, Class<?> target) {
    try {
      Constructor<?> constructor = target.getDeclaredConstructor();
      constructor.setAccessible(true);
      Object object = constructor.newInstance();
      for (Field field : target.getFields()) {
        if (Modifier.isStatic(field.getModifiers()) || !map.containsKey(field.getName())) {
          continue;
        }
        Object value = decode(map.get(field.getName()), field.getGenericType());
        if (value != null || !field.getType().isPrimitive()) {
          field.set(object, value);
        }
      }
      return object;
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException("Could not make a " + target.getName()
          + " (it needs a no-argument constructor)", e);
    }
  }

  /** Whole numbers and doubles in range narrow to the field's type (doubles lose their fraction). */
  private static Number fit(Number number, long min, long max, Type type) {
    boolean fits = number instanceof Long
        ? number.longValue() >= min && number.longValue() <= max
        : number.doubleValue() >= min && number.doubleValue() <= max;
    if (!fits) {
      throw new RuntimeException("Number " + number + " does not fit " + type.getTypeName());
    }
    return number;
  }

  private static Class<?> rawClass(Type type) {
    if (type instanceof Class) {
      return (Class<?>) type;
    } else if (type instanceof ParameterizedType) {
      return (Class<?>) ((ParameterizedType) type).getRawType();
    } else if (type instanceof GenericArrayType) {
      throw new RuntimeException("Arrays are not supported: " + type.getTypeName());
    }
    return Object.class;  // type variables and wildcards
  }

  private static Type typeArgument(Type type, int index) {
    if (type instanceof ParameterizedType) {
      Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
      if (index < arguments.length) {
        return arguments[index];
      }
    }
    return Object.class;
  }

  /** A deep copy of stored maps and lists (the store's own are never handed out). */
  static Object copy(Object value) {
    if (value instanceof Map) {
      Map<String, Object> map = new HashMap<>();
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        map.put((String) entry.getKey(), copy(entry.getValue()));
      }
      return map;
    }
    if (value instanceof List) {
      List<Object> list = new ArrayList<>();
      for (Object element : (List<?>) value) {
        list.add(copy(element));
      }
      return list;
    }
    return value;
  }

  /** The value at a dotted path into nested maps, or MISSING. */
  static Object getField(Map<String, Object> data, String path) {
    Object value = data;
    for (String name : path.split("\\.")) {
      if (!(value instanceof Map) || !((Map<?, ?>) value).containsKey(name)) {
        return MISSING;
      }
      value = ((Map<?, ?>) value).get(name);
    }
    return value;
  }

  /** Sets the value at a dotted path, making the nested maps on the way. */
  @SuppressWarnings("unchecked")
  static void setField(Map<String, Object> data, String path, Object value) {
    String[] names = path.split("\\.");
    Map<String, Object> map = data;
    for (int i = 0; i < names.length - 1; i++) {
      Object next = map.get(names[i]);
      if (!(next instanceof Map)) {
        next = new HashMap<String, Object>();
        map.put(names[i], next);
      }
      map = (Map<String, Object>) next;
    }
    map.put(names[names.length - 1], value);
  }

  /** The order of the kinds of stored values (values of different kinds never match a filter). */
  static int rank(Object value) {
    if (value == null) {
      return 0;
    } else if (value instanceof Boolean) {
      return 1;
    } else if (value instanceof Number) {
      return 2;
    } else if (value instanceof Timestamp) {
      return 3;
    } else if (value instanceof String) {
      return 4;
    } else if (value instanceof List) {
      return 5;
    }
    return 6;
  }

  /** Orders stored values: by kind, then numbers by value, strings, dates, lists element-wise. */
  @SuppressWarnings("unchecked")
  static int compare(Object a, Object b) {
    int kind = Integer.compare(rank(a), rank(b));
    if (kind != 0) {
      return kind;
    }
    if (a instanceof Long && b instanceof Long) {
      return Long.compare((Long) a, (Long) b);
    } else if (a instanceof Number) {
      // NaN sorts above every other number here, because Double.compare puts it last, while
      // Firestore orders NaN before all other numbers.
      return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
    } else if (a instanceof Boolean || a instanceof String || a instanceof Timestamp) {
      return ((Comparable<Object>) a).compareTo(b);
    } else if (a instanceof List) {
      List<?> x = (List<?>) a;
      List<?> y = (List<?>) b;
      for (int i = 0; i < Math.min(x.size(), y.size()); i++) {
        int c = compare(x.get(i), y.get(i));
        if (c != 0) {
          return c;
        }
      }
      return Integer.compare(x.size(), y.size());
    }
    // Firestore does order maps, key by key and then value by value, so sorting on a map field can
    // give another order than here.
    return 0;  // maps: not ordered
  }

  static boolean same(Object a, Object b) {
    if (rank(a) == 2 && rank(b) == 2) {
      return compare(a, b) == 0;
    }
    return a == null ? b == null : a.equals(b);
  }
}

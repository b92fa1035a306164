// Stand-in for the IDE platform's MultiMap: a map from a key to a collection of values; keys keep
// their insertion order.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class MultiMap<K, V> {
  /**
   * The platform's default MultiMap is hash-based with no key order; this one keeps it.
   */
  private final Map<K, Collection<V>> myMap = new LinkedHashMap<>();

  public void putValue(K key, V value) {
    myMap.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
  }

  /**
   * Adds the values to the key's collection; the key is there afterwards even if {@code values} is
   * empty.
   */
  public void putValues(K key, @NotNull Collection<? extends V> values) {
    myMap.computeIfAbsent(key, k -> new ArrayList<>()).addAll(values);
  }

  /**
   * The key's values, or an empty collection for an unknown key.
   */
  public @NotNull Collection<V> get(K key) {
    Collection<V> values = myMap.get(key);
    return values == null ? Collections.emptyList() : values;
  }

  public @NotNull Set<K> keySet() {
    return myMap.keySet();
  }

  public @NotNull Set<Map.Entry<K, Collection<V>>> entrySet() {
    return myMap.entrySet();
  }

  /**
   * All the values of all keys.
   */
  public @NotNull Collection<V> values() {
    List<V> result = new ArrayList<>();
    for (Collection<V> values : myMap.values()) {
      result.addAll(values);
    }
    return result;
  }

  @Override
  public String toString() {
    return myMap.toString();
  }
}

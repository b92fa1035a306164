// Stand-in for the IDE platform's ContainerUtil: the collection helpers the plug-in uses. Results
// are new lists; the inputs are never changed.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContainerUtil {
  public static <T> void addIfNotNull(@NotNull Collection<? super T> result, @Nullable T element) {
    if (element != null) result.add(element);
  }

  /**
   * True when every item satisfies {@code condition} (also for no items).
   */
  public static <T> boolean and(@NotNull Iterable<? extends T> iterable, @NotNull Predicate<? super T> condition) {
    for (T t : iterable) {
      if (!condition.test(t)) return false;
    }
    return true;
  }

  /**
   * True when some item satisfies {@code condition}.
   */
  public static <T> boolean or(@NotNull Iterable<? extends T> iterable, @NotNull Predicate<? super T> condition) {
    return exists(iterable, condition);
  }

  public static <T> @NotNull List<T> concat(@NotNull List<? extends T> list1, @NotNull List<? extends T> list2) {
    List<T> result = new ArrayList<>(list1.size() + list2.size());
    result.addAll(list1);
    result.addAll(list2);
    return result;
  }

  /**
   * An empty list for null, a one-item list otherwise.
   */
  public static <T> @NotNull List<T> createMaybeSingletonList(@Nullable T element) {
    return element == null ? Collections.emptyList() : Collections.singletonList(element);
  }

  public static <T> boolean exists(@NotNull Iterable<? extends T> iterable, @NotNull Predicate<? super T> condition) {
    for (T t : iterable) {
      if (condition.test(t)) return true;
    }
    return false;
  }

  public static <T> boolean exists(T @NotNull [] array, @NotNull Predicate<? super T> condition) {
    return exists(Arrays.asList(array), condition);
  }

  public static <T> @NotNull List<T> filter(@NotNull Collection<? extends T> collection, @NotNull Predicate<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T t : collection) {
      if (condition.test(t)) result.add(t);
    }
    return result;
  }

  /**
   * The items that are instances of {@code aClass}, in order.
   */
  public static <T> @NotNull List<T> filterIsInstance(@NotNull Collection<?> collection, @NotNull Class<? extends T> aClass) {
    List<T> result = new ArrayList<>();
    for (Object o : collection) {
      if (aClass.isInstance(o)) result.add(aClass.cast(o));
    }
    return result;
  }

  public static <T> @NotNull List<T> filterIsInstance(Object @NotNull [] array, @NotNull Class<? extends T> aClass) {
    return filterIsInstance(Arrays.asList(array), aClass);
  }

  /**
   * The first item satisfying {@code condition}, or null.
   */
  public static <T> @Nullable T find(@NotNull Iterable<? extends T> iterable, @NotNull Predicate<? super T> condition) {
    for (T t : iterable) {
      if (condition.test(t)) return t;
    }
    return null;
  }

  public static <T> @Nullable T find(T @NotNull [] array, @NotNull Predicate<? super T> condition) {
    return find(Arrays.asList(array), condition);
  }

  /**
   * All the collections {@code mapping} gives for the items, one after another.
   */
  public static <T, V> @NotNull List<V> flatMap(@NotNull Iterable<? extends T> iterable,
                                                @NotNull Function<? super T, ? extends Collection<? extends V>> mapping) {
    List<V> result = new ArrayList<>();
    for (T t : iterable) {
      result.addAll(mapping.apply(t));
    }
    return result;
  }

  @Contract(pure = true)
  public static <T> @Nullable T getFirstItem(@Nullable Collection<? extends T> items) {
    return items == null || items.isEmpty() ? null : items.iterator().next();
  }

  @Contract(pure = true)
  public static <T> @Nullable T getLastItem(@Nullable List<? extends T> list) {
    return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
  }

  /**
   * The single item, or null when there are none or several.
   */
  public static <T> @Nullable T getOnlyItem(@Nullable Collection<? extends T> items) {
    return items == null || items.size() != 1 ? null : items.iterator().next();
  }

  /**
   * The item at {@code index}, or {@code defaultValue} when the index is out of range.
   */
  public static <T> T getOrElse(@NotNull List<? extends T> list, int index, T defaultValue) {
    return index >= 0 && index < list.size() ? list.get(index) : defaultValue;
  }

  public static <T> boolean intersects(@NotNull Collection<? extends T> collection1, @NotNull Collection<? extends T> collection2) {
    for (T t : collection1) {
      if (collection2.contains(t)) return true;
    }
    return false;
  }

  /**
   * Walks the whole iterable and returns its last item, or null when it has none.
   */
  public static <T> @Nullable T iterateAndGetLastItem(@NotNull Iterable<? extends T> items) {
    Iterator<? extends T> iterator = items.iterator();
    T result = null;
    while (iterator.hasNext()) {
      result = iterator.next();
    }
    return result;
  }

  public static <T, V> @NotNull List<V> map(@NotNull Iterable<? extends T> iterable, @NotNull Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>();
    for (T t : iterable) {
      result.add(mapping.apply(t));
    }
    return result;
  }

  /**
   * Like {@link #map}, leaving out the items mapped to null.
   */
  public static <T, V> @NotNull List<V> mapNotNull(@NotNull Iterable<? extends T> iterable, @NotNull Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>();
    for (T t : iterable) {
      V v = mapping.apply(t);
      if (v != null) result.add(v);
    }
    return result;
  }

  /**
   * The items in reverse order.
   */
  public static <T> @NotNull List<T> reverse(@NotNull List<? extends T> list) {
    // A new list here; the platform returns a reversed view of the given list.
    List<T> result = new ArrayList<>(list);
    Collections.reverse(result);
    return result;
  }
}

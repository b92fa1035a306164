/*
 * Writes lists and maps to stub streams and reads them back in the same layout: a variable-length
 * count, then each element in order. Each serialize method pairs with a deserialize method, and a
 * caller must read with the matching method and an element function that consumes exactly the
 * bytes its writer produced, or every later read is shifted. Lists and maps that are read back are
 * unmodifiable and keep the written order.
 */
package com.intellij.lang.ruby.rbs.psi.tree;

import com.intellij.openapi.util.ThrowableNotNullFunction;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.ThrowablePairConsumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsSerializationUtil {

  private RbsSerializationUtil() {}

  public static void serializeStringList(@NotNull List<String> list, @NotNull StubOutputStream dataStream) throws IOException {
    // Names are written with writeName, so deserializeStringList must read them with
    // readNameString.
    serializeList(list, dataStream, (s, stream) -> stream.writeName(s));
  }

  public static @NotNull List<String> deserializeStringList(@NotNull StubInputStream dataStream) throws IOException {
    // requireNonNull makes a null name read from the stream fail with NullPointerException rather
    // than leave a null in a list typed as non-null.
    return deserializeList(dataStream, stream -> Objects.requireNonNull(stream.readNameString()));
  }

  /**
   * Uses the layout serializeStringList writes, with no presence flags, so any null in the result
   * comes straight from readNameString.
   */
  public static @NotNull List<@Nullable String> deserializeNullableStringList(@NotNull StubInputStream dataStream) throws IOException {
    final int size = dataStream.readVarInt();
    // The capacity is preset from the stored count, so the list does not grow while it fills.
    final List<String> list = new ArrayList<>(size);
    for (int i = 0; i < size; i++) {
      list.add(dataStream.readNameString());
    }
    return Collections.unmodifiableList(list);
  }

  public static <T> void serializeList(@NotNull List<T> list, @NotNull StubOutputStream dataStream,
                                       @SuppressWarnings("BoundedWildcard")
                                       @NotNull ThrowablePairConsumer<? super T, ? super StubOutputStream, ? extends IOException> serializer)
    throws IOException {
    // A count of zero writes nothing else, and the matching reader then returns an empty list.
    dataStream.writeVarInt(list.size());
    for (T element : list) {
      serializer.consume(element, dataStream);
    }
  }

  public static <T> void serializeNullableList(@NotNull List<@Nullable T> list, @NotNull StubOutputStream dataStream,
                                               @SuppressWarnings("BoundedWildcard")
                                               @NotNull ThrowablePairConsumer<? super T, ? super StubOutputStream, ? extends IOException> serializer)
    throws IOException {
    dataStream.writeVarInt(list.size());
    for (T element : list) {
      // One presence flag goes before each element, and null elements write nothing after it; for
      // [a, null, b] the stream holds 3, true, a, false, true, b.
      dataStream.writeBoolean(element != null);
      if (element != null) {
        serializer.consume(element, dataStream);
      }
    }
  }

  public static <T> @NotNull List<T> deserializeList(@NotNull StubInputStream dataStream,
                                                     @SuppressWarnings("BoundedWildcard")
                                                     @NotNull ThrowableNotNullFunction<? super StubInputStream, ? extends T, ? extends IOException> deserializer)
    throws IOException {
    final int size = dataStream.readVarInt();
    // The count is read first, and the loop calls the element function exactly that many times in
    // stream order.
    final List<T> list = new ArrayList<>(size);
    for (int i = 0; i < size; i++) {
      list.add(deserializer.fun(dataStream));
    }
    return Collections.unmodifiableList(list);
  }

  public static <T> @NotNull List<@Nullable T> deserializeNullableList(@NotNull StubInputStream dataStream,
                                                                       @SuppressWarnings("BoundedWildcard")
                                                                       @NotNull ThrowableNotNullFunction<? super StubInputStream, ? extends T, ? extends IOException> deserializer)
    throws IOException {
    final int size = dataStream.readVarInt();
    final List<T> list = new ArrayList<>(size);
    for (int i = 0; i < size; i++) {
      // This mirrors serializeNullableList: a false flag gives null without calling the
      // deserializer, so the nulls come back at their original positions.
      if (dataStream.readBoolean()) {
        list.add(deserializer.fun(dataStream));
      }
      else {
        list.add(null);
      }
    }
    return Collections.unmodifiableList(list);
  }

  public static <K, V> void serializeMap(@NotNull Map<K, V> map, @NotNull StubOutputStream dataStream,
                                         @SuppressWarnings("BoundedWildcard")
                                         @NotNull ThrowablePairConsumer<? super Map.Entry<K, V>, ? super StubOutputStream, ? extends IOException> serializer)
    throws IOException {
    // The entry serializer must write both key and value; entries go out in the map's own
    // iteration order.
    dataStream.writeVarInt(map.size());

    for (Map.Entry<K,V> entry : map.entrySet()) {
      serializer.consume(entry, dataStream);
    }
  }

  public static <K, V> @NotNull Map<K, V> deserializeMap(@NotNull StubInputStream dataStream,
                                                                            @SuppressWarnings("BoundedWildcard")
                                                                            @NotNull ThrowableNotNullFunction<? super StubInputStream, ? extends Map.Entry<K, V>, ? extends IOException> deserializer)
    throws IOException {
    final int size = dataStream.readVarInt();
    // LinkedHashMap keeps the entries in the order they were read. If two entries share a key, the
    // later one replaces the earlier, so the map can end up smaller than the stored count.
    Map<K, V> map = new LinkedHashMap<>(size);
    for (int i = 0; i < size; i++) {
      Map.Entry<K, V> entry = deserializer.fun(dataStream);
      map.put(entry.getKey(), entry.getValue());
    }
    return Collections.unmodifiableMap(map);
  }
}

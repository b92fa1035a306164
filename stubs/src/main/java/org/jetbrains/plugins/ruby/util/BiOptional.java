// Stand-in for the Ruby plug-in's BiOptional: an Optional of a pair. It is present only when both
// values are there, so of(a, null) is empty.
package org.jetbrains.plugins.ruby.util;

import java.util.NoSuchElementException;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BiOptional<A, B> {
  private static final BiOptional<?, ?> EMPTY = new BiOptional<>(null, null);

  private final @Nullable A myFirst;
  private final @Nullable B mySecond;

  private BiOptional(@Nullable A first, @Nullable B second) {
    myFirst = first;
    mySecond = second;
  }

  @SuppressWarnings("unchecked")
  public static <A, B> @NotNull BiOptional<A, B> empty() {
    return (BiOptional<A, B>)EMPTY;
  }

  public static <A, B> @NotNull BiOptional<A, B> of(@Nullable A first, @Nullable B second) {
    return first == null || second == null ? empty() : new BiOptional<>(first, second);
  }

  public boolean isEmpty() {
    return myFirst == null;
  }

  public @NotNull A getFirst() {
    if (myFirst == null) throw new NoSuchElementException("No value present");
    return myFirst;
  }

  public @NotNull B getSecond() {
    if (mySecond == null) throw new NoSuchElementException("No value present");
    return mySecond;
  }

  public <C, D> @NotNull BiOptional<C, D> flatMap(@NotNull BiFunction<? super A, ? super B, ? extends BiOptional<C, D>> mapper) {
    return isEmpty() ? empty() : mapper.apply(myFirst, mySecond);
  }

  public void ifPresent(@NotNull BiConsumer<? super A, ? super B> action) {
    if (!isEmpty()) action.accept(myFirst, mySecond);
  }

  @Override
  public String toString() {
    return isEmpty() ? "BiOptional.empty" : "BiOptional[" + myFirst + ", " + mySecond + "]";
  }
}

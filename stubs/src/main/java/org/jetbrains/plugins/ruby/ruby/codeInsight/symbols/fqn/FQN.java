// Stand-in for the Ruby support's FQN: a fully qualified Ruby constant path such as `Foo::Bar`, kept as its parts.
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class FQN {
  /** The one instance for names that are no valid path; callers compare against it with ==. */
  public static final FQN INVALID = new FQN(List.of());

  private final List<String> myPath;

  private FQN(@NotNull List<String> path) {
    myPath = path;
  }

  /** `Foo::Bar` (a leading `::` is dropped); INVALID for blank text or an empty part. */
  public static @NotNull FQN of(@NotNull String fullPath) {
    String path = fullPath.startsWith("::") ? fullPath.substring(2) : fullPath;
    if (path.isBlank()) return INVALID;
    return of(List.of(path.split("::", -1)));
  }

  public static @NotNull FQN of(@NotNull List<String> path) {
    if (path.isEmpty()) return INVALID;
    for (String part : path) {
      if (part.isBlank()) return INVALID;
    }
    return new FQN(List.copyOf(path));
  }

  /** This path with one more part at the end. */
  public @NotNull FQN append(@NotNull String name) {
    List<String> path = new ArrayList<>(myPath);
    path.add(name);
    return of(path);
  }

  public @NotNull List<String> getPath() {
    return myPath;
  }

  public @NotNull String getFullPath() {
    return String.join("::", myPath);
  }

  /** The last part; empty for INVALID. */
  public @NotNull String getShortName() {
    return myPath.isEmpty() ? "" : myPath.getLast();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof FQN other && myPath.equals(other.myPath);
  }

  @Override
  public int hashCode() {
    return myPath.hashCode();
  }

  @Override
  public String toString() {
    return this == INVALID ? "<invalid>" : getFullPath();
  }
}

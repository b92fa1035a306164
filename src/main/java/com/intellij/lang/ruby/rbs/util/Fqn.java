package com.intellij.lang.ruby.rbs.util;

import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;

/**
 * Fully qualified name of an RBS declaration, such as "A::B::C", kept as its "::"-separated parts.
 * A name written with a leading "::" is absolute: it is equivalent to the same name without it,
 * but not equal, since equality follows the spelling. INVALID stands for any name that could not
 * be built and is compared by identity.
 */
public final class Fqn {
  private static final String SEPARATOR = "::";

  /**
   * No valid name has zero parts, since of("") and "::" give INVALID, so comparing with INVALID by
   * identity is enough.
   */
  public static final Fqn INVALID = new Fqn(Collections.emptyList(), false);

  private final List<String> myComponents;
  private final boolean myIsAbsolute;

  private Fqn(@NotNull List<String> components, boolean isAbsolute) {
    myComponents = components;
    myIsAbsolute = isAbsolute;
  }

  /**
   * Parses a name such as "A::B" or "::A::B"; a null, empty or malformed name, like "A::" or
   * "A:: B", gives INVALID.
   */
  public static @NotNull Fqn of(@Nullable String name) {
    if (name == null) return INVALID;
    boolean isAbsolute = name.startsWith(SEPARATOR);
    // Only one leading "::" is stripped; "::::A" leaves an empty first part and gives INVALID.
    String relativeName = isAbsolute ? name.substring(SEPARATOR.length()) : name;
    List<String> components = new ArrayList<>();
    // -1 keeps trailing empty parts, so "A::" is rejected below rather than read as "A".
    for (String component : relativeName.split(SEPARATOR, -1)) {
      // A part may hold only letters, digits and '_', so "A::B-c" gives INVALID.
      if (!isValidComponent(component)) return INVALID;
      components.add(component);
    }
    return new Fqn(Collections.unmodifiableList(components), isAbsolute);
  }

  public static @NotNull Fqn of(@NotNull FQN fqn) {
    // FQN.INVALID is matched by identity and mapped to INVALID without parsing its path.
    return fqn == FQN.INVALID ? INVALID : of(fqn.getFullPath());
  }

  /**
   * The name of a declaration nested in parent, e.g. A::B and "C::D" give A::B::C::D. An absolute
   * name stays as it is, and an invalid parent or name gives INVALID.
   */
  public static @NotNull Fqn concat(@NotNull Fqn parent, @NotNull String name) {
    Fqn child = of(name);
    // This check comes before the INVALID check, so concat(INVALID, "::X") still gives ::X.
    if (child.myIsAbsolute) return child;
    if (parent == INVALID || child == INVALID) return INVALID;
    List<String> components = new ArrayList<>(parent.myComponents);
    components.addAll(child.myComponents);
    // The result keeps the parent's absoluteness, e.g. ::A with "B" gives ::A::B.
    return new Fqn(Collections.unmodifiableList(components), parent.myIsAbsolute);
  }

  /**
   * Stored as the joined name, or as a null name for INVALID.
   */
  public static void serialize(@NotNull Fqn fqn, @NotNull StubOutputStream dataStream) throws IOException {
    // join keeps the leading "::", so a valid name reads back equal, absoluteness included.
    dataStream.writeName(fqn == INVALID ? null : fqn.join());
  }

  public static @NotNull Fqn deserialize(@NotNull StubInputStream dataStream) throws IOException {
    return of(dataStream.readNameString());
  }

  /**
   * The same name with a leading "::".
   */
  public @NotNull Fqn absolute() {
    return this == INVALID || myIsAbsolute ? this : new Fqn(myComponents, true);
  }

  /**
   * The same name without a leading "::", the form symbols and indexes compare.
   */
  public @NotNull Fqn normalize() {
    return this == INVALID || !myIsAbsolute ? this : new Fqn(myComponents, false);
  }

  public boolean isEquivalentTo(@NotNull Fqn other) {
    if (this == INVALID || other == INVALID) return this == other;
    // The absolute flag is ignored, so ::A::B is equivalent to A::B.
    return myComponents.equals(other.myComponents);
  }

  /**
   * The parts are already kept apart, so the split form is this name itself; callers take it to
   * read getName and getParent.
   */
  public @NotNull Fqn split() {
    return this;
  }

  /**
   * The last part, e.g. "C" for A::B::C; empty for INVALID.
   */
  public @NotNull String getName() {
    return myComponents.isEmpty() ? "" : myComponents.get(myComponents.size() - 1);
  }

  /**
   * The enclosing name, e.g. A::B for A::B::C; INVALID for a top-level name and for INVALID.
   */
  public @NotNull Fqn getParent() {
    if (myComponents.size() <= 1) return INVALID;
    // The sublist is a view of this name's unmodifiable parts.
    return new Fqn(myComponents.subList(0, myComponents.size() - 1), myIsAbsolute);
  }

  /**
   * This name as seen from inside scope, e.g. A::B::C relative to A gives B::C. A name outside the
   * scope, or equal to it, is returned as it is.
   */
  public @NotNull Fqn relativize(@NotNull Fqn scope) {
    if (this == INVALID || scope == INVALID) return this;
    int size = scope.myComponents.size();
    // The scope's absolute flag is not compared; A::B relative to ::A gives B.
    if (myComponents.size() <= size || !myComponents.subList(0, size).equals(scope.myComponents)) return this;
    // The result is always relative.
    return new Fqn(myComponents.subList(size, myComponents.size()), false);
  }

  /**
   * The name as written, e.g. "::A::B" for an absolute name; empty for INVALID.
   */
  public @NotNull String join() {
    return join(false);
  }

  /**
   * With relative set, the leading "::" of an absolute name is left out.
   */
  public @NotNull String join(boolean relative) {
    String joined = String.join(SEPARATOR, myComponents);
    return myIsAbsolute && !relative ? SEPARATOR + joined : joined;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    Fqn other = (Fqn)obj;
    // INVALID has no parts, and no valid name is without parts, so INVALID only equals itself.
    return myIsAbsolute == other.myIsAbsolute && myComponents.equals(other.myComponents);
  }

  /**
   * Equal names have equal parts, so this stays consistent with equals.
   */
  @Override
  public int hashCode() {
    // The absolute flag is left out, so equivalent names hash alike.
    return myComponents.hashCode();
  }

  @Override
  public @NotNull String toString() {
    return join();
  }

  private static boolean isValidComponent(@NotNull String component) {
    // An empty part comes from "A::" or "A::::B" and makes the whole name INVALID.
    if (component.isEmpty()) return false;
    for (int i = 0; i < component.length(); i++) {
      char c = component.charAt(i);
      if (!Character.isLetterOrDigit(c) && c != '_') return false;
    }
    return true;
  }
}

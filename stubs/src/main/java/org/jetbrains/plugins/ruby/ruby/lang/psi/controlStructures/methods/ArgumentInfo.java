// Stand-in for the Ruby support's ArgumentInfo: the name and kind of one method or block parameter.
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class ArgumentInfo {
  public enum Type {
    /** `a` */
    SIMPLE,
    /** `a = 1` */
    PREDEFINED,
    /** `*a` */
    ARRAY,
    /** `a:` */
    KEYREQ,
    /** `a: 1` */
    NAMED,
    /** `**a` */
    HASH,
    /** `&b` */
    BLOCK,
    /** A block parameter that must be given; the stand-in parser never makes one. */
    BLOCK_REQUIRED,
    /** `...`, which forwards every argument. */
    CAPTURE
  }

  private final String myName;
  private final Type myType;

  public ArgumentInfo(@NotNull String name, @NotNull Type type) {
    myName = name;
    myType = type;
  }

  /** The name without prefix or colon; empty for an anonymous `*`, `**`, `&` or `...`. */
  public @NotNull String getName() {
    return myName;
  }

  public @NotNull Type getType() {
    return myType;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ArgumentInfo other && myName.equals(other.myName) && myType == other.myType;
  }

  @Override
  public int hashCode() {
    return Objects.hash(myName, myType);
  }

  @Override
  public String toString() {
    return myType + " " + myName;
  }
}

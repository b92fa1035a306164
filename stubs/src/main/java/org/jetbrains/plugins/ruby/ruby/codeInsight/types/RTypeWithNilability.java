// Stand-in for the Ruby support's RTypeWithNilability: a type together with whether the value may also be nil.
package org.jetbrains.plugins.ruby.ruby.codeInsight.types;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class RTypeWithNilability implements RType {
  private final RType myType;
  private final boolean myNilable;

  public RTypeWithNilability(@NotNull RType type, boolean nilable) {
    myType = type;
    myNilable = nilable;
  }

  public @NotNull RType getType() {
    return myType;
  }

  public boolean isNilable() {
    return myNilable;
  }

  @Override
  public @NotNull String getPresentableName() {
    return myType.getPresentableName() + (myNilable ? "?" : "");
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof RTypeWithNilability other && myNilable == other.myNilable && myType.equals(other.myType);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myType, myNilable);
  }

  @Override
  public String toString() {
    return getPresentableName();
  }
}

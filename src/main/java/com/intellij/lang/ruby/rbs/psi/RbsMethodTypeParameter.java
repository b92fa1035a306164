/*
 * Immutable value describing a method type parameter by name and optional upper bound, with value
 * equality and a stub serialization pair. serialize writes the name and then the bound, and
 * deserialize reads them in that same order, so the two methods must change together.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignatureSerializationUtil;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsMethodTypeParameter {
  private final String myName;
  /**
   * Null means the parameter has no upper bound; equals and hashCode treat two null bounds as
   * equal.
   */
  @Nullable private final RbsTypeSignature myUpperBound;

  public RbsMethodTypeParameter(@NotNull String name, @Nullable RbsTypeSignature upperBound) {
    myName = name;
    myUpperBound = upperBound;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if (this == other) return true;
    if (other == null || getClass() != other.getClass()) return false;

    RbsMethodTypeParameter parameter = (RbsMethodTypeParameter)other;
    return myName.equals(parameter.myName) && Objects.equals(myUpperBound, parameter.myUpperBound);
  }

  public @NotNull String getName() {
    return myName;
  }

  public @Nullable RbsTypeSignature getUpperBound() {
    return myUpperBound;
  }

  @Override
  public int hashCode() {
    // Combines the same fields that equals compares; a null bound contributes 0, so a parameter
    // without a bound hashes to 31 times its name's hash.
    return 31 * myName.hashCode() + Objects.hashCode(myUpperBound);
  }

  @Override
  public @NotNull String toString() {
    return "RbsTypeParameter{" + "myName='" + myName + '\'' + ", myUpperBound=" + myUpperBound + '}';
  }

  public static @NotNull RbsMethodTypeParameter deserialize(@NotNull StubInputStream dataStream) throws IOException {
    // readNameString may yield null; requireNonNull turns that into a NullPointerException instead
    // of building a parameter with a null name.
    String name = Objects.requireNonNull(dataStream.readNameString());
    RbsTypeSignature upperBound = RbsTypeSignatureSerializationUtil.deserializeNullable(dataStream);
    return new RbsMethodTypeParameter(name, upperBound);
  }

  public static void serialize(@NotNull RbsMethodTypeParameter typeVariable, @NotNull StubOutputStream dataStream) throws IOException {
    dataStream.writeName(typeVariable.myName);
    RbsTypeSignatureSerializationUtil.serialize(typeVariable.myUpperBound, dataStream);
  }
}

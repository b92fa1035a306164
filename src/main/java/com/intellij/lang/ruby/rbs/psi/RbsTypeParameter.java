/*
 * Immutable value for one type parameter: its name, variance, unchecked flag, and an optional
 * upper bound and default type. The two static methods write it to a stub stream and read it back,
 * so they must keep the same field order. Equality and hashing cover all five fields, so two
 * instances read from the same data compare equal.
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

public final class RbsTypeParameter {

  private final String myName;
  private final RbsVariance myVariance;
  private final boolean myIsUnchecked;
  /**
   * Null when the parameter has no bound; it is written as a nullable signature, so the null
   * survives a stub round trip, as does a null default type.
   */
  private final @Nullable RbsTypeSignature myUpperBound;
  private final @Nullable RbsTypeSignature myDefaultType;

  public RbsTypeParameter(@NotNull String name,
                          @NotNull RbsVariance variance,
                          boolean isUnchecked,
                          @Nullable RbsTypeSignature upperBound,
                          @Nullable RbsTypeSignature defaultType) {
    myName = name;
    myVariance = variance;
    myIsUnchecked = isUnchecked;
    myUpperBound = upperBound;
    myDefaultType = defaultType;
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) return true;
    // The exact class check here works like instanceof because the class is final.
    if (o == null || getClass() != o.getClass()) return false;
    RbsTypeParameter parameter = (RbsTypeParameter)o;
    return myName.equals(parameter.myName) &&
           myVariance == parameter.myVariance &&
           myIsUnchecked == parameter.myIsUnchecked &&
           Objects.equals(myUpperBound, parameter.myUpperBound) &&
           Objects.equals(myDefaultType, parameter.myDefaultType);
  }

  public @Nullable RbsTypeSignature getDefaultType() {
    return myDefaultType;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @Nullable RbsTypeSignature getUpperBound() {
    return myUpperBound;
  }

  public @NotNull RbsVariance getVariance() {
    return myVariance;
  }

  public boolean isUnchecked() {
    return myIsUnchecked;
  }

  @Override
  public int hashCode() {
    // Mixes the same five fields as equals with the usual multiplier of 31; Objects.hashCode gives
    // 0 for a null bound or default.
    int result = myName.hashCode();
    result = 31 * result + myVariance.hashCode();
    result = 31 * result + Boolean.hashCode(myIsUnchecked);
    result = 31 * result + Objects.hashCode(myUpperBound);
    result = 31 * result + Objects.hashCode(myDefaultType);
    return result;
  }

  @Override
  public @NotNull String toString() {
    return "RbsTypeParameter{" +
           "myName='" + myName + '\'' +
           ", myVariance=" + myVariance +
           ", myIsUnchecked=" + myIsUnchecked +
           ", myUpperBound=" + myUpperBound +
           ", myDefaultType=" + myDefaultType +
           '}';
  }

  public static @NotNull RbsTypeParameter deserialize(@NotNull StubInputStream dataStream) throws IOException {
    // Reads in exactly the order serialize writes: name, variance name, unchecked flag, upper
    // bound, default type. Reordering either side breaks every read after that point.
    String name = Objects.requireNonNull(dataStream.readNameString());
    // Variance is stored by its enum constant name, so stub data holding a name with no matching
    // constant makes valueOf throw IllegalArgumentException.
    RbsVariance variance = RbsVariance.valueOf(dataStream.readNameString());
    boolean isUnchecked = dataStream.readBoolean();
    RbsTypeSignature upperBound = RbsTypeSignatureSerializationUtil.deserializeNullable(dataStream);
    RbsTypeSignature defaultType = RbsTypeSignatureSerializationUtil.deserializeNullable(dataStream);
    return new RbsTypeParameter(name, variance, isUnchecked, upperBound, defaultType);
  }

  public static void serialize(@NotNull RbsTypeParameter typeVariable, @NotNull StubOutputStream dataStream) throws IOException {
    dataStream.writeName(typeVariable.myName);
    // name() yields the exact constant name that valueOf expects when it is read back.
    dataStream.writeName(typeVariable.myVariance.name());
    dataStream.writeBoolean(typeVariable.myIsUnchecked);
    RbsTypeSignatureSerializationUtil.serialize(typeVariable.myUpperBound, dataStream);
    RbsTypeSignatureSerializationUtil.serialize(typeVariable.myDefaultType, dataStream);
  }
}

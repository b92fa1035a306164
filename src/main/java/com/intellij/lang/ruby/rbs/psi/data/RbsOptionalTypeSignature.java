/*
 * Wraps one type signature to mark it optional, printed with a trailing question mark. The inner
 * signature is serialized and deserialized through RbsTypeSignatureSerializationUtil, so any kind
 * of signature can be nested. apply rebuilds the wrapper around the transformed inner signature.
 */
package com.intellij.lang.ruby.rbs.psi.data;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsOptionalTypeSignature implements RbsTypeSignature {
  static final int TAG = 6;

  static final Serializer<RbsOptionalTypeSignature> SERIALIZER =
    (typeSignature, dataStream) -> RbsTypeSignatureSerializationUtil.serialize(typeSignature.myTypeSignature, dataStream);

  static final Deserializer<RbsOptionalTypeSignature> DESERIALIZER =
    dataStream -> new RbsOptionalTypeSignature(RbsTypeSignatureSerializationUtil.deserialize(dataStream));

  private final RbsTypeSignature myTypeSignature;

  public RbsOptionalTypeSignature(@NotNull RbsTypeSignature typeSignature) {
    myTypeSignature = typeSignature;
  }

  @Override
  public void accept(@NotNull RbsTypeSignatureVisitor visitor) {
    visitor.visitOptionalTypeSignature(this);
  }

  @Override
  public @NotNull RbsOptionalTypeSignature apply(@NotNull Function<RbsTypeSignature, RbsTypeSignature> fun) {
    // Only the inner signature is passed through apply, and the result is always wrapped again, so
    // optionality survives the transformation.
    return new RbsOptionalTypeSignature(myTypeSignature.apply(fun));
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    // The exact class check, together with the final class, keeps equality symmetric. Two wrappers
    // are equal exactly when their inner signatures are equal.
    if (obj == null || getClass() != obj.getClass()) return false;
    RbsOptionalTypeSignature that = (RbsOptionalTypeSignature)obj;
    return myTypeSignature.equals(that.myTypeSignature);
  }

  @Override
  public int getTag() {
    return TAG;
  }

  public @NotNull RbsTypeSignature getTypeSignature() {
    return myTypeSignature;
  }

  @Override
  public int hashCode() {
    return myTypeSignature.hashCode();
  }

  @Override
  public @NotNull String toString() {
    // For example, an inner signature printed as Integer gives "Integer?".
    return String.format("%s?", myTypeSignature);
  }
}

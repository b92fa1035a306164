/*
 * Wraps a single type signature as a singleton type. Its SERIALIZER and DESERIALIZER write and
 * read only the inner signature, and the matching TAG lets the outer serialization pick this
 * deserializer. apply, equals, hashCode and toString all delegate to the wrapped signature.
 */
package com.intellij.lang.ruby.rbs.psi.data;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsSingletonTypeSignature implements RbsTypeSignature {
  static final int TAG = 11;

  static final RbsTypeSignature.Serializer<RbsSingletonTypeSignature> SERIALIZER =
    (signature, dataStream) -> {
      RbsTypeSignatureSerializationUtil.serialize(signature.myTypeSignature, dataStream);
    };

  static final RbsTypeSignature.Deserializer<RbsSingletonTypeSignature> DESERIALIZER =
    dataStream -> {
      var type = RbsTypeSignatureSerializationUtil.deserialize(dataStream);
      return new RbsSingletonTypeSignature(type);
    };

  private final @NotNull RbsTypeSignature myTypeSignature;

  public RbsSingletonTypeSignature(@NotNull RbsTypeSignature typeSignature) {
    myTypeSignature = typeSignature;
  }

  @Override
  public void accept(@NotNull RbsTypeSignatureVisitor visitor) {
    visitor.visitSingletonTypeSignature(this);
  }

  @Override
  public @NotNull RbsTypeSignature apply(@NotNull Function<RbsTypeSignature, @NotNull RbsTypeSignature> fun) {
    // Only the inner signature is transformed; the result is always rewrapped in a new singleton.
    return new RbsSingletonTypeSignature(myTypeSignature.apply(fun));
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    RbsSingletonTypeSignature that = (RbsSingletonTypeSignature)obj;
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
    // Shares its hash with the wrapped signature, while equals still tells the two apart by class.
    return myTypeSignature.hashCode();
  }

  @Override
  public @NotNull String toString() {
    // An inner signature printing as Foo yields "singleton(Foo)".
    return String.format("singleton(%s)", myTypeSignature);
  }
}

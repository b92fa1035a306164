/*
 * Represents the nil literal as a single shared instance with a private constructor. Because it
 * has no state, serialization writes nothing and deserialization returns INSTANCE, so identity is
 * enough for equals.
 */
package com.intellij.lang.ruby.rbs.psi.data;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsNilLiteralSignature implements RbsLiteralSignature {
  public static final RbsNilLiteralSignature INSTANCE = new RbsNilLiteralSignature();

  static final int TAG = 5;

  static final Serializer<RbsNilLiteralSignature> SERIALIZER = (typeSignature, dataStream) -> {
  };

  static final Deserializer<RbsNilLiteralSignature> DESERIALIZER = dataStream -> INSTANCE;

  private RbsNilLiteralSignature() {
  }

  @Override
  public void accept(@NotNull RbsTypeSignatureVisitor visitor) {
    visitor.visitNilLiteralSignature(this);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    return this == obj;
  }

  @Override
  public int getTag() {
    return TAG;
  }

  @Override
  public int hashCode() {
    // A constant hash fits identity equality, since only INSTANCE can exist.
    return 0;
  }

  @Override
  public @NotNull String toString() {
    return "nil";
  }
}

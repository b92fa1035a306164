/*
 * Immutable signature for a reference to a type variable, made of a reference kind, a name and a
 * position. Its serializer and deserializer, registered under tag 15, write and read these three
 * values in the same order. equals and hashCode use all three fields, while toString prints only
 * the name, so two references that print alike can still be unequal. It has no child signatures,
 * so apply just passes the signature itself to the function.
 */
package com.intellij.lang.ruby.rbs.psi.data;

import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.util.Objects;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsTypeVariableReferenceSignature implements RbsTypeSignature {
  final static int TAG = 15;

  final static Serializer<RbsTypeVariableReferenceSignature>
    SERIALIZER = (signature, dataStream) -> {
    // The write order (kind, name, position) must match the read order in DESERIALIZER, or the
    // fields are read into the wrong places.
    dataStream.writeName(signature.myReferenceType.name());
    dataStream.writeName(signature.myName);
    dataStream.writeVarInt(signature.myPosition);
  };
  final static Deserializer<RbsTypeVariableReferenceSignature>
    DESERIALIZER = dataStream -> {
    // The kind is stored as its enum constant name, so renaming a constant makes Enum.valueOf
    // throw IllegalArgumentException on data written earlier.
    var referenceType = ReferenceType.valueOf(dataStream.readNameString());
    var name = Objects.requireNonNull(dataStream.readNameString());
    var position = dataStream.readVarInt();
    return new RbsTypeVariableReferenceSignature(referenceType, name, position);
  };
  private final ReferenceType myReferenceType;
  private final String myName;
  private final int myPosition;

  public RbsTypeVariableReferenceSignature(@NotNull ReferenceType referenceType, @NotNull String name, int position) {
    myReferenceType = referenceType;
    myName = name;
    myPosition = position;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    RbsTypeVariableReferenceSignature other = (RbsTypeVariableReferenceSignature)obj;
    return myReferenceType == other.myReferenceType &&
           myName.equals(other.myName) &&
           myPosition == other.myPosition;
  }

  @Override
  public int getTag() {
    return TAG;
  }

  @Override
  public int hashCode() {
    // Combines all three fields compared in equals, so equal signatures always get equal hashes.
    int result = myReferenceType.hashCode();
    result = 31 * result + myName.hashCode();
    result = 31 * result + myPosition;
    return result;
  }

  @Override
  public @NotNull String toString() {
    // Only the name is printed, so references that differ in kind or position print the same.
    return myName;
  }

  @Override
  public void accept(@NotNull RbsTypeSignatureVisitor visitor) {
    visitor.visitTypeVariableReferenceSignature(this);
  }

  @Override
  public @NotNull RbsTypeSignature apply(@NotNull Function<RbsTypeSignature, RbsTypeSignature> fun) {
    // As a leaf signature there is nothing to recurse into, so the function is applied exactly
    // once, to this signature.
    return fun.apply(this);
  }

  public @NotNull String getName() {
    return myName;
  }

  public int getPosition() {
    return myPosition;
  }

  public @NotNull ReferenceType getReferenceType() {
    return myReferenceType;
  }

  /**
   * The constant names are written to stub streams, so they form part of the stored format.
   */
  public enum ReferenceType {
    CONTAINER_VARIABLE,
    METHOD_VARIABLE,
    TYPE_ALIAS_VARIABLE
  }
}

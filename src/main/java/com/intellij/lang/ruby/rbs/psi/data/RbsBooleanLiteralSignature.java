/*
 * Immutable type signature for a boolean literal. Its tag and serializer pair let the shared
 * signature serialization write and read it as a single boolean. Equality compares the class and
 * the value.
 */
package com.intellij.lang.ruby.rbs.psi.data;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsBooleanLiteralSignature implements RbsLiteralSignature {

  /**
   * Tags seen among the signature kinds are 0 here, 1 for integer literals, 2 for intersections
   * and 3 for keywords.
   */
  static final int TAG = 0;
  /**
   * The serializer writes only the boolean, so the deserializer reads exactly one boolean back.
   */
  static final RbsTypeSignature.Serializer<RbsBooleanLiteralSignature> SERIALIZER =
    (signature, dataStream) -> dataStream.writeBoolean(signature.myLiteral);
  static final RbsTypeSignature.Deserializer<RbsBooleanLiteralSignature> DESERIALIZER =
    dataStream -> new RbsBooleanLiteralSignature(dataStream.readBoolean());

  private final boolean myLiteral;

  public RbsBooleanLiteralSignature(final boolean literal) {
    myLiteral = literal;
  }

  @Override
  public void accept(final @NotNull RbsTypeSignatureVisitor visitor) {
    visitor.visitBooleanLiteralSignature(this);
  }

  @Override
  public boolean equals(final @Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    final RbsBooleanLiteralSignature other = (RbsBooleanLiteralSignature)obj;
    return this.myLiteral == other.myLiteral;
  }

  public boolean getLiteral() {
    return myLiteral;
  }

  @Override
  public int getTag() {
    return TAG;
  }

  @Override
  public int hashCode() {
    // Maps true to 1 and false to 0, which agrees with equals because equals compares only
    // myLiteral.
    return myLiteral ? 1 : 0;
  }

  @Override
  public @NotNull String toString() {
    return Boolean.toString(myLiteral);
  }
}

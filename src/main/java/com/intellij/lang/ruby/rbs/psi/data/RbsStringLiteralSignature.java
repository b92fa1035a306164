/*
 * Models a string literal type as an immutable value keyed only by its text; the tag and the
 * serializer pair let stubs store it, and accept routes it to visitStringLiteralSignature.
 */
package com.intellij.lang.ruby.rbs.psi.data;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * String literal type; the literal is the content between the quotes.
 */
public final class RbsStringLiteralSignature implements RbsLiteralSignature {
  /**
   * Must differ from every other kind's tag, as symbol literals use 13 and tuples 14, since the
   * tag selects the deserializer.
   */
  static final int TAG = 12;

  /**
   * Only the text is written, and DESERIALIZER reads it back in the same form.
   */
  static final RbsTypeSignature.Serializer<RbsStringLiteralSignature> SERIALIZER =
    (signature, dataStream) -> dataStream.writeUTFFast(signature.myLiteral);

  static final RbsTypeSignature.Deserializer<RbsStringLiteralSignature> DESERIALIZER =
    dataStream -> new RbsStringLiteralSignature(dataStream.readUTFFast());

  private final String myLiteral;

  public RbsStringLiteralSignature(final @NotNull String literal) {
    myLiteral = literal;
  }

  @Override
  public void accept(final @NotNull RbsTypeSignatureVisitor visitor) {
    visitor.visitStringLiteralSignature(this);
  }

  @Override
  public boolean equals(final @Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    final RbsStringLiteralSignature other = (RbsStringLiteralSignature)obj;
    return myLiteral.equals(other.myLiteral);
  }

  public @NotNull String getLiteral() {
    return myLiteral;
  }

  @Override
  public int getTag() {
    return TAG;
  }

  @Override
  public int hashCode() {
    return myLiteral.hashCode();
  }

  /**
   * The literal foo renders as "foo"; its text is wrapped as it stands.
   */
  @Override
  public @NotNull String toString() {
    return "\"" + myLiteral + "\"";
  }
}

/*
 * Immutable type signature for an integer literal of any size, held as a BigInteger. It is
 * serialized as a length-prefixed byte array and compared by numeric value.
 */
package com.intellij.lang.ruby.rbs.psi.data;

import java.math.BigInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsIntegerLiteralSignature implements RbsLiteralSignature {

  static final int TAG = 1;
  static final RbsTypeSignature.Serializer<RbsIntegerLiteralSignature> SERIALIZER = (signature, dataStream) -> {
    // toByteArray gives minimal big-endian two's-complement bytes; for example, 255 becomes the
    // two bytes 0x00 0xFF, so the sign survives the round trip.
    final byte[] bytes = signature.myLiteral.toByteArray();
    dataStream.writeVarInt(bytes.length);
    dataStream.write(bytes);
  };
  static final RbsTypeSignature.Deserializer<RbsIntegerLiteralSignature> DESERIALIZER = dataStream -> {
    // The length is read before the bytes, in the same order the serializer wrote them, so the
    // BigInteger is rebuilt from exactly that many bytes.
    final int length = dataStream.readVarInt();
    final BigInteger literal = new BigInteger(dataStream.readNBytes(length));
    return new RbsIntegerLiteralSignature(literal);
  };

  private final BigInteger myLiteral;

  public RbsIntegerLiteralSignature(final @NotNull BigInteger literal) {
    myLiteral = literal;
  }

  @Override
  public void accept(final @NotNull RbsTypeSignatureVisitor visitor) {
    visitor.visitIntegerLiteralSignature(this);
  }

  @Override
  public boolean equals(final @Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    final RbsIntegerLiteralSignature other = (RbsIntegerLiteralSignature)obj;
    return this.myLiteral.equals(other.myLiteral);
  }

  public @NotNull BigInteger getLiteral() {
    return myLiteral;
  }

  @Override
  public int getTag() {
    return TAG;
  }

  @Override
  public int hashCode() {
    // Delegates to BigInteger, just as equals does, so equal values always give equal hashes.
    return myLiteral.hashCode();
  }

  @Override
  public @NotNull String toString() {
    return myLiteral.toString();
  }
}

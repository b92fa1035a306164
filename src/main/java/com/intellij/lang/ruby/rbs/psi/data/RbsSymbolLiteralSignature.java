package com.intellij.lang.ruby.rbs.psi.data;

import com.intellij.lang.ruby.rbs.util.RbsNamingConventionUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Symbol literal type; the literal is the symbol's name without the leading colon or quotes, so
 * :foo, :"foo" and a record key foo: are the same symbol.
 */
public final class RbsSymbolLiteralSignature implements RbsLiteralSignature {
  /**
   * This tag picks the deserializer when a stub is read back, so it must stay unique among
   * signature kinds and unchanged.
   */
  static final int TAG = 13;

  static final RbsTypeSignature.Serializer<RbsSymbolLiteralSignature> SERIALIZER =
    (signature, dataStream) -> dataStream.writeUTFFast(signature.myLiteral);

  static final RbsTypeSignature.Deserializer<RbsSymbolLiteralSignature> DESERIALIZER =
    dataStream -> new RbsSymbolLiteralSignature(dataStream.readUTFFast());

  private final String myLiteral;

  /**
   * The name is expected without the leading colon, because toString adds one.
   */
  public RbsSymbolLiteralSignature(final @NotNull String literal) {
    myLiteral = literal;
  }

  @Override
  public void accept(final @NotNull RbsTypeSignatureVisitor visitor) {
    visitor.visitSymbolLiteralSignature(this);
  }

  /**
   * Only the name counts, so :foo, :"foo" and the key foo: are equal, while a string literal with
   * the same text never is.
   */
  @Override
  public boolean equals(final @Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    final RbsSymbolLiteralSignature other = (RbsSymbolLiteralSignature)obj;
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

  @Override
  public @NotNull String toString() {
    // A name that is not a plain symbol, such as "foo bar", needs the quoted form.
    String symbol = ":" + myLiteral;
    return RbsNamingConventionUtils.isValidSymbolName(symbol) ? symbol : ":\"%s\"".formatted(myLiteral);
  }
}

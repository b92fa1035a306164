/*
 * Enumerates RBS keyword types as constants, serialized by constant name and printed in lower
 * case. Keywords have no nested signatures, so apply just hands the keyword to fun.
 */
package com.intellij.lang.ruby.rbs.psi.data;

import com.intellij.util.containers.ContainerUtil;

import java.util.Locale;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum RbsKeywordTypeSignature implements RbsTypeSignature {
  BOOL, BOT, CLASS, INSTANCE, SELF, TOP, UNTYPED, VOID, __TODO__;

  static final int TAG = 3;
  /**
   * The deserializer uses valueOf on the stored name, so a name that matches no constant throws
   * IllegalArgumentException.
   */
  static final RbsTypeSignature.Serializer<RbsKeywordTypeSignature> SERIALIZER = (signature, dataStream) -> dataStream.writeName(signature.name());
  static final RbsTypeSignature.Deserializer<RbsKeywordTypeSignature> DESERIALIZER = dataStream -> valueOf(dataStream.readNameString());

  @Override
  public void accept(final @NotNull RbsTypeSignatureVisitor visitor) {
    visitor.visitKeywordTypeSignature(this);
  }

  @Override
  public @NotNull RbsTypeSignature apply(final @NotNull Function<RbsTypeSignature, RbsTypeSignature> fun) {
    return fun.apply(this);
  }

  @Override
  public int getTag() {
    return TAG;
  }

  @Override
  public @NotNull String toString() {
    // For example, UNTYPED prints as "untyped" and __TODO__ prints as "__todo__".
    return name().toLowerCase(Locale.ROOT);
  }

  public static @Nullable RbsKeywordTypeSignature forName(final @NotNull String name) {
    // Matching ignores case, and the method returns null instead of throwing when no constant
    // matches.
    return ContainerUtil.find(values(), keyword -> keyword.name().equalsIgnoreCase(name));
  }
}

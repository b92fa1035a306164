/*
 * Represents a tuple type as an immutable value holding an ordered copy of its member signatures.
 * Stubs store it as a list whose members each go through RbsTypeSignatureSerializationUtil, so
 * tuples can nest to any depth. apply rebuilds it with transformed members, and equality, hashing
 * and rendering all follow the member list.
 */
package com.intellij.lang.ruby.rbs.psi.data;

import com.intellij.lang.ruby.rbs.psi.tree.RbsSerializationUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tuple type "[A, B]": a fixed-length array whose members keep their positions, so they are
 * neither flattened nor deduplicated.
 */
public final class RbsTupleTypeSignature implements RbsTypeSignature {
  /**
   * Tag 14 tells the reader to use DESERIALIZER; it must stay unique among signature kinds.
   */
  static final int TAG = 14;

  static final RbsTypeSignature.Serializer<RbsTupleTypeSignature> SERIALIZER = (signature, dataStream) ->
    RbsSerializationUtil.serializeList(signature.myTypeSignatures, dataStream, RbsTypeSignatureSerializationUtil::serialize);

  static final RbsTypeSignature.Deserializer<RbsTupleTypeSignature> DESERIALIZER = dataStream ->
    new RbsTupleTypeSignature(RbsSerializationUtil.deserializeList(dataStream, RbsTypeSignatureSerializationUtil::deserialize));

  private final List<RbsTypeSignature> myTypeSignatures;

  public RbsTupleTypeSignature(final @NotNull List<RbsTypeSignature> typeSignatures) {
    // List.copyOf makes an immutable copy, so later edits to the caller's list do not reach the
    // tuple, and a null member throws.
    myTypeSignatures = List.copyOf(typeSignatures);
  }

  @Override
  public void accept(final @NotNull RbsTypeSignatureVisitor visitor) {
    visitor.visitTupleTypeSignature(this);
  }

  @Override
  public @NotNull RbsTupleTypeSignature apply(final @NotNull Function<RbsTypeSignature, RbsTypeSignature> fun) {
    // The tuple stays in place and only its members are transformed.
    return new RbsTupleTypeSignature(ContainerUtil.map(myTypeSignatures, member -> member.apply(fun)));
  }

  @Override
  public boolean equals(final @Nullable Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    final RbsTupleTypeSignature other = (RbsTupleTypeSignature)obj;
    // Position matters: [String, Integer] is not equal to [Integer, String].
    return myTypeSignatures.equals(other.myTypeSignatures);
  }

  @Override
  public int getTag() {
    return TAG;
  }

  /**
   * Returns the immutable copy, so callers cannot change the tuple through it.
   */
  public @NotNull List<RbsTypeSignature> getTypeSignatures() {
    return myTypeSignatures;
  }

  @Override
  public int hashCode() {
    return myTypeSignatures.hashCode();
  }

  @Override
  public @NotNull String toString() {
    // RBS writes the empty tuple with a space, "[ ]".
    return myTypeSignatures.isEmpty() ? "[ ]" : "[%s]".formatted(StringUtil.join(myTypeSignatures, ", "));
  }
}

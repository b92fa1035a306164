package com.intellij.lang.ruby.rbs.psi.data;

import com.intellij.lang.ruby.rbs.psi.tree.RbsSerializationUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Union type "A | B". Built only through of, so it always has at least two distinct members and
 * never directly contains another union.
 */
public final class RbsUnionTypeSignature implements RbsTypeSignature {
  /**
   * This tag picks the deserializer when a stub is read back, so it must stay unique among
   * signature kinds and unchanged.
   */
  static final int TAG = 16;

  static final RbsTypeSignature.Serializer<RbsUnionTypeSignature> SERIALIZER = (signature, dataStream) ->
    RbsSerializationUtil.serializeList(signature.myTypeSignatures, dataStream, RbsTypeSignatureSerializationUtil::serialize);

  /**
   * The union is rebuilt directly, not through of, because the stored list was already flattened
   * and deduplicated when it was written.
   */
  static final RbsTypeSignature.Deserializer<RbsUnionTypeSignature> DESERIALIZER = dataStream -> {
    final List<RbsTypeSignature> types = RbsSerializationUtil.deserializeList(dataStream, RbsTypeSignatureSerializationUtil::deserialize);
    return new RbsUnionTypeSignature(types);
  };

  private final List<RbsTypeSignature> myTypeSignatures;

  /**
   * The constructor is private so that of is the only way in; it relies on receiving at least two
   * distinct members, none of them a union.
   */
  private RbsUnionTypeSignature(final @NotNull Collection<RbsTypeSignature> typeSignatures) {
    myTypeSignatures = List.copyOf(typeSignatures);
  }

  @Override
  public void accept(final @NotNull RbsTypeSignatureVisitor visitor) {
    visitor.visitUnionTypeSignature(this);
  }

  /**
   * Here fun reaches only the members, not the union itself. The untyped fallback would need an
   * empty member list, which of never builds. Folding pairwise still flattens a member that turns
   * into a union.
   */
  @Override
  public @NotNull RbsTypeSignature apply(final @NotNull Function<RbsTypeSignature, RbsTypeSignature> fun) {
    // Rebuilt through of, so members that become equal collapse and the union may shrink to a
    // single type.
    return myTypeSignatures.stream().map(member -> member.apply(fun)).reduce(RbsUnionTypeSignature::of)
      .orElse(RbsKeywordTypeSignature.UNTYPED);
  }

  @Override
  public boolean equals(final @Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    final RbsUnionTypeSignature other = (RbsUnionTypeSignature)obj;
    // Member order counts, as for intersections.
    return myTypeSignatures.equals(other.myTypeSignatures);
  }

  @Override
  public int getTag() {
    return TAG;
  }

  public @NotNull List<RbsTypeSignature> getTypeSignatures() {
    return myTypeSignatures;
  }

  @Override
  public int hashCode() {
    return myTypeSignatures.hashCode();
  }

  @Override
  public @NotNull String toString() {
    return StringUtil.join(myTypeSignatures, " | ");
  }

  /**
   * For example, of(A, A | B) gives A | B, and of(A, A) gives A.
   */
  public static @NotNull RbsTypeSignature of(final @NotNull RbsTypeSignature first, final @NotNull RbsTypeSignature second) {
    // Two inputs never give an empty result.
    return of(List.of(first, second)).orElseThrow();
  }

  /**
   * For example, [A | B, C, A] gives A | B | C, and an empty collection gives an empty result. One
   * level of flattening suffices because a union never holds another union.
   */
  public static @NotNull Optional<RbsTypeSignature> of(final @NotNull Collection<? extends RbsTypeSignature> typeSignatures) {
    // Nested unions are flattened; duplicates are dropped while keeping the first occurrence
    final Set<RbsTypeSignature> signatures = typeSignatures.stream().<RbsTypeSignature>mapMulti((signature, consumer) -> {
      if (signature instanceof RbsUnionTypeSignature unionTypeSignature) {
        unionTypeSignature.myTypeSignatures.forEach(consumer);
      }
      else {
        consumer.accept(signature);
      }
    }).collect(Collectors.toCollection(LinkedHashSet::new));
    // One member is returned unwrapped, and no members gives an empty result.
    return signatures.size() > 1 ? Optional.of(new RbsUnionTypeSignature(signatures)) :
           Optional.ofNullable(ContainerUtil.getOnlyItem(signatures));
  }
}

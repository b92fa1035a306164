/*
 * Represents an RBS intersection type such as A & B. The of factories flatten nested
 * intersections, drop duplicates, and collapse to the lone member when only one remains. apply
 * maps every member and folds the results back through of, so mapping can shrink an intersection
 * or turn it into a plain signature. Serialization writes the member list through the shared list
 * helpers, and each member goes through its own tagged serializer.
 */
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

public final class RbsIntersectionTypeSignature implements RbsTypeSignature {

  static final int TAG = 2;
  static final RbsTypeSignature.Serializer<RbsIntersectionTypeSignature> SERIALIZER = (signature, dataStream) ->
    RbsSerializationUtil.serializeList(signature.myTypeSignatures, dataStream, RbsTypeSignatureSerializationUtil::serialize);
  static final RbsTypeSignature.Deserializer<RbsIntersectionTypeSignature> DESERIALIZER = dataStream -> {
    final List<RbsTypeSignature> types = RbsSerializationUtil.deserializeList(dataStream, RbsTypeSignatureSerializationUtil::deserialize);
    return new RbsIntersectionTypeSignature(types);
  };

  private final List<RbsTypeSignature> myTypeSignatures;

  private RbsIntersectionTypeSignature(final @NotNull Collection<RbsTypeSignature> typeSignatures) {
    // List.copyOf keeps the iteration order of the incoming collection, which is first-seen order
    // when of passes its LinkedHashSet, and it yields an unmodifiable list.
    myTypeSignatures = List.copyOf(typeSignatures);
  }

  @Override
  public void accept(final @NotNull RbsTypeSignatureVisitor visitor) {
    visitor.visitIntersectionTypeSignature(this);
  }

  @Override
  public @NotNull RbsTypeSignature apply(final @NotNull Function<RbsTypeSignature, RbsTypeSignature> fun) {
    // Example: members [A, B] with fun mapping B to A reduce to of(A, A), which is the set {A}, so
    // the result is A rather than an intersection. With no members the reduce is empty, and
    // UNTYPED is returned.
    return myTypeSignatures.stream().map(member -> member.apply(fun)).reduce(RbsIntersectionTypeSignature::of)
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

    final RbsIntersectionTypeSignature other = (RbsIntersectionTypeSignature)obj;
    // The comparison depends on order, so A & B and B & A are not equal.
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
    // Members are joined with " & ", so [A, B, C] prints as "A & B & C".
    return StringUtil.join(myTypeSignatures, " & ");
  }

  public static @NotNull RbsTypeSignature of(final @NotNull RbsTypeSignature first, final @NotNull RbsTypeSignature second) {
    // orElseThrow cannot fire here, because two inputs always leave at least one signature after
    // de-duplication.
    return of(List.of(first, second)).orElseThrow();
  }

  public static @NotNull Optional<RbsTypeSignature> of(final @NotNull Collection<? extends RbsTypeSignature> typeSignatures) {
    // Nested intersections are flattened; duplicates are dropped while keeping order
    final Set<RbsTypeSignature> signatures = typeSignatures.stream().<RbsTypeSignature>mapMulti((signature, consumer) -> {
      // Only one level is unpacked here, and members of an intersection built by of are already
      // flat.
      if (signature instanceof RbsIntersectionTypeSignature intersectionTypeSignature) {
        intersectionTypeSignature.myTypeSignatures.forEach(consumer);
      }
      else {
        consumer.accept(signature);
      }
    }).collect(Collectors.toCollection(LinkedHashSet::new));

    // Examples: [A, A & B, C] gives the set {A, B, C} and a new intersection; [A, A] gives {A},
    // which is returned as A itself; an empty input gives Optional.empty.
    return signatures.size() > 1 ? Optional.of(new RbsIntersectionTypeSignature(signatures)) :
           Optional.ofNullable(ContainerUtil.getOnlyItem(signatures));
  }
}

/*
 * Holds an explicit reference to an interface or type alias as a fully qualified name plus its
 * type arguments, with no use clauses or container to resolve against. Instances are built
 * directly or read back by DESERIALIZER, and SERIALIZER writes the same two parts. apply rebuilds
 * the signature from its arguments upward, and equals and hashCode compare the normalized name
 * with the argument list.
 */
package com.intellij.lang.ruby.rbs.psi.data;

import com.intellij.lang.ruby.rbs.psi.tree.RbsSerializationUtil;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.lang.ruby.rbs.util.RbsNamingConventionUtils;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This signature represents explicit references to RBS-declared interfaces or type aliases, such as {@code ::ClassName},
 * {@code ClassName}, {@code mod_name::ClassName}, and {@code ::mod_name::ClassName}.
 *
 * @see RbsQualifiedNameReferenceSignature
 */
public final class RbsQualifiedNameTypeSignature implements RbsTypeSignature {
  static final int TAG = 9;

  /**
   * The fields are written as the name first, then the argument list, and DESERIALIZER reads them
   * back in this same order, so the two must change together.
   */
  static final RbsTypeSignature.Serializer<RbsQualifiedNameTypeSignature> SERIALIZER = (signature, dataStream) -> {
    Fqn.serialize(signature.myFqn, dataStream);
    RbsSerializationUtil.serializeList(signature.myTypeArgumentSignatures, dataStream, RbsTypeSignatureSerializationUtil::serialize);
  };

  static final RbsTypeSignature.Deserializer<RbsQualifiedNameTypeSignature> DESERIALIZER = dataStream -> {
    Fqn fqn = Fqn.deserialize(dataStream);
    List<RbsTypeSignature> typeArguments =
      RbsSerializationUtil.deserializeList(dataStream, RbsTypeSignatureSerializationUtil::deserialize);
    return new RbsQualifiedNameTypeSignature(fqn, typeArguments);
  };

  private final Fqn myFqn;
  private final List<RbsTypeSignature> myTypeArgumentSignatures;

  public RbsQualifiedNameTypeSignature(@NotNull Fqn fqn) {
    this(fqn, Collections.emptyList());
  }

  public RbsQualifiedNameTypeSignature(@NotNull Fqn fqn, @NotNull List<RbsTypeSignature> typeArgumentSignatures) {
    // Normalizing here means every instance, including deserialized ones, stores the normalized
    // name, so equals, hashCode and toString all work on that form.
    myFqn = fqn.normalize();
    // Copying the list keeps later changes to the caller's list from altering this signature or
    // its hash.
    myTypeArgumentSignatures = List.copyOf(typeArgumentSignatures);
  }

  @Override
  public void accept(@NotNull RbsTypeSignatureVisitor visitor) {
    visitor.visitQualifiedNameTypeSignature(this);
  }

  @Override
  public @NotNull RbsTypeSignature apply(@NotNull Function<@NotNull RbsTypeSignature, @NotNull RbsTypeSignature> fun) {
    // Each argument is transformed first, and then fun gets the rebuilt signature, which keeps the
    // same name; this makes the rewrite work bottom-up.
    return fun.apply(
      new RbsQualifiedNameTypeSignature(myFqn, ContainerUtil.map(myTypeArgumentSignatures, ts -> ts.apply(fun)))
    );
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    RbsQualifiedNameTypeSignature other = (RbsQualifiedNameTypeSignature)obj;
    return myFqn.equals(other.myFqn) && myTypeArgumentSignatures.equals(other.myTypeArgumentSignatures);
  }

  public @NotNull Fqn getFqn() {
    return myFqn;
  }

  @Override
  public int getTag() {
    return TAG;
  }

  public @NotNull List<RbsTypeSignature> getTypeArgumentSignatures() {
    return myTypeArgumentSignatures;
  }

  @Override
  public int hashCode() {
    int result = myFqn.hashCode();
    result = 31 * result + myTypeArgumentSignatures.hashCode();
    return result;
  }

  /**
   * Only the joined name is tested against the naming rules, so the type arguments never affect
   * the result.
   */
  public boolean isInterfaceReference() {
    return RbsNamingConventionUtils.isValidInterfaceName(myFqn.join());
  }

  public boolean isTypeAliasReference() {
    return RbsNamingConventionUtils.isValidTypeAliasName(myFqn.join());
  }

  @Override
  public @NotNull String toString() {
    // For example, a name joining to N with arguments A and B prints as N[A, B], and with no
    // arguments it prints as plain N.
    return myTypeArgumentSignatures.isEmpty()
           ? myFqn.join()
           : String.format("%s[%s]", myFqn.join(), StringUtil.join(myTypeArgumentSignatures, ", "));
  }
}

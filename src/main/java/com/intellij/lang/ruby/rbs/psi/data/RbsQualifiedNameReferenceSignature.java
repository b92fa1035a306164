package com.intellij.lang.ruby.rbs.psi.data;

import com.intellij.lang.ruby.rbs.psi.RbsContainerDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsTypeListOwner;
import com.intellij.lang.ruby.rbs.psi.RbsUseClauseType;
import com.intellij.lang.ruby.rbs.psi.tree.RbsSerializationUtil;
import com.intellij.lang.ruby.rbs.psi.util.RbsPsiUtil;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Qualified name references are expressions like {@code User[String]} or {@code my_lib::my_type}.
 */
public final class RbsQualifiedNameReferenceSignature implements RbsTypeSignature {
  /**
   * Tag written for this signature kind so the reader can choose DESERIALIZER; it must stay
   * distinct from every other signature's tag and stable across stored data.
   */
  static final int TAG = 8;

  /**
   * Field order here must match DESERIALIZER exactly: use-clause count, each clause, container
   * FQN, qualified name, then type arguments.
   */
  static final RbsTypeSignature.Serializer<RbsQualifiedNameReferenceSignature> SERIALIZER = (signature, dataStream) -> {
    List<RbsUseClauseType> useClauses = signature.getUseClauses();
    dataStream.writeVarInt(useClauses.size());
    for (RbsUseClauseType useClause : useClauses) {
      RbsUseClauseType.serialize(useClause, dataStream);
    }
    Fqn.serialize(signature.myContainerFqn, dataStream);
    dataStream.writeName(signature.myQualifiedName);
    RbsSerializationUtil.serializeList(signature.myTypeArgumentSignatures, dataStream, RbsTypeSignatureSerializationUtil::serialize);
  };

  static final RbsTypeSignature.Deserializer<RbsQualifiedNameReferenceSignature> DESERIALIZER = dataStream -> {
    int size = dataStream.readVarInt();
    List<RbsUseClauseType> useClauses = new ArrayList<>();
    for (int i = 0; i < size; i++) {
      useClauses.add(RbsUseClauseType.deserialize(dataStream));
    }
    Fqn containerFqn = Fqn.deserialize(dataStream);
    // The name is always written by SERIALIZER, so a null here means the stream is out of step and
    // fails at once.
    String qualifiedName = Objects.requireNonNull(dataStream.readNameString());
    List<RbsTypeSignature> typeArguments =
      RbsSerializationUtil.deserializeList(dataStream, RbsTypeSignatureSerializationUtil::deserialize);
    return new RbsQualifiedNameReferenceSignature(useClauses, containerFqn, qualifiedName, typeArguments);
  };

  /**
   * The {@code use} clauses in effect for the signature, in file order: the alias or import that
   * binds its name, if any, then the later wildcards, which may still take the name over.
   */
  private final List<RbsUseClauseType> myUseClauses;
  /**
   * The fully qualified name of the signature's containing class/module declaration, or {@link Fqn#INVALID} if it doesn't have one.
   */
  private final Fqn myContainerFqn;
  /**
   * The signature's qualified name.
   */
  private final String myQualifiedName;
  private final List<@NotNull RbsTypeSignature> myTypeArgumentSignatures;

  /**
   * Unlike the other constructor, this one assumes no containing decl & no use clauses.
   */
  public RbsQualifiedNameReferenceSignature(@NotNull Fqn fqn, @NotNull List<RbsTypeSignature> typeArgumentSignatures) {
    // The Fqn is flattened to its joined text, so it is later treated exactly like a name that was
    // written out in source.
    this(Collections.emptyList(), Fqn.INVALID, fqn.join(), typeArgumentSignatures);
  }

  public RbsQualifiedNameReferenceSignature(
    @NotNull List<RbsUseClauseType> useClauses,
    @NotNull Fqn containerFqn,
    @NotNull String qualifiedName,
    @NotNull List<RbsTypeSignature> typeArgumentSignatures
  ) {
    // Both lists are copied so the signature stays immutable and safe to use in equals and
    // hashCode after the caller's lists change.
    myUseClauses = List.copyOf(useClauses);
    myContainerFqn = containerFqn;
    myQualifiedName = qualifiedName;
    myTypeArgumentSignatures = List.copyOf(typeArgumentSignatures);
  }

  @Override
  public void accept(@NotNull RbsTypeSignatureVisitor visitor) {
    visitor.visitQualifiedNameReferenceSignature(this);
  }

  @Override
  public @NotNull RbsTypeSignature apply(@NotNull Function<@NotNull RbsTypeSignature, @NotNull RbsTypeSignature> fun) {
    // Type arguments are transformed first and fun is then applied to the rebuilt outer signature,
    // making this a bottom-up rewrite.
    return fun.apply(
      new RbsQualifiedNameReferenceSignature(
        myUseClauses,
        myContainerFqn,
        myQualifiedName,
        ContainerUtil.map(myTypeArgumentSignatures, typeArgument -> typeArgument.apply(fun))
      )
    );
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    RbsQualifiedNameReferenceSignature other = (RbsQualifiedNameReferenceSignature)obj;
    return myUseClauses.equals(other.myUseClauses) &&
           myContainerFqn.equals(other.myContainerFqn) &&
           myQualifiedName.equals(other.myQualifiedName) &&
           myTypeArgumentSignatures.equals(other.myTypeArgumentSignatures);
  }

  public @NotNull Fqn getContainerFqn() {
    return myContainerFqn;
  }

  public @NotNull String getQualifiedName() {
    return myQualifiedName;
  }

  @Override
  public int getTag() {
    return TAG;
  }

  public @NotNull List<RbsTypeSignature> getTypeArgumentSignatures() {
    return myTypeArgumentSignatures;
  }

  public @NotNull List<RbsUseClauseType> getUseClauses() {
    return myUseClauses;
  }

  @Override
  public int hashCode() {
    int result = myUseClauses.hashCode();
    result = 31 * result + myContainerFqn.hashCode();
    result = 31 * result + myQualifiedName.hashCode();
    result = 31 * result + myTypeArgumentSignatures.hashCode();
    return result;
  }

  @Override
  public @NotNull String toString() {
    return myTypeArgumentSignatures.isEmpty()
           ? myQualifiedName
           : String.format("%s[%s]", myQualifiedName, StringUtil.join(myTypeArgumentSignatures, ", "));
  }

  public static @NotNull RbsTypeSignature create(@NotNull PsiElement element, @NotNull String qualifiedName) {
    List<RbsUseClauseType> useClauses = new ArrayList<>();
    List<RbsTypeSignature> typeArgumentSignatures = Collections.emptyList();
    if (element instanceof RbsTypeListOwner typeListOwner) {
      typeArgumentSignatures = ContainerUtil.map(typeListOwner.getTypeListElements(), typeListElement -> typeListElement.getTypeSignature());
    }
    // For "a::B" the head is "a" and the suffix is "B"; for "B" the head is "B" and the suffix is
    // null.
    String name = ObjectUtils.coalesce(StringUtil.substringBefore(qualifiedName, "::"), qualifiedName);
    String suffix = StringUtil.substringAfter(qualifiedName, "::");
    // As in resolve, a later clause takes the name over an earlier one, so the clauses are walked
    // from the last: the first alias or import whose name matches the head binds it. Unless a later
    // wildcard may still take the name, which only the index can tell, it resolves the name right
    // away; else it is kept behind those wildcards, in file order, for later lookup.
    for (RbsUseClauseType useClause : ContainerUtil.reverse(RbsPsiUtil.getUseClauseTypes(element))) {
      Fqn target = switch (useClause) {
        case RbsUseClauseType.Alias alias when name.equals(alias.name()) -> alias.fqn();
        case RbsUseClauseType.Import importClause when name.equals(importClause.fqn().split().getName()) -> importClause.fqn();
        default -> null;
      };
      if (target != null) {
        // For an alias named "a" that points to X::Y and the name "a::B", this produces X::Y::B.
        Fqn fqn = suffix != null ? Fqn.concat(target, suffix) : target;
        if (useClauses.isEmpty()) return new RbsQualifiedNameReferenceSignature(fqn, typeArgumentSignatures);
        useClauses.addFirst(useClause);
        break;
      }
      if (useClause instanceof RbsUseClauseType.Wildcard wildcard) {
        useClauses.addFirst(wildcard);
      }
    }
    RbsContainerDeclarationElement containerDeclaration = PsiTreeUtil.getParentOfType(element, RbsContainerDeclarationElement.class);
    Fqn containerFqn = containerDeclaration != null ? containerDeclaration.getFqn() : Fqn.INVALID;
    // With nothing to resolve against, or for an absolute name, the name is taken as is
    if ((useClauses.isEmpty() && containerFqn == Fqn.INVALID) || qualifiedName.startsWith("::")) {
      return new RbsQualifiedNameReferenceSignature(Fqn.of(qualifiedName), typeArgumentSignatures);
    }
    else {
      // Resolution is deferred, so the raw name is kept with its wildcard clauses and enclosing
      // container for later lookup.
      return new RbsQualifiedNameReferenceSignature(useClauses, containerFqn, qualifiedName, typeArgumentSignatures);
    }
  }
}

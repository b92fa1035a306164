/*
 * Walks a type-signature tree depth-first and in pre-order: each override first passes the node to
 * visitTypeSignature and then sends the visitor into that node's child signatures. An implementer
 * can override visitTypeSignature alone to see every composite node and its descendants.
 * Overriding one of these methods without re-dispatching to the children stops descent below that
 * node.
 */
package com.intellij.lang.ruby.rbs.psi.data;

import org.jetbrains.annotations.NotNull;

public interface RbsRecursiveTypeSignatureVisitor extends RbsTypeSignatureVisitor {
  @Override
  default void visitIntersectionTypeSignature(@NotNull RbsIntersectionTypeSignature signature) {
    visitTypeSignature(signature);
    signature.getTypeSignatures().forEach(it -> it.accept(this));
  }

  @Override
  default void visitOptionalTypeSignature(@NotNull RbsOptionalTypeSignature signature) {
    visitTypeSignature(signature);
    signature.getTypeSignature().accept(this);
  }

  @Override
  default void visitProcTypeSignature(@NotNull RbsProcTypeSignature signature) {
    visitTypeSignature(signature);
    // Children are visited in a fixed order: parameter types, then the self type and block when
    // present, then the return type.
    signature.getParameters().forEach(it -> it.getTypeSignature().accept(this));

    var selfType = signature.getSelfTypeSignature();
    if (selfType != null) selfType.accept(this);

    var block = signature.getBlockTypeSignature();
    if (block != null) block.accept(this);

    signature.getReturnTypeSignature().accept(this);
  }

  @Override
  default void visitQualifiedNameReferenceSignature(@NotNull RbsQualifiedNameReferenceSignature signature) {
    visitTypeSignature(signature);
    signature.getTypeArgumentSignatures().forEach(it -> it.accept(this));
  }

  @Override
  default void visitQualifiedNameTypeSignature(@NotNull RbsQualifiedNameTypeSignature signature) {
    visitTypeSignature(signature);
    signature.getTypeArgumentSignatures().forEach(it -> it.accept(this));
  }

  @Override
  default void visitRecordTypeSignature(@NotNull RbsRecordTypeSignature signature) {
    visitTypeSignature(signature);
    // Only value types are visited; record keys are not passed to the visitor.
    signature.getValueTypeSignatures().forEach(it -> it.accept(this));
  }

  @Override
  default void visitSingletonTypeSignature(@NotNull RbsSingletonTypeSignature signature) {
    visitTypeSignature(signature);
    signature.getTypeSignature().accept(this);
  }

  @Override
  default void visitTupleTypeSignature(@NotNull RbsTupleTypeSignature signature) {
    visitTypeSignature(signature);
    signature.getTypeSignatures().forEach(it -> it.accept(this));
  }

  @Override
  default void visitUnionTypeSignature(@NotNull RbsUnionTypeSignature signature) {
    visitTypeSignature(signature);
    signature.getTypeSignatures().forEach(it -> it.accept(this));
  }
}

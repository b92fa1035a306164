/*
 * Visitor over type signature kinds whose default methods form a fallback chain, so an implementer
 * overrides only the level of detail it needs. Boolean, integer, nil, string and symbol literals
 * fall through to visitLiteralSignature, which falls through to visitTypeSignature. Method type
 * signatures fall through to visitProcTypeSignature first, then to visitTypeSignature. Every other
 * kind goes straight to visitTypeSignature, which does nothing. A kind the implementer does not
 * handle is therefore silently ignored.
 */
package com.intellij.lang.ruby.rbs.psi.data;

import org.jetbrains.annotations.NotNull;

public interface RbsTypeSignatureVisitor {
  default void visitBooleanLiteralSignature(@NotNull RbsBooleanLiteralSignature signature) {
    visitLiteralSignature(signature);
  }

  default void visitIntegerLiteralSignature(@NotNull RbsIntegerLiteralSignature signature) {
    visitLiteralSignature(signature);
  }

  default void visitIntersectionTypeSignature(@NotNull RbsIntersectionTypeSignature signature) {
    visitTypeSignature(signature);
  }

  default void visitKeywordTypeSignature(@NotNull RbsKeywordTypeSignature signature) {
    visitTypeSignature(signature);
  }

  /**
   * Overriding this one method handles all five literal kinds at once, unless a more specific
   * literal method is also overridden.
   */
  default void visitLiteralSignature(@NotNull RbsLiteralSignature signature) {
    visitTypeSignature(signature);
  }

  /**
   * Method signatures are treated as proc signatures, so an override of visitProcTypeSignature
   * also receives method signatures unless this method is overridden as well.
   */
  default void visitMethodTypeSignature(@NotNull RbsMethodTypeSignature signature) {
    visitProcTypeSignature(signature);
  }

  default void visitNilLiteralSignature(@NotNull RbsNilLiteralSignature signature) {
    visitLiteralSignature(signature);
  }

  default void visitOptionalTypeSignature(@NotNull RbsOptionalTypeSignature signature) {
    visitTypeSignature(signature);
  }

  default void visitProcTypeSignature(@NotNull RbsProcTypeSignature signature) {
    visitTypeSignature(signature);
  }

  default void visitQualifiedNameReferenceSignature(@NotNull RbsQualifiedNameReferenceSignature signature) {
    visitTypeSignature(signature);
  }

  default void visitQualifiedNameTypeSignature(@NotNull RbsQualifiedNameTypeSignature signature) {
    visitTypeSignature(signature);
  }

  default void visitRecordTypeSignature(@NotNull RbsRecordTypeSignature signature) {
    visitTypeSignature(signature);
  }

  default void visitSingletonTypeSignature(@NotNull RbsSingletonTypeSignature signature) {
    visitTypeSignature(signature);
  }

  default void visitStringLiteralSignature(@NotNull RbsStringLiteralSignature signature) {
    visitLiteralSignature(signature);
  }

  default void visitSymbolLiteralSignature(@NotNull RbsSymbolLiteralSignature signature) {
    visitLiteralSignature(signature);
  }

  default void visitTupleTypeSignature(@NotNull RbsTupleTypeSignature signature) {
    visitTypeSignature(signature);
  }

  /**
   * End of every fallback chain and empty, so for a substitutor an unhandled kind leaves
   * mySubstitute null and the signature is kept unchanged.
   */
  default void visitTypeSignature(@NotNull RbsTypeSignature signature) {
  }

  default void visitTypeVariableReferenceSignature(@NotNull RbsTypeVariableReferenceSignature signature) {
    visitTypeSignature(signature);
  }

  default void visitUnionTypeSignature(@NotNull RbsUnionTypeSignature signature) {
    visitTypeSignature(signature);
  }
}

/*
 * Read-only constant declaration with a qualified name and an optional type signature, usable both
 * at top level and in classes.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;

import org.jetbrains.annotations.Nullable;

public interface RbsConstantDeclaration extends RbsTopLevelStatement, RbsClassStatement, RbsQualifiedNameDeclaration {
  @Nullable RbsTypeSignature getTypeSignature();
}

/*
 * Language-level contract for module declarations, adding self-type entries keyed by string, each
 * holding a list of type signatures.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface RbsModuleDeclaration extends RbsContainerDeclaration, RbsTopLevelStatement, RbsClassStatement {
  @NotNull
  Map<String, List<RbsTypeSignature>> getModuleSelfTypes();
}

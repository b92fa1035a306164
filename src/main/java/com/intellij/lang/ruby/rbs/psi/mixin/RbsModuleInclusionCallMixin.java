/*
 * Abstract base for stub-backed PSI elements of RBS module inclusion calls, generic over the stub
 * type so each concrete call kind can use its own stub and element type.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsModuleInclusionCallElement;
import com.intellij.lang.ruby.rbs.psi.stub.RbsModuleInclusionCallStub;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementType;

import org.jetbrains.annotations.NotNull;

public abstract class RbsModuleInclusionCallMixin<Stub extends RbsModuleInclusionCallStub<?>> extends RbsStubBasedPsiElement<Stub>
  implements RbsModuleInclusionCallElement {

  /**
   * Stub-based construction needs the concrete element type passed in, because this base class
   * serves more than one kind of inclusion call.
   */
  protected RbsModuleInclusionCallMixin(@NotNull final Stub stub, @NotNull final RbsElementType nodeType) {
    super(stub, nodeType);
  }

  protected RbsModuleInclusionCallMixin(@NotNull ASTNode node) {
    super(node);
  }
}

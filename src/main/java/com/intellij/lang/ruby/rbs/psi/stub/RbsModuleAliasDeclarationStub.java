/*
 * Represents an RBS module alias declaration as a stub node holding the alias's fully qualified
 * name and the target module name as text. The alias's short name is not stored separately but
 * read from the Fqn on each call.
 */
package com.intellij.lang.ruby.rbs.psi.stub;

import com.intellij.lang.ruby.rbs.psi.RbsModuleAliasDeclaration;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsModuleAliasDeclarationMixin;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.psi.stubs.StubElement;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsModuleAliasDeclarationElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RbsModuleAliasDeclarationStub
  extends RbsStub<RbsModuleAliasDeclarationMixin>
  implements RbsModuleAliasDeclaration {

  private final @NotNull String myTargetModuleName;
  private final @NotNull Fqn myFqn;

  public RbsModuleAliasDeclarationStub(@Nullable StubElement<?> parent, @NotNull Fqn fqn, @NotNull String targetModuleName) {
    super(parent, RbsModuleAliasDeclarationElementType.INSTANCE);
    myFqn = fqn;
    myTargetModuleName = targetModuleName;
  }

  @Override
  public @Nullable String getAliasModuleName() {
    return getFqn().getName();
  }

  @Override
  public @NotNull String getTargetModuleName() {
    return myTargetModuleName;
  }

  @Override
  public @NotNull Fqn getFqn() {
    return myFqn;
  }

  @Override
  public String toString() {
    return "RbsModuleAliasDeclarationStub{" +
           "myFqn=" + myFqn +
           ", myTargetModuleName='" + myTargetModuleName + '\'' +
           '}';
  }
}

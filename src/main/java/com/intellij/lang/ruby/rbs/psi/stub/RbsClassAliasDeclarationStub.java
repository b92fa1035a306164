/*
 * Stores the indexed data of an RBS class alias declaration as a stub: the alias's fully qualified
 * name and the target class name, both set once in the constructor. The alias's short name is not
 * stored separately; it is read from the Fqn on each call.
 */
package com.intellij.lang.ruby.rbs.psi.stub;

import com.intellij.lang.ruby.rbs.psi.RbsClassAliasDeclaration;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsClassAliasDeclarationMixin;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.psi.stubs.StubElement;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsClassAliasDeclarationElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RbsClassAliasDeclarationStub extends RbsStub<RbsClassAliasDeclarationMixin> implements RbsClassAliasDeclaration {
  private final @NotNull String myTargetClassName;
  private final @NotNull Fqn myFqn;

  public RbsClassAliasDeclarationStub(@Nullable StubElement parent, @NotNull Fqn fqn, @NotNull String targetClassName) {
    super(parent, RbsClassAliasDeclarationElementType.INSTANCE);
    myFqn = fqn;
    myTargetClassName = targetClassName;
  }

  /**
   * The value comes from myFqn through getFqn on every call, so it can never disagree with
   * getFqn(). It is nullable because Fqn.getName may return null.
   */
  @Override
  public @Nullable String getAliasClassName() {
    return getFqn().getName();
  }

  @Override
  public @NotNull String getTargetClassName() {
    return myTargetClassName;
  }

  @Override
  public @NotNull Fqn getFqn() {
    return myFqn;
  }

  @Override
  public String toString() {
    return String.format(
      "RbsClassAliasDeclarationStub{myFqn=%s, myTargetClassName='%s'}",
      myFqn,
      myTargetClassName
    );
  }
}

/*
 * Base for PSI elements that can be backed either by a stub or by a parsed AST node; the two
 * constructors match those two ways of creating an element. It exposes the enclosing container
 * declaration, that container's symbol, and its qualified name. Each of these is resolved through
 * stub parents when a stub exists and through PSI parents otherwise.
 */
package com.intellij.lang.ruby.rbs.psi.stub;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.psi.RbsContainerDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsQualifiedNameDeclaration;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementType;
import com.intellij.util.ObjectUtils;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RbsStubBasedPsiElement<Stub extends RbsStub<?>>
  extends StubBasedPsiElementBase<Stub>
  implements StubBasedPsiElement<Stub> {
  public final @Nullable RbsContainerDeclarationElement getContainerDeclaration() {
    // getStubOrPsiParentOfType uses the stub tree while the element is stub-backed, so looking up
    // the container does not force the file to be parsed.
    return getStubOrPsiParentOfType(RbsContainerDeclarationElement.class);
  }

  public final @Nullable RbsContainerSymbol getContainerSymbol() {
    // This gives null when there is no enclosing container, and otherwise the container's
    // getSymbol result.
    return ObjectUtils.doIfNotNull(
      getContainerDeclaration(),
      RbsContainerDeclarationElement::getSymbol
    );
  }

  public final @NotNull Fqn getContainerFqn() {
    // The same Fqn.INVALID fallback as in RbsStub, so the stub and the PSI element agree when
    // there is no container.
    return Optional.ofNullable(getContainerDeclaration())
      .map(RbsQualifiedNameDeclaration::getFqn)
      .orElse(Fqn.INVALID);
  }

  protected RbsStubBasedPsiElement(@NotNull Stub stub, @NotNull RbsElementType nodeType) {
    super(stub, nodeType);
  }

  protected RbsStubBasedPsiElement(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + getIElementType() + ")";
  }
}

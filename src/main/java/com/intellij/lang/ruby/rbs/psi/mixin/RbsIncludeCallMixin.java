/*
 * PSI element for an RBS `include` member inside a class, module or interface body. The included
 * module's type arguments and qualified-name text come from the green stub when present, and
 * otherwise from the tree. getOwnReferences turns the qualified name into symbol references.
 * Completion on those references is limited by whether the nearest enclosing container is an
 * interface.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.completion.RbsQualifiedNameCompletionTarget;
import com.intellij.lang.ruby.rbs.model.psi.RbsQualifiedNameSymbolReference;
import com.intellij.lang.ruby.rbs.model.usages.RbsUsageTypes;
import com.intellij.lang.ruby.rbs.psi.RbsContainerDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsIncludeMember;
import com.intellij.lang.ruby.rbs.psi.RbsInterfaceDecl;
import com.intellij.lang.ruby.rbs.psi.RbsQualifiedName;
import com.intellij.lang.ruby.rbs.psi.RbsQualifiedNameElement;
import com.intellij.lang.ruby.rbs.psi.RbsTypeList;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.stub.RbsIncludeCallStub;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsIncludeCallElementType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public abstract class RbsIncludeCallMixin extends RbsModuleInclusionCallMixin<RbsIncludeCallStub>
  implements RbsIncludeMember {
  protected RbsIncludeCallMixin(@NotNull RbsIncludeCallStub stub) {
    super(stub, RbsIncludeCallElementType.INSTANCE);
  }

  protected RbsIncludeCallMixin(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull List<RbsTypeSignature> getIncludedModuleArguments() {
    RbsIncludeCallStub stub = getGreenStub();
    if (stub != null) return stub.getIncludedModuleArguments();

    RbsTypeList typeList = getTypeList();
    // If any part of the type list has parse errors, the whole list is dropped and the result is
    // empty, rather than returning only some of the arguments.
    return typeList != null && !PsiTreeUtil.hasErrorElements(typeList) ?
           ContainerUtil.map(typeList.getTypeList(), typeElement -> typeElement.getTypeSignature()) :
           Collections.emptyList();
  }

  @Override
  public @Nullable String getIncludedModuleText() {
    RbsIncludeCallStub stub = getGreenStub();
    if (stub != null) return stub.getIncludedModuleText();

    // Null when the qualified name is absent, so callers must handle a missing module text.
    return ObjectUtils.doIfNotNull(getQualifiedName(), RbsQualifiedNameElement::getStrippedText);
  }

  public @Unmodifiable @NotNull Collection<? extends @NotNull PsiSymbolReference> getOwnReferences() {
    RbsQualifiedName qualifiedName = getQualifiedName();
    // An include without a qualified name yields no references.
    if (qualifiedName == null) return Collections.emptyList();

    return RbsQualifiedNameSymbolReference.createReferencesFor(this,
                                                               qualifiedName,
                                                               RbsUsageTypes.USAGE_TYPE_EXTEND_INCLUDE_PREPEND_CALL,
                                                               getCompletionTargets());
  }

  private @NotNull EnumSet<RbsQualifiedNameCompletionTarget> getCompletionTargets() {
    // Inside an interface only interfaces are offered for completion. Elsewhere both modules and
    // interfaces are offered.
    return isInsideInterface() ?
           EnumSet.of(RbsQualifiedNameCompletionTarget.INTERFACE) :
           EnumSet.of(RbsQualifiedNameCompletionTarget.MODULE, RbsQualifiedNameCompletionTarget.INTERFACE);
  }

  private boolean isInsideInterface() {
    // Only the nearest enclosing container declaration is checked, so an include in a module that
    // is itself nested in some outer declaration is judged by that module alone.
    return PsiTreeUtil.getParentOfType(this, RbsContainerDeclarationElement.class) instanceof RbsInterfaceDecl;
  }

  @Override
  public IElementType getIElementType() {
    return RbsIncludeCallElementType.INSTANCE;
  }
}

/*
 * Implements an RBS extend member on top of the shared module inclusion mixin: it reports the
 * extended module's text, its type arguments and the references from its qualified name. Arguments
 * and module text come from the green stub when one exists and otherwise from the tree. References
 * use the extend/include/prepend usage type and offer only modules and interfaces as completion
 * targets.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.completion.RbsQualifiedNameCompletionTarget;
import com.intellij.lang.ruby.rbs.model.psi.RbsQualifiedNameSymbolReference;
import com.intellij.lang.ruby.rbs.model.usages.RbsUsageTypes;
import com.intellij.lang.ruby.rbs.psi.RbsExtendMember;
import com.intellij.lang.ruby.rbs.psi.RbsQualifiedName;
import com.intellij.lang.ruby.rbs.psi.RbsQualifiedNameElement;
import com.intellij.lang.ruby.rbs.psi.RbsTypeElement;
import com.intellij.lang.ruby.rbs.psi.RbsTypeList;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.stub.RbsExtendCallStub;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsExtendCallElementType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public abstract class RbsExtendCallMixin extends RbsModuleInclusionCallMixin<RbsExtendCallStub> implements RbsExtendMember {
  protected RbsExtendCallMixin(@NotNull RbsExtendCallStub stub) {
    super(stub, RbsExtendCallElementType.INSTANCE);
  }

  protected RbsExtendCallMixin(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public IElementType getIElementType() {
    return RbsExtendCallElementType.INSTANCE;
  }

  @Override
  public @NotNull List<RbsTypeSignature> getIncludedModuleArguments() {
    RbsExtendCallStub stub = getGreenStub();
    if (stub != null) return stub.getIncludedModuleArguments();

    // On the tree path, argument signatures are mapped in list order. A missing list, or one
    // containing any parse error, yields an empty list instead of partial arguments, so a list
    // with one broken entry gives no arguments at all.
    RbsTypeList typeList = getTypeList();
    if (typeList != null && !PsiTreeUtil.hasErrorElements(typeList)) {
      return ContainerUtil.map(typeList.getTypeList(), RbsTypeElement::getTypeSignature);
    }
    return Collections.emptyList();
  }

  @Override
  public @Nullable String getIncludedModuleText() {
    RbsExtendCallStub stub = getGreenStub();
    if (stub != null) return stub.getIncludedModuleText();
    // Returns null when no qualified name was parsed, otherwise its stripped text.
    return ObjectUtils.doIfNotNull(getQualifiedName(), RbsQualifiedNameElement::getStrippedText);
  }

  @Override
  public @Unmodifiable @NotNull Collection<? extends @NotNull PsiSymbolReference> getOwnReferences() {
    RbsQualifiedName qualifiedName = getQualifiedName();
    // Without a qualified name there is nothing to resolve, so no references are returned.
    if (qualifiedName == null) {
      return Collections.emptyList();
    }

    return RbsQualifiedNameSymbolReference.createReferencesFor(this,
                                                               qualifiedName,
                                                               RbsUsageTypes.USAGE_TYPE_EXTEND_INCLUDE_PREPEND_CALL,
                                                               EnumSet.of(RbsQualifiedNameCompletionTarget.MODULE,
                                                                          RbsQualifiedNameCompletionTarget.INTERFACE));
  }
}

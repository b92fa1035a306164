/*
 * Backs an RBS prepend member, answering its argument signatures and module name from the stub
 * when one is attached and from the parse tree otherwise. It also creates references for the
 * qualified module name, limited to module completion targets, and reports the prepend-call
 * element type for both the stub and the node constructor.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.completion.RbsQualifiedNameCompletionTarget;
import com.intellij.lang.ruby.rbs.model.psi.RbsQualifiedNameSymbolReference;
import com.intellij.lang.ruby.rbs.model.usages.RbsUsageTypes;
import com.intellij.lang.ruby.rbs.psi.RbsPrependMember;
import com.intellij.lang.ruby.rbs.psi.RbsQualifiedName;
import com.intellij.lang.ruby.rbs.psi.RbsQualifiedNameElement;
import com.intellij.lang.ruby.rbs.psi.RbsTypeElement;
import com.intellij.lang.ruby.rbs.psi.RbsTypeList;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.stub.RbsPrependCallStub;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsPrependCallElementType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public abstract class RbsPrependCallMixin
        extends RbsModuleInclusionCallMixin<RbsPrependCallStub>
        implements RbsPrependMember {
    protected RbsPrependCallMixin(@NotNull final RbsPrependCallStub stub) {
        super(stub, RbsPrependCallElementType.INSTANCE);
    }

    protected RbsPrependCallMixin(@NotNull final ASTNode node) {
        super(node);
    }

    @Override
    public @NotNull List<RbsTypeSignature> getIncludedModuleArguments() {
        // When a green stub is present, its stored arguments are returned without reading the
        // tree.
        final RbsPrependCallStub stub = getGreenStub();
        if (stub != null) {
            return stub.getIncludedModuleArguments();
        }

        final RbsTypeList typeList = getTypeList();
        // With no type argument list, or with any error element inside it, the result is an empty
        // list rather than partial signatures.
        if (typeList == null || PsiTreeUtil.hasErrorElements(typeList)) {
            return Collections.emptyList();
        }
        return ContainerUtil.map(typeList.getTypeList(), RbsTypeElement::getTypeSignature);
    }

    @Override
    public @Nullable String getIncludedModuleText() {
        final RbsPrependCallStub stub = getGreenStub();
        if (stub != null) {
            return stub.getIncludedModuleText();
        }

        // Null when the member has no qualified name; otherwise the name's text as returned by
        // getStrippedText.
        return ObjectUtils.doIfNotNull(
                getQualifiedName(),
                RbsQualifiedNameElement::getStrippedText
        );
    }

    /**
     * With no qualified name there is nothing to resolve, so the result is empty. Otherwise the
     * references carry the extend/include/prepend usage type, and completion offers only modules.
     */
    public @Unmodifiable @NotNull Collection<? extends @NotNull PsiSymbolReference> getOwnReferences() {
        final RbsQualifiedName qualifiedName = getQualifiedName();
        if (qualifiedName == null) return Collections.emptyList();

        return RbsQualifiedNameSymbolReference.createReferencesFor(this, qualifiedName, RbsUsageTypes.USAGE_TYPE_EXTEND_INCLUDE_PREPEND_CALL, EnumSet.of(RbsQualifiedNameCompletionTarget.MODULE));
    }

    @Override
    public IElementType getIElementType() {
        return RbsPrependCallElementType.INSTANCE;
    }

}

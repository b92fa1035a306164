/*
 * Registers basic-completion providers for RBS files, each bound to a PSI pattern. Several
 * providers may contribute at the same position when their patterns overlap. Being DumbAware, the
 * contributor stays active while indexes are being built.
 */
package com.intellij.lang.ruby.rbs.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.lang.ruby.rbs.psi.RbsElementPatterns;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

final class RbsCompletionContributor extends CompletionContributor implements DumbAware {
    RbsCompletionContributor() {
        extend(CompletionType.BASIC, RbsElementPatterns.DECLARATION_PATTERN, RbsDeclarationCompletionProvider.INSTANCE);
        extend(CompletionType.BASIC, RbsElementPatterns.MEMBER_PATTERN, RbsMemberCompletionProvider.INSTANCE);
        extend(CompletionType.BASIC, RbsElementPatterns.MODULE_TYPE_PARAMS_PATTERN, RbsModuleTypeParamCompletionProvider.INSTANCE);
        extend(CompletionType.BASIC, RbsElementPatterns.SELF_PATTERN, RbsSelfCompletionProvider.INSTANCE);
        extend(CompletionType.BASIC, RbsElementPatterns.TOP_LEVEL_PATTERN, RbsTopLevelCompletionProvider.INSTANCE);
        extend(CompletionType.BASIC, RbsElementPatterns.TYPE_PATTERN, RbsTypeCompletionProvider.INSTANCE);
        extend(CompletionType.BASIC, RbsElementPatterns.USE_CLAUSE_AS_PATTERN, RbsUseClauseAsCompletionProvider.INSTANCE);
        extend(CompletionType.BASIC, RbsElementPatterns.USE_CLAUSE_WILDCARD_PATTERN, RbsUseClauseWildcardCompletionProvider.INSTANCE);
    }

    @Override
    public void beforeCompletion(@NotNull CompletionInitializationContext context) {
        // RbsCompletableQualifiedNameWrapper cuts the qualified name at this exact string to
        // recover the typed prefix, so the two strings must stay identical.
        context.setDummyIdentifier("IntellijIdeaRulezzz");
    }
}

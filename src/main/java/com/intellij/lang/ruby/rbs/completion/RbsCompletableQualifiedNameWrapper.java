/*
 * Collects completion variants for a qualified-name reference in an RBS file. The constructor
 * reads everything it needs from the reference: the element, its resolve scope, the container
 * name, the typed prefix, the usage type and the allowed target kinds. addCompletionVariants
 * installs a prefix matcher and then searches symbols in the core, local and other scopes, passing
 * each one through processCompletionCandidate. That method drops long nested names when nothing is
 * typed, names that refer back to the declaration being written, and names that do not fit a bare
 * `::` prefix. Type variables of enclosing declarations and use-clause aliases are added after the
 * scoped searches.
 */
package com.intellij.lang.ruby.rbs.completion;

import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.lang.ruby.rbs.model.api.RbsQualifiedNameSymbol;
import com.intellij.lang.ruby.rbs.model.api.RbsTypeVariableSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsClassSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsInterfaceSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsModuleSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsTypeAliasSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsUseClauseAliasSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.lang.ruby.rbs.model.psi.RbsQualifiedNameSymbolReference;
import com.intellij.lang.ruby.rbs.model.usages.RbsUsageTypes;
import com.intellij.lang.ruby.rbs.psi.RbsClassAliasDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsContainerDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsExtendMember;
import com.intellij.lang.ruby.rbs.psi.RbsMethodTypeElement;
import com.intellij.lang.ruby.rbs.psi.RbsModuleAliasDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsModuleDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsPsiFile;
import com.intellij.lang.ruby.rbs.psi.RbsQualifiedNameDeclaration;
import com.intellij.lang.ruby.rbs.psi.RbsSuperClassElement;
import com.intellij.lang.ruby.rbs.psi.RbsTypeDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsUseClauseElement;
import com.intellij.lang.ruby.rbs.psi.RbsUseClauseType;
import com.intellij.lang.ruby.rbs.psi.impl.RbsTypeDeclImpl;
import com.intellij.lang.ruby.rbs.psi.navigators.RbsClassDeclarationNavigator;
import com.intellij.lang.ruby.rbs.psi.util.RbsPsiUtil;
import com.intellij.lang.ruby.rbs.ruby.project.RbsRubysigsLibraryUtil;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopeUtil;
import com.intellij.psi.search.GlobalSearchScopes;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.usages.impl.rules.UsageType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresReadLock;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each field is assigned once in the constructor, so every query below sees the same element,
 * prefix and targets.
 */
@SuppressWarnings("removal")
final class RbsCompletableQualifiedNameWrapper {
    /**
     * Used only to warn, outside unit-test mode, when no core signature directory is found.
     */
    private static final @NotNull Logger LOG = Logger.getInstance(RbsCompletableQualifiedNameWrapper.class);

    private final Project myProject;
    /**
     * The element's resolve scope; every symbol search below uses this scope or an intersection of
     * it.
     */
    private final SearchScope mySearchScope;

    private final @NotNull PsiElement myElement;
    private final @NotNull Fqn myContainerFqn;
    private final @NotNull String myCompletionPrefix;
    private final @Nullable UsageType myUsageType;
    /**
     * The symbol kinds the reference may complete to. An empty set yields no variants at all, not
     * even type variables or aliases.
     */
    private final @NotNull EnumSet<RbsQualifiedNameCompletionTarget> myCompletionTargets;

    RbsCompletableQualifiedNameWrapper(@NotNull RbsQualifiedNameSymbolReference reference) {
        myProject = reference.getElement().getProject();
        mySearchScope = reference.getElement().getResolveScope();

        myElement = reference.getElement();
        myContainerFqn = reference.getContainerFqn();
        // The platform inserts the dummy identifier at the caret, so the text before its last
        // occurrence is what the user typed. For example, `Foo::BaIntellijIdeaRulezzz` gives the
        // prefix `Foo::Ba`.
        myCompletionPrefix = StringUtil.substringBeforeLast(reference.getQualifiedName(), "IntellijIdeaRulezzz");
        myCompletionTargets = reference.getCompletionTargets();
        myUsageType = reference.getUsage().getUsageType();
    }

    void addCompletionVariants(@NotNull CompletionResultSet result) {
        List<RbsUseClauseType> useClauses = RbsPsiUtil.getUseClauseTypes(myElement);
        // The matcher is built from the file's use-clause types, the container name and the typed
        // prefix. It replaces the default matcher for every variant added below.
        addCompletionVariantsImpl(result.withPrefixMatcher(
            new RbsQualifiedNamePrefixMatcher(useClauses, myContainerFqn, myCompletionPrefix)));
    }

    @RequiresReadLock
    private void addCompletionVariantsImpl(@NotNull CompletionResultSet result) {
        // PSI and index queries below need read access, matching the @RequiresReadLock contract.
        ThreadingAssertions.softAssertReadAccess();

        // Returning here also skips type variables and use-clause aliases, so nothing at all is
        // offered.
        if (myCompletionTargets.isEmpty()) return;

        GlobalSearchScope librariesScope = ProjectScope.getLibrariesScope(myProject);
        VirtualFile virtualFile = PsiUtilCore.getVirtualFile(myElement);
        // Inside a library file the whole resolve scope is searched in one pass ranked CORE, with
        // no local/other split. A file with no virtual file takes the else branch.
        if (virtualFile != null && librariesScope.accept(virtualFile)) {
            processQualifiedNameSymbols(mySearchScope, RbsCompletionScope.CORE, result);
        }
        else {
            SearchScope coreLibraryScope = getCoreLibraryScope();
            // A missing core directory only logs a warning. The core pass below then searches an
            // empty intersection, and completion continues with the other scopes.
            if (SearchScope.isEmptyScope(coreLibraryScope)) {
                if (!ApplicationManager.getApplication().isUnitTestMode()) {
                    LOG.warn("Can't find 'rbs/core' directory");
                }
            }

            // Core symbols are searched first, limited to the core directory inside the resolve
            // scope.
            processQualifiedNameSymbols(mySearchScope.intersectWith(coreLibraryScope),
                                        RbsCompletionScope.CORE, result);

            // With a typed prefix, LOCAL covers everything outside libraries and OTHER covers
            // libraries minus the core directory, so core symbols are never searched twice.
            if (!myCompletionPrefix.isEmpty()) {
                // Local variants
                processQualifiedNameSymbols(mySearchScope.intersectWith(GlobalSearchScope.notScope(librariesScope)),
                                            RbsCompletionScope.LOCAL, result);

                // Other variants
                processQualifiedNameSymbols(mySearchScope.intersectWith(librariesScope)
                                                          .intersectWith(GlobalSearchScope.notScope(GlobalSearchScopeUtil.toGlobalSearchScope(coreLibraryScope, myProject))),
                                            RbsCompletionScope.OTHER, result);
            }
            else {
                // With an empty prefix only symbols of the current file are offered. Completion
                // restarts when later typing leaves no match, so the wider prefix-based searches
                // run then.
                result.restartCompletionWhenNothingMatches();

                // Local variants
                processQualifiedNameSymbols(mySearchScope.intersectWith(GlobalSearchScope.fileScope(myProject, virtualFile)),
                                            RbsCompletionScope.LOCAL, result);
            }
        }

        // These run in every branch, whatever the prefix or the file location.
        addTypeVariableLookupElements(result);
        addUseClauseAliasLookupElements(result);
    }

    private void processQualifiedNameSymbols(
        @NotNull SearchScope scope,
        @NotNull RbsCompletionScope scopeRank,
        @NotNull CompletionResultSet result
    ) {
        // Each enabled kind runs its own stream over the same scope, in the order class, module,
        // interface, type alias.
        if (myCompletionTargets.contains(RbsQualifiedNameCompletionTarget.CLASS)) {
            RbsClassSymbol.stream(myProject, scope)
                .forEach(symbol -> processCompletionCandidate(symbol, scopeRank, result));
        }

        if (myCompletionTargets.contains(RbsQualifiedNameCompletionTarget.MODULE)) {
            RbsModuleSymbol.stream(myProject, scope)
                .forEach(symbol -> processCompletionCandidate(symbol, scopeRank, result));
        }

        if (myCompletionTargets.contains(RbsQualifiedNameCompletionTarget.INTERFACE)) {
            RbsInterfaceSymbol.stream(myProject, scope)
                .forEach(symbol -> processCompletionCandidate(symbol, scopeRank, result));
        }

        if (myCompletionTargets.contains(RbsQualifiedNameCompletionTarget.TYPE_ALIAS)) {
            RbsTypeAliasSymbol.stream(myProject, scope)
                .forEach(symbol -> processCompletionCandidate(symbol, scopeRank, result));
        }
    }

    private void processCompletionCandidate(
        @NotNull RbsQualifiedNameSymbol symbol,
        @NotNull RbsCompletionScope scopeRank,
        @NotNull CompletionResultSet result
    ) {
        // Checked once per candidate so that long symbol streams stop promptly when completion is
        // cancelled.
        ProgressManager.checkCanceled();

        Fqn fqn = symbol.getFqn();
        // Counts the `::`-separated segments of the joined name; for example, `A::B::C` gives 3.
        int numberOfComponents = fqn.join(true).split("::").length;

        // Skip potential completion variants which would cause
        // confusingly long qualified name completion proposals
        // (e.g., `Katello::ForemanTasks::Task::DynflowTask::Attempt::ActionExecutionPlan::StepExecutionPlan::PhaseExecutionPlan::ExecutionPlan::DataType`)
        if (myCompletionPrefix.isEmpty() &&
            numberOfComponents > 1 &&
            scopeRank != RbsCompletionScope.LOCAL) {
            // With an empty prefix, nested names from the core or other scopes are dropped.
            // Top-level names from any scope, and nested names from the local scope, are kept.
            return;
        }

        // Drops names that would point back at the declaration currently being written.
        if (isRecursiveSuggestion(fqn)) return;
        if (isIrrelevantForCurrentPrefix(numberOfComponents)) return;

        // The scope rank and the segment count travel with the lookup element.
        result.addElement(RbsQualifiedNameLookupElement.create(symbol, scopeRank, numberOfComponents));
    }

    private boolean isRecursiveSuggestion(@NotNull Fqn fqn) {
        // Each usage type is compared against its own notion of the current declaration. For
        // example, in `class Foo < ` the name Foo is excluded. Helpers return Fqn.INVALID when no
        // such declaration is found.
        if (myUsageType == RbsUsageTypes.USAGE_TYPE_SUPERCLASS_CLAUSE) {
            return fqn.isEquivalentTo(getParentClassDeclarationFqn());
        }
        else if (myUsageType == RbsUsageTypes.USAGE_TYPE_SELF_TYPE_CLAUSE) {
            return fqn.isEquivalentTo(myContainerFqn);
        }
        else if (myUsageType == RbsUsageTypes.USAGE_TYPE_TYPE_SIGNATURE) {
            return fqn.isEquivalentTo(getParentTypeDeclarationFqn());
        }
        else if (myUsageType == RbsUsageTypes.USAGE_TYPE_EXTEND_INCLUDE_PREPEND_CALL) {
            // For `extend M` written inside `module M`, the module itself stays suggestible.
            // Include and prepend calls, and extend inside a class, exclude the container.
            return !isExtendInsideModule() && fqn.isEquivalentTo(myContainerFqn);
        }
        else if (myUsageType == RbsUsageTypes.USAGE_TYPE_ALIAS) {
            return fqn.isEquivalentTo(getAliasFqn());
        }
        else {
            return false;
        }
    }

    private @NotNull Fqn getParentTypeDeclarationFqn() {
        // Name of the nearest enclosing RbsTypeDeclImpl, or Fqn.INVALID when there is none.
        return ObjectUtils.chooseNotNull(ObjectUtils.doIfNotNull(
            PsiTreeUtil.getParentOfType(myElement, RbsTypeDeclImpl.class),
            RbsTypeDeclImpl::getFqn
        ), Fqn.INVALID);
    }

    private @NotNull Fqn getParentClassDeclarationFqn() {
        // Applies only when the element itself is the superclass clause. The navigator then finds
        // the class declaring it, and a null at any step yields Fqn.INVALID.
        return Optional.ofNullable(ObjectUtils.tryCast(myElement, RbsSuperClassElement.class))
            .map(RbsClassDeclarationNavigator::getBySuperclass)
            .map(RbsQualifiedNameDeclaration::getFqn)
            .orElse(Fqn.INVALID);
    }

    private @NotNull Fqn getAliasFqn() {
        // For alias usages the element is the alias declaration itself, so its own name is the one
        // to exclude.
        if (myElement instanceof RbsClassAliasDeclarationElement classAlias) {
            return classAlias.getFqn();
        }
        else if (myElement instanceof RbsModuleAliasDeclarationElement moduleAlias) {
            return moduleAlias.getFqn();
        }
        else {
            return Fqn.INVALID;
        }
    }

    private boolean isExtendInsideModule() {
        // True only for an extend member whose nearest enclosing container is a module
        // declaration.
        return myElement instanceof RbsExtendMember &&
            (PsiTreeUtil.getParentOfType(myElement, RbsContainerDeclarationElement.class) instanceof RbsModuleDeclarationElement);
    }

    /**
     * Only the exact prefix `::` triggers this. Under it, `::Foo` (1 segment) passes and `A::B` (2
     * segments) is skipped.
     */
    private boolean isIrrelevantForCurrentPrefix(int numberOfComponents) {
        // With a bare `::` prefix only top-level names are relevant
        return myCompletionPrefix.equals("::") && numberOfComponents != 1;
    }

    private void addTypeVariableLookupElements(@NotNull CompletionResultSet result) {
        // Starts empty and concatenates one stream per enabled kind. Each enclosing declaration is
        // looked up independently.
        Stream<RbsTypeVariableSymbol> symbols = Stream.empty();

        if (myCompletionTargets.contains(RbsQualifiedNameCompletionTarget.CONTAINER_TYPE_VARIABLE)) {
            symbols = Stream.concat(
                symbols,
                findSymbols(RbsContainerDeclarationElement.class, RbsContainerDeclarationElement::getTypeVariableSymbols)
            );
        }

        if (myCompletionTargets.contains(RbsQualifiedNameCompletionTarget.METHOD_TYPE_VARIABLE)) {
            symbols = Stream.concat(
                symbols,
                findSymbols(RbsMethodTypeElement.class, RbsMethodTypeElement::getTypeVariableSymbols)
            );
        }

        if (myCompletionTargets.contains(RbsQualifiedNameCompletionTarget.TYPE_ALIAS_TYPE_VARIABLE)) {
            symbols = Stream.concat(
                symbols,
                findSymbols(RbsTypeDeclarationElement.class, RbsTypeDeclarationElement::getTypeVariableSymbols)
            );
        }

        // Every collected type variable is wrapped and added without prefix-scope filtering.
        symbols.map(RbsWeighedLookupElement::fromTypeVariable)
            .forEach(result::addElement);
    }

    private void addUseClauseAliasLookupElements(@NotNull CompletionResultSet result) {
        // Only RBS PSI files have use clauses. Clauses without a symbol declaration are dropped by
        // mapNotNull.
        if (myElement.getContainingFile() instanceof RbsPsiFile file) {
            for (RbsPsiSymbolDeclaration<RbsUseClauseAliasSymbol> declaration : ContainerUtil.mapNotNull(
                file.getUseClauses(),
                RbsUseClauseElement::getSymbolDeclaration
            )) {
                RbsUseClauseAliasSymbol symbol = declaration.getSymbol();
                // Resolves the alias target in the resolve scope and keeps only allowed kinds. For
                // example, an alias to a module is dropped when only CLASS is allowed.
                Collection<? extends RbsQualifiedNameSymbol> targets = RbsQualifiedNameSymbol
                    .find(myProject, mySearchScope, symbol.getTargetFqn())
                    .filter(it ->
                                (it instanceof RbsClassSymbol && myCompletionTargets.contains(RbsQualifiedNameCompletionTarget.CLASS))
                                || (it instanceof RbsInterfaceSymbol && myCompletionTargets.contains(RbsQualifiedNameCompletionTarget.INTERFACE))
                                || (it instanceof RbsModuleSymbol && myCompletionTargets.contains(RbsQualifiedNameCompletionTarget.MODULE))
                                || (it instanceof RbsTypeAliasSymbol && myCompletionTargets.contains(RbsQualifiedNameCompletionTarget.TYPE_ALIAS))
                    ).toList();

                // An alias with no allowed target is not offered.
                if (!targets.isEmpty()) {
                    result.addElement(RbsQualifiedNameLookupElement.create(symbol, targets));
                }
            }
        }
    }

    private @NotNull SearchScope getCoreLibraryScope() {
        Project project = myElement.getProject();
        // Without a module the core library root cannot be looked up, so the scope is empty.
        com.intellij.openapi.module.Module module = ModuleUtilCore.findModuleForPsiElement(myElement);
        VirtualFile coreDirectory = module != null ? RbsRubysigsLibraryUtil.getRbsCoreLibraryRoot(project, module) : null;
        if (coreDirectory == null) return GlobalSearchScope.EMPTY_SCOPE;

        // Recursive, so files in subdirectories of the core root are included.
        return GlobalSearchScopes.directoryScope(project, coreDirectory, true);
    }

    private <E extends PsiElement, S extends RbsTypeVariableSymbol> @NotNull Stream<S> findSymbols(
        @NotNull Class<E> parentClass,
        @NotNull Function<E, List<S>> toSymbols
    ) {
        // Only the nearest ancestor of the given class is used. Type variables of outer
        // declarations of the same class are not collected.
        E parent = PsiTreeUtil.getParentOfType(myElement, parentClass);
        if (parent == null) return Stream.empty();

        return toSymbols.apply(parent).stream();
    }
}

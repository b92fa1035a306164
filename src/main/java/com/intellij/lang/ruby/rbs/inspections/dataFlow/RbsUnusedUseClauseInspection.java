/*
 * Reports RBS use clauses that bind no name the file relies on. buildVisitor first walks the whole
 * file once to collect the leading segment of every relative qualified name, and MyVisitor then
 * checks each use clause against those names, minus any rebound by use clauses that come after it.
 * A clause is flagged as an unnecessary alias or import, as shadowed, or as unused, and every
 * problem offers a fix that passes the same name set to the import optimizer.
 */
package com.intellij.lang.ruby.rbs.inspections.dataFlow;

import com.intellij.codeInsight.intention.FileModifier;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ruby.rbs.formatter.RbsImportOptimizer;
import com.intellij.lang.ruby.rbs.model.api.RbsQualifiedNameSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsQualifiedNameSymbolReference;
import com.intellij.lang.ruby.rbs.model.psi.RbsResolveUtil;
import com.intellij.lang.ruby.rbs.psi.RbsPsiFile;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitor;
import com.intellij.lang.ruby.rbs.psi.RbsUseClauseElement;
import com.intellij.lang.ruby.rbs.psi.RbsUseClauseType;
import com.intellij.lang.ruby.rbs.psi.RbsUseCls;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationByParentFqnIndex;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.model.psi.PsiSymbolReferenceService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiRecursiveElementVisitor;
import com.intellij.ruby.rbs.frontback.RbsBundle;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class RbsUnusedUseClauseInspection extends LocalInspectionTool {
  @Override
  public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    // Filled in full before the visitor is built, so each use clause is judged against every
    // reference in the file, including references that appear above it.
    Set<String> referencedNames = new HashSet<>();

    holder.getFile().accept(new PsiRecursiveElementVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        // Children are visited first, but every element still gets its own reference lookup, so
        // nesting order does not change the collected set.
        super.visitElement(element);

        Collection<RbsQualifiedNameSymbolReference> references =
          PsiSymbolReferenceService.getService().getReferences(element, RbsQualifiedNameSymbolReference.class);

        for (RbsQualifiedNameSymbolReference reference : references) {
          String name = reference.getQualifiedName();
          // Names starting with "::" are rooted at the top level and skipped, so no use clause can
          // account for them.
          if (!name.startsWith("::")) {
            // Only the first segment matters: "Foo::Bar::Baz" records "Foo", and "Foo" has no
            // "::", so substringBefore yields null and coalesce keeps "Foo".
            referencedNames.add(ObjectUtils.coalesce(StringUtil.substringBefore(name, "::"), name));
          }
        }
      }
    });

    return new MyVisitor(holder, referencedNames);
  }

  private static final class MyQuickFix implements LocalQuickFix {
    /**
     * An immutable copy, so the preview of the fix can share it without seeing later changes.
     */
    private final @FileModifier.SafeFieldForPreview Set<String> myReferencedNames;

    private MyQuickFix(@NotNull Set<String> referencedNames) {
      myReferencedNames = Set.copyOf(referencedNames);
    }

    @Override
    public @NotNull String getFamilyName() {
      return RbsBundle.message("rbs.inspection.unused.use.clause.optimize.quickfix.family.name");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      // Runs only when the flagged element sits in an RBS file; otherwise the fix does nothing.
      if (descriptor.getPsiElement().getContainingFile() instanceof RbsPsiFile file) {
        new RbsImportOptimizer().run(project, file, myReferencedNames);
      }
    }
  }

  private static final class MyVisitor extends RbsPsiVisitor {
    private final Project myProject;
    private final ProblemsHolder myHolder;
    private final Set<String> myReferencedNames;

    private MyVisitor(@NotNull ProblemsHolder holder, @NotNull Set<String> referencedNames) {
      this.myProject = holder.getProject();
      this.myHolder = holder;
      this.myReferencedNames = Set.copyOf(referencedNames);
    }

    @Override
    public void visitUseCls(@NotNull RbsUseCls element) {
      Set<String> names = new HashSet<>();

      RbsUseClauseType type = element.getClauseType();
      if (type instanceof RbsUseClauseType.Alias alias) {
        // An alias identical to the last segment, such as Foo::Bar as Bar, is flagged on the alias
        // part alone, and no usage check follows.
        if (alias.fqn().split().getName().equals(alias.name())) {
          myHolder.registerProblem(
            Objects.requireNonNull(element.getUseAlias()),
            RbsBundle.message("rbs.inspection.unused.use.clause.unnecessary.alias.description"),
            ProblemHighlightType.LIKE_UNUSED_SYMBOL,
            new MyQuickFix(myReferencedNames)
          );
          return;
        }

        names.add(alias.name());
      }
      else if (type instanceof RbsUseClauseType.Import importClause) {
        // A single-segment import such as Foo has no parent, so it binds nothing new and is
        // flagged at once.
        if (importClause.fqn().split().getParent() == Fqn.INVALID) {
          myHolder.registerProblem(
            element,
            RbsBundle.message("rbs.inspection.unused.use.clause.unnecessary.description"),
            ProblemHighlightType.LIKE_UNUSED_SYMBOL,
            new MyQuickFix(myReferencedNames)
          );
          return;
        }

        names.add(importClause.fqn().split().getName());
      }
      else if (type instanceof RbsUseClauseType.Wildcard wildcard) {
        Collection<? extends RbsQualifiedNameSymbol> targets =
          RbsResolveUtil.resolveUseClauseWildcard(myProject, element.getResolveScope(), wildcard);
        // A wildcard whose namespace holds no declarations binds nothing.
        if (targets.isEmpty()) {
          myHolder.registerProblem(
            element,
            RbsBundle.message("rbs.inspection.unused.use.clause.unnecessary.description"),
            ProblemHighlightType.LIKE_UNUSED_SYMBOL,
            new MyQuickFix(myReferencedNames)
          );
          return;
        }

        for (RbsQualifiedNameSymbol symbol : targets) {
          names.add(symbol.getName());
        }
      }

      // The clause is in use if any name it binds is referenced and not rebound by a later clause.
      if (ContainerUtil.intersects(names, getUnresolvedReferencedNames(element))) {
        return;
      }

      String message;
      // The name is referenced somewhere, but every reference resolves through a later clause.
      if (ContainerUtil.intersects(names, myReferencedNames)) {
        // the name is referenced, but a later use clause takes it over
        message = RbsBundle.message("rbs.inspection.unused.use.clause.shadowed.description");
      } else {
        message = RbsBundle.message("rbs.inspection.unused.use.clause.unused.description");
      }

      myHolder.registerProblem(element, message, ProblemHighlightType.LIKE_UNUSED_SYMBOL, new MyQuickFix(myReferencedNames));
    }

    /**
     * Returns the referenced names that no use clause after anchor binds; anchor itself and
     * earlier clauses are not considered.
     */
    private @NotNull Set<String> getUnresolvedReferencedNames(@NotNull RbsUseCls anchor) {
      RbsPsiFile file = ObjectUtils.tryCast(anchor.getContainingFile(), RbsPsiFile.class);
      if (file == null) {
        return Collections.emptySet();
      }

      // A mutable copy, so removals here leave the shared set untouched.
      var unresolvedNames = new HashSet<>(myReferencedNames);

      // Walks from the last clause backwards and stops at anchor. With clauses A then B both
      // importing Bar, checking A removes Bar while visiting B, so A becomes shadowed if Bar is
      // referenced.
      for (RbsUseClauseElement useClause : ContainerUtil.reverse(file.getUseClauses())) {
        if (useClause.equals(anchor)) break;

        switch (useClause.getClauseType()) {
          case RbsUseClauseType.Alias alias -> unresolvedNames.remove(alias.name());
          case RbsUseClauseType.Import importClause -> unresolvedNames.remove(importClause.fqn().split().getName());
          case RbsUseClauseType.Wildcard wildcard -> {
            Fqn namespace = wildcard.namespace();
            // A wildcard rebinds every matching declaration name under its namespace, found
            // through the index.
            RbsDeclarationByParentFqnIndex.processAllValues(myProject, useClause.getResolveScope(), namespace, (type, name) -> {
              switch (type) {
                // A wildcard binds the type names of its namespace, class and module aliases
                // among them; constants leave the set unchanged.
                case CLASS, CLASS_ALIAS, INTERFACE, MODULE, MODULE_ALIAS, TYPE_ALIAS -> unresolvedNames.remove(name);
              }
            });
          }
          // A clause whose type is null binds nothing.
          case null -> {}
        }
      }

      // Returned read-only; an empty set when anchor is outside an RBS file.
      return Collections.unmodifiableSet(unresolvedNames);
    }
  }
}

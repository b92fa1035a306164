package com.intellij.lang.ruby.rbs.formatter;

import com.intellij.lang.ruby.rbs.model.api.RbsQualifiedNameSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsResolveUtil;
import com.intellij.lang.ruby.rbs.psi.RbsPsiFile;
import com.intellij.lang.ruby.rbs.psi.RbsUseClauseType;
import com.intellij.lang.ruby.rbs.psi.RbsUseCls;
import com.intellij.lang.ruby.rbs.psi.RbsUseDirective;
import com.intellij.lang.ruby.rbs.psi.util.RbsPsiEditUtil;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import static com.intellij.psi.util.PsiUtilCore.getElementType;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.RBS_KCOMMA;

/**
 * Keeps the use clauses that bind a referenced name and removes the others, by the rules of
 * RbsUnusedUseClauseInspection: an alias repeating the last segment is shortened to a plain import,
 * top-level imports and wildcards that bind nothing go, and a clause whose names are all claimed by
 * later clauses goes too.
 */
public final class RbsImportOptimizer {
  /**
   * A clause is kept only when it binds a name in referencedNames that no later clause already
   * binds. A name is matched against the alias or the last segment of the clause.
   */
  public void run(@NotNull Project project, @NotNull RbsPsiFile file, @NotNull Set<String> referencedNames) {
    // Clauses are taken from the AST and all decisions made before the first edit, since edits
    // re-index the file and resolving wildcards reads the index.
    List<RbsUseCls> clauses = ContainerUtil.flatMap(PsiTreeUtil.getChildrenOfTypeAsList(file, RbsUseDirective.class),
                                                    RbsUseDirective::getUseClsList);
    // Names still waiting for a clause. Every handled clause claims its names here, whether it is
    // kept or not.
    Set<String> unclaimed = new HashSet<>(referencedNames);
    List<RbsUseCls> unused = new ArrayList<>();
    List<RbsUseCls> shortened = new ArrayList<>();

    // Later clauses take a name before earlier ones, so the walk goes from last to first.
    for (RbsUseCls clause : ContainerUtil.reverse(clauses)) {
      Set<String> names = new HashSet<>();
      boolean needed = true;
      boolean redundantAlias = false;
      switch (clause.getClauseType()) {
        case RbsUseClauseType.Alias alias -> {
          names.add(alias.name());
          // "A::B as B" is an alias that only repeats the last segment.
          redundantAlias = alias.fqn().split().getName().equals(alias.name());
        }
        case RbsUseClauseType.Import importClause -> {
          names.add(importClause.fqn().split().getName());
          // A name without a parent namespace is a top-level import, and it is dropped whatever it
          // names.
          needed = importClause.fqn().split().getParent() != Fqn.INVALID;
        }
        case RbsUseClauseType.Wildcard wildcard -> {
          // A wildcard binds whatever the namespace holds in the index at this moment, within the
          // clause's resolve scope. An empty namespace binds nothing, so the clause goes.
          for (RbsQualifiedNameSymbol symbol : RbsResolveUtil.resolveUseClauseWildcard(project, clause.getResolveScope(), wildcard)) {
            names.add(symbol.getName());
          }
        }
        // An incomplete clause is left for the user to finish.
        case null -> {
          continue;
        }
      }
      // Example: unclaimed {B} and clause "A::C" binding {C}. There is no overlap, so the clause
      // goes. A redundant alias is shortened only if it is kept, so no clause lands in both lists.
      if (!needed || !ContainerUtil.intersects(names, unclaimed)) unused.add(clause);
      else if (redundantAlias) shortened.add(clause);
      unclaimed.removeAll(names);
    }

    // Shortening runs before any deletion. The two lists never share a clause.
    for (RbsUseCls clause : shortened) {
      // "A::B as B" becomes "A::B": everything after the namespace goes, the 'as' included.
      clause.deleteChildRange(Objects.requireNonNull(clause.getUseNamespace()).getNextSibling(), clause.getUseAlias());
    }
    for (RbsUseCls clause : unused) {
      PsiElement directive = clause.getParent();
      if (((RbsUseDirective)directive).getUseClsList().size() > 1) {
        // The list edit takes one comma; the space that would be left doubled or trailing goes first.
        PsiElement next = PsiTreeUtil.skipWhitespacesForward(clause);
        // For "use A, B, C", dropping B removes the space after "B,". Dropping C, the last clause,
        // removes the space before C.
        PsiElement space = getElementType(next) == RBS_KCOMMA ? next.getNextSibling() : clause.getPrevSibling();
        if (space instanceof PsiWhiteSpace) space.delete();
        RbsPsiEditUtil.deleteListElement(clause);
        continue;
      }
      // The last clause takes its directive with it, and the line break before it; after a comment
      // (or at the start of the file) the space after it instead, so that the comment keeps its line.
      PsiElement prev = directive.getPrevSibling();
      // The whitespace is deleted before the directive while both are still siblings.
      PsiElement space = prev instanceof PsiWhiteSpace && !(prev.getPrevSibling() instanceof PsiComment) ? prev : directive.getNextSibling();
      if (space instanceof PsiWhiteSpace) space.delete();
      directive.delete();
    }
  }
}

/*
 * Builds every spelling by which a fully qualified name may be written at a given place. It starts
 * with the absolute and canonical forms, adds shorter forms made possible by alias, import and
 * wildcard use clauses, then adds forms relative to each namespace enclosing the container.
 */
package com.intellij.lang.ruby.rbs.completion;

import com.intellij.lang.ruby.rbs.psi.RbsUseClauseType;
import com.intellij.lang.ruby.rbs.util.Fqn;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;

public final class RbsCompletionUtil {

  private RbsCompletionUtil() {
  }

  public static @NotNull Set<String> getCandidateRelativeQualifiedNames(
    final @NotNull List<RbsUseClauseType> useClauses,
    final @NotNull Fqn containerFqn,
    final @NotNull Fqn fqn
  ) {
    // Shortest names sort first and ties sort alphabetically, so a short import-based name comes
    // before the absolute "::"-prefixed one; duplicates from different clauses collapse.
    final var candidates = new TreeSet<String>(Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder()));

    final var canonical = fqn.join(true);
    candidates.addAll(Set.of("::" + canonical, canonical));

    for (final var clause : useClauses) {
      if (clause instanceof RbsUseClauseType.Alias alias) {
        // The trailing "::" makes the prefix match whole segments only, so an alias target Foo
        // does not match FooBar.
        final var prefix = alias.fqn().join() + "::";
        if (canonical.startsWith(prefix)) {
          candidates.add(alias.name() + "::" + canonical.substring(prefix.length()));
        }
      }
      else if (clause instanceof RbsUseClauseType.Import importClause) {
        final var target = importClause.fqn().join();
        if (canonical.equals(target)) {
          // An import of exactly this name lets it be written as the last segment of the import
          // alone.
          candidates.add(importClause.fqn().split().getName());
        }
        else if (canonical.startsWith(target + "::")) {
          // The kept remainder starts with "::", so the imported segment is joined to the rest of
          // the path.
          candidates.add(importClause.fqn().split().getName() + canonical.substring(target.length()));
        }
      }
      else if (clause instanceof RbsUseClauseType.Wildcard wildcard) {
        final var prefix = wildcard.namespace().join() + "::";
        if (canonical.startsWith(prefix)) {
          candidates.add(canonical.substring(prefix.length()));
        }
      }
    }

    // Walks outward from the container through each parent until Fqn.INVALID, adding the name
    // relative to every enclosing scope.
    for (var scope = containerFqn; scope != Fqn.INVALID; scope = scope.getParent()) {
      candidates.add(fqn.split().relativize(scope).join(true));
    }

    // Callers get a read-only view that keeps the length-then-alphabetical order.
    return Collections.unmodifiableSet(candidates);
  }
}

package com.intellij.lang.ruby.rbs.psi.data;

import com.intellij.lang.ruby.rbs.model.api.RbsQualifiedNameSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsResolveUtil;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;

import org.jetbrains.annotations.NotNull;

/**
 * Replaces the names written in a signature by the fully qualified names they resolve to, in the
 * context each name was written in (its container and the wildcard use clauses of its file). A name
 * that resolves to nothing keeps its written form, taken as absolute.
 */
public final class RbsTypeSignatureResolver extends RbsTypeSignatureSubstitutor {
  /**
   * The project and scope bound the search, so the same name may resolve differently under another
   * scope.
   */
  private final Project myProject;
  private final SearchScope mySearchScope;

  public RbsTypeSignatureResolver(@NotNull Project project, @NotNull SearchScope searchScope) {
    myProject = project;
    mySearchScope = searchScope;
  }

  @Override
  public void visitQualifiedNameReferenceSignature(@NotNull RbsQualifiedNameReferenceSignature signature) {
    String name = signature.getQualifiedName();
    // When several symbols match, the first one returned wins, so the result depends on the order
    // RbsResolveUtil gives.
    Fqn fqn = RbsResolveUtil.resolveQualifiedName(myProject, mySearchScope, signature.getContainerFqn(), name, signature.getUseClauses())
      .stream()
      .findFirst()
      .map(RbsQualifiedNameSymbol::getFqn)
      .orElseGet(() -> Fqn.of(name));
    // The arguments were already resolved: signatures apply the function bottom-up.
    mySubstitute = new RbsQualifiedNameTypeSignature(fqn, signature.getTypeArgumentSignatures());
  }
}

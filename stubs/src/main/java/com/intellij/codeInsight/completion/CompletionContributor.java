// Stand-in for the IDE platform's CompletionContributor: providers registered with extend(type, pattern,
// provider) run, in registration order, for the positions their pattern accepts.
package com.intellij.codeInsight.completion;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CompletionContributor {
  private final List<Registration> myRegistrations = new ArrayList<>();

  private record Registration(@Nullable CompletionType type,
                              @NotNull ElementPattern<? extends PsiElement> pattern,
                              @NotNull CompletionProvider<CompletionParameters> provider) {
  }

  /** A null type means every completion type. */
  public final void extend(@Nullable CompletionType type,
                           @NotNull ElementPattern<? extends PsiElement> place,
                           @NotNull CompletionProvider<CompletionParameters> provider) {
    myRegistrations.add(new Registration(type, place, provider));
  }

  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    // The platform runs typed providers before null-type ones and quits once the result set is
    // stopped; here all run in registration order.
    for (Registration registration : myRegistrations) {
      if (registration.type() != null && registration.type() != parameters.getCompletionType()) continue;
      ProcessingContext context = new ProcessingContext();
      if (registration.pattern().accepts(parameters.getPosition(), context)) {
        registration.provider().addCompletionVariants(parameters, context, result);
      }
    }
  }

  /** Called before the file copy is made, e.g. to choose the dummy identifier. */
  public void beforeCompletion(@NotNull CompletionInitializationContext context) {
  }
}

// Stand-in for the IDE platform's DocumentationTarget: something documentation is shown for (here a symbol);
// computes the documentation HTML.
package com.intellij.platform.backend.documentation;

import com.intellij.model.Pointer;
import com.intellij.platform.backend.presentation.TargetPresentation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DocumentationTarget {
  @NotNull Pointer<? extends DocumentationTarget> createPointer();

  /** How the target is named in the documentation popup's header. */
  @NotNull TargetPresentation computePresentation();

  /** Null when there is nothing to show. */
  default @Nullable DocumentationResult computeDocumentation() {
    return null;
  }
}

// Stand-in for the IDE platform's AnnotationHolder: starts annotations on the element being annotated.
package com.intellij.lang.annotation;

import org.jetbrains.annotations.NotNull;

public interface AnnotationHolder {
  /** The annotation covers the annotated element unless its builder sets a range. */
  @NotNull AnnotationBuilder newAnnotation(@NotNull HighlightSeverity severity, @NotNull String message);
}

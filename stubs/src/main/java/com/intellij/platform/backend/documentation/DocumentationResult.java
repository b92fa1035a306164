// Stand-in for the IDE platform's DocumentationResult: the documentation computed for a target.
package com.intellij.platform.backend.documentation;

import org.jetbrains.annotations.NotNull;

public interface DocumentationResult {
  static @NotNull Documentation documentation(@NotNull String html) {
    return new Documentation(html);
  }

  /** Documentation given as HTML. */
  record Documentation(@NotNull String html) implements DocumentationResult {
  }
}

// Stand-in for the IDE platform's TargetPresentation: how a navigation target is listed (text,
// container, location, icon).
package com.intellij.platform.backend.presentation;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record TargetPresentation(
  @NotNull String presentableText,
  @Nullable String containerText,
  @Nullable String locationText,
  @Nullable Icon icon
) {
  public static @NotNull Builder builder(@NotNull String presentableText) {
    return new Builder(presentableText);
  }

  /** Only the text is set here; container, location and icon stay empty. */
  public record Builder(@NotNull String presentableText) {
    public @NotNull TargetPresentation presentation() {
      return new TargetPresentation(presentableText, null, null, null);
    }
  }

  public @NotNull String getPresentableText() {
    return presentableText;
  }

  public @Nullable String getContainerText() {
    return containerText;
  }
}

// Stand-in for the IDE platform's TextAttributesKey: a named key for a text style (colours are not
// modelled); keys with the same name are the same key.
package com.intellij.openapi.editor.colors;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class TextAttributesKey {
  private static final Map<String, TextAttributesKey> ourKeys = new ConcurrentHashMap<>();

  private final @NotNull String myExternalName;

  private TextAttributesKey(@NotNull String externalName) {
    myExternalName = externalName;
  }

  public static @NotNull TextAttributesKey createTextAttributesKey(@NotNull String externalName) {
    return ourKeys.computeIfAbsent(externalName, TextAttributesKey::new);
  }

  @Override
  public @NotNull String toString() {
    return myExternalName;
  }
}

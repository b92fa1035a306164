// Stand-in for the IDE platform's parser-definition extension point: maps a language to its ParserDefinition.
// The host registers the definitions that plugin.xml lists with register().
package com.intellij.lang;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LanguageParserDefinitions {
  public static final LanguageParserDefinitions INSTANCE = new LanguageParserDefinitions();

  private final Map<Language, ParserDefinition> myDefinitions = new HashMap<>();

  public void register(@NotNull Language language, @NotNull ParserDefinition definition) {
    myDefinitions.put(language, definition);
  }

  /**
   * No base-language fallback, unlike the platform.
   */
  public @Nullable ParserDefinition forLanguage(@Nullable Language language) {
    return language == null ? null : myDefinitions.get(language);
  }
}

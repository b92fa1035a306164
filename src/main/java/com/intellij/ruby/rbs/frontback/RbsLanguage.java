package com.intellij.ruby.rbs.frontback;

import com.intellij.lang.Language;

import org.jetbrains.annotations.NotNull;

/**
 * The RBS language: Ruby type signatures in {@code .rbs} files.
 */
public final class RbsLanguage extends Language {
  /**
   * The only instance; the language is referred to through getInstance.
   */
  private static final RbsLanguage INSTANCE = new RbsLanguage();

  private RbsLanguage() {
    // The language ID, which must be unique among registered languages.
    super("RBS");
  }

  public static @NotNull RbsLanguage getInstance() {
    return INSTANCE;
  }
}

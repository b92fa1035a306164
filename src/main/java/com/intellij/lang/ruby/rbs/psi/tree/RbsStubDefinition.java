/*
 * Supplies the language's stub format version and a stub builder that is the platform's default.
 */
package com.intellij.lang.ruby.rbs.psi.tree;

import com.intellij.psi.StubBuilder;
import com.intellij.psi.stubs.DefaultStubBuilder;
import com.intellij.psi.stubs.LanguageStubDefinition;

import org.jetbrains.annotations.NotNull;

public class RbsStubDefinition implements LanguageStubDefinition {

  @Override
  public int getStubVersion() {
    // Raise this when the serialized stub layout changes so that stubs stored in the older format
    // are rebuilt.
    return 46;
  }

  @Override
  public @NotNull StubBuilder getBuilder() {
    return new DefaultStubBuilder();
  }
}

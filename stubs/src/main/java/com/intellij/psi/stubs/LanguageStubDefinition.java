// Stand-in for the IDE platform's LanguageStubDefinition: a language's stub format version and stub builder.
package com.intellij.psi.stubs;

import com.intellij.psi.StubBuilder;

import org.jetbrains.annotations.NotNull;

public interface LanguageStubDefinition {
  int getStubVersion();

  @NotNull StubBuilder getBuilder();
}

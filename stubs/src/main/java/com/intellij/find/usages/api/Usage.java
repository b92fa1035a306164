// Stand-in for the IDE platform's Usage: one occurrence of a symbol found by a search.
package com.intellij.find.usages.api;

public interface Usage {
  /**
   * True for the occurrence that declares the symbol, false for a reference to it.
   */
  boolean getDeclaration();
}

// Stand-in for the IDE platform's AutoCompletionPolicy: whether a single remaining item is inserted without asking.
package com.intellij.codeInsight.lookup;

public enum AutoCompletionPolicy {
  NEVER_AUTOCOMPLETE
}

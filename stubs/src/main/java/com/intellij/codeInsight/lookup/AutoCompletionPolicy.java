// Stand-in for the IDE platform's AutoCompletionPolicy: whether a single remaining item is inserted without asking.
package com.intellij.codeInsight.lookup;

public enum AutoCompletionPolicy {
  SETTINGS_DEPENDENT,
  NEVER_AUTOCOMPLETE,
  ALWAYS_AUTOCOMPLETE,
  GIVE_CHANCE_TO_OVERWRITE
}

// Stand-in for the IDE platform's ProblemHighlightType: how a problem is shown; GENERIC_ERROR_OR_WARNING and the
// "like" kinds take the severity of the inspection's level.
package com.intellij.codeInspection;

public enum ProblemHighlightType {
  GENERIC_ERROR_OR_WARNING,
  LIKE_UNUSED_SYMBOL,
  ERROR,
  WARNING,
  GENERIC_ERROR,
  INFO,
  WEAK_WARNING,
  INFORMATION
}

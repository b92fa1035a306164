// Stand-in for the IDE platform's CompletionType: which completion the user invoked.
package com.intellij.codeInsight.completion;

public enum CompletionType {
  /**
   * The platform's enum also has SMART and CLASS_NAME.
   */
  BASIC
}

/*
 * Describes a module inclusion call: its kind, type arguments, the referenced module text and a
 * short name derived from that text.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.openapi.util.text.StringUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsModuleInclusionCall {

  @NotNull
  RbsModuleInclusionCallType getInclusionCallType();

  @NotNull
  List<RbsTypeSignature> getIncludedModuleArguments();

  @Nullable
  String getIncludedModuleText();

  @Nullable
  default String getIncludedModuleName() {
    String text = getIncludedModuleText();
    if (text == null) return null;
    // For "A::B::C" this yields "C"; text without "::" gives null and text ending in "::" gives an
    // empty string, and both fall back to the whole text.
    String lastPart = StringUtil.substringAfterLast(text, "::");
    return lastPart == null || lastPart.isEmpty() ? text : lastPart;
  }
}

package com.intellij.lang.ruby.rbs.ruby.codeInsight.hints.types

import com.intellij.codeInsight.hints.declarative.HintFormat
import com.intellij.codeInsight.hints.declarative.HintFontSize

/**
 * How every RBS type hint is drawn, so the hints of all providers look alike.
 */
internal object RbsRubyHintFormat {
  // Slightly smaller than the code, so a type reads as an annotation rather than as source text.
  val default: HintFormat = HintFormat.default.withFontSize(HintFontSize.ABitSmallerThanInEditor)
}

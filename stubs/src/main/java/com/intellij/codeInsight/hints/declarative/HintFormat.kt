// Stand-in for the IDE platform's HintFormat: how a hint is drawn (colour kind, font size, margins). Nothing is
// drawn here.
package com.intellij.codeInsight.hints.declarative

enum class HintColorKind { Default }

enum class HintFontSize { AsInEditor, ABitSmallerThanInEditor }

enum class HintMarginPadding { OnlyPadding }

data class HintFormat(
  val colorKind: HintColorKind,
  val fontSize: HintFontSize,
  val horizontalMarginPadding: HintMarginPadding,
) {
  fun withFontSize(fontSize: HintFontSize): HintFormat = copy(fontSize = fontSize)

  companion object {
    @JvmField
    val default: HintFormat = HintFormat(HintColorKind.Default, HintFontSize.AsInEditor, HintMarginPadding.OnlyPadding)
  }
}

// Stand-in for the IDE platform's HintFormat: how a hint is drawn (colour kind, font size, margins). Nothing is
// drawn here; the format is only kept with the hint.
package com.intellij.codeInsight.hints.declarative

enum class HintColorKind { Default, Parameter, TextWithoutBackground }

enum class HintFontSize { AsInEditor, ABitSmallerThanInEditor }

enum class HintMarginPadding { OnlyPadding, MarginAndSmallerPadding }

data class HintFormat(
  val colorKind: HintColorKind,
  val fontSize: HintFontSize,
  val horizontalMarginPadding: HintMarginPadding,
) {
  fun withColorKind(colorKind: HintColorKind): HintFormat = copy(colorKind = colorKind)

  fun withFontSize(fontSize: HintFontSize): HintFormat = copy(fontSize = fontSize)

  fun withHorizontalMargin(horizontalMarginPadding: HintMarginPadding): HintFormat = copy(horizontalMarginPadding = horizontalMarginPadding)

  companion object {
    @JvmField
    val default: HintFormat = HintFormat(HintColorKind.Default, HintFontSize.AsInEditor, HintMarginPadding.OnlyPadding)
  }
}

// Stand-in for the Ruby plug-in's PsiElementNavigationTarget: navigates to a range of a PSI
// element; the range is computed from the element when asked, so it follows edits.
package org.jetbrains.plugins.ruby.model.navigation;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.TextRange;
import com.intellij.platform.backend.presentation.TargetPresentation;
import com.intellij.psi.PsiElement;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiElementNavigationTarget<T extends PsiElement> implements NavigationTarget {
  private final @NotNull T myElement;
  private final @NotNull Function<? super T, ? extends TextRange> myRangeInElementSupplier;
  private final @NotNull TargetPresentation myPresentation;

  /**
   * @param rangeInElementSupplier gives the range to navigate to, relative to the element's start
   */
  public PsiElementNavigationTarget(@NotNull T element,
                                    @NotNull Function<? super T, ? extends TextRange> rangeInElementSupplier,
                                    @NotNull TargetPresentation presentation) {
    myElement = element;
    myRangeInElementSupplier = rangeInElementSupplier;
    myPresentation = presentation;
  }

  /**
   * An empty body in this stub: the attributes are dropped, while the plug-in's target keeps them.
   */
  public void setLinkTextAttributes(@Nullable TextAttributesKey linkTextAttributes) {
  }

  @Override
  public @NotNull T getNavigationElement() {
    return myElement;
  }

  @Override
  public @NotNull TextRange getNavigationRange() {
    return myRangeInElementSupplier.apply(myElement).shiftRight(myElement.getTextRange().getStartOffset());
  }

  @Override
  public @NotNull TargetPresentation getTargetPresentation() {
    return myPresentation;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiElementNavigationTarget<?> other
           && myElement.equals(other.myElement)
           && getNavigationRange().equals(other.getNavigationRange());
  }

  @Override
  public int hashCode() {
    return myElement.hashCode();
  }

  @Override
  public @NotNull String toString() {
    String container = myPresentation.getContainerText();
    return myPresentation.getPresentableText()
           + (container != null ? " (" + container + ")" : "")
           + " at " + getFilePath() + ":" + getNavigationRange().getStartOffset();
  }
}

// Stand-in for the IDE platform's PsiSymbolReferenceService: hands out the references an element
// declares itself (PsiElement#getOwnReferences); there are no external reference providers here.
package com.intellij.model.psi;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PsiSymbolReferenceService {
  private static final PsiSymbolReferenceService ourInstance = new PsiSymbolReferenceService();

  private PsiSymbolReferenceService() {
  }

  public static @NotNull PsiSymbolReferenceService getService() {
    return ourInstance;
  }

  public @NotNull Collection<? extends PsiSymbolReference> getReferences(@NotNull PsiElement element) {
    return element.getOwnReferences();
  }

  /**
   * The element's own references of the given class, in their original order.
   */
  public <T extends PsiSymbolReference> @NotNull Collection<T> getReferences(@NotNull PsiElement element, @NotNull Class<T> clazz) {
    List<T> result = new ArrayList<>();
    for (PsiSymbolReference reference : getReferences(element)) {
      if (clazz.isInstance(reference)) result.add(clazz.cast(reference));
    }
    return result;
  }
}

// Stand-in for the Ruby plug-in's PsiUsageFactory: makes the usages of declarations and references
// (for find usages and completion) and turns them into rename usages.
package org.jetbrains.plugins.ruby.model.usages;

import com.intellij.find.usages.api.PsiUsage;
import com.intellij.model.psi.PsiSymbolDeclaration;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.rename.api.ModifiableRenameUsage;
import com.intellij.refactoring.rename.api.PsiModifiableRenameUsage;
import com.intellij.usages.impl.rules.UsageType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PsiUsageFactory {
  public static @NotNull PsiUsage declarationUsage(@NotNull PsiSymbolDeclaration declaration) {
    return new MyPsiUsage(declaration.getDeclaringElement().getContainingFile(), declaration.getAbsoluteRange(), true, null);
  }

  public static @NotNull PsiUsage referenceUsage(@NotNull PsiSymbolReference reference, @Nullable UsageType usageType) {
    return new MyPsiUsage(reference.getElement().getContainingFile(), reference.getAbsoluteRange(), false, usageType);
  }

  /**
   * Renaming replaces the usage's range with the new name.
   */
  public static @NotNull PsiModifiableRenameUsage renamableUsage(@NotNull PsiUsage usage) {
    return renamableUsage(usage, PsiModifiableRenameUsage.TEXT_REPLACEMENT_UPDATER);
  }

  public static @NotNull PsiModifiableRenameUsage renamableUsage(@NotNull PsiUsage usage,
                                                                @NotNull ModifiableRenameUsage.FileUpdater fileUpdater) {
    return new MyRenameUsage(usage, fileUpdater);
  }

  private record MyPsiUsage(@NotNull PsiFile getFile, @NotNull TextRange getRange, boolean getDeclaration,
                            @Nullable UsageType getUsageType) implements PsiUsage {
  }

  private record MyRenameUsage(@NotNull PsiUsage usage, @NotNull ModifiableRenameUsage.FileUpdater getFileUpdater) implements PsiModifiableRenameUsage {
    @Override
    public @NotNull PsiFile getFile() {
      return usage.getFile();
    }

    @Override
    public @NotNull TextRange getRange() {
      return usage.getRange();
    }
  }
}

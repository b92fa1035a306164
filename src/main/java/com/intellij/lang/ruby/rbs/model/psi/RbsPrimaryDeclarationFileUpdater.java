package com.intellij.lang.ruby.rbs.model.psi;

import com.intellij.lang.ruby.rbs.psi.RbsInterfaceDeclaration;
import com.intellij.lang.ruby.rbs.psi.RbsPsiFile;
import com.intellij.lang.ruby.rbs.psi.RbsQualifiedNameDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsTypeDeclaration;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.rename.api.FileOperation;
import com.intellij.refactoring.rename.api.ModifiableRenameUsage;
import com.intellij.refactoring.rename.api.PsiRenameUsage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.utils.NamingConventions;

/**
 * Updater for the rename usage of a file's primary declaration: besides the name, it renames the
 * file so that the declaration stays primary, by the rule of {@link RbsPsiFile#getPrimaryDeclaration}
 * (type aliases by their exact name, other declarations in underscore case, interfaces without their
 * leading underscore).
 */
public final class RbsPrimaryDeclarationFileUpdater implements ModifiableRenameUsage.FileUpdater {
  @Override
  public @NotNull Collection<? extends FileOperation> prepareFileUpdate(@NotNull ModifiableRenameUsage usage, @NotNull String newName) {
    // Assumes this updater is only attached to PSI usages. Any other usage throws
    // ClassCastException.
    PsiRenameUsage psiUsage = (PsiRenameUsage)usage;
    PsiFile file = psiUsage.getFile();
    List<FileOperation> operations = new ArrayList<>();
    // The text edit is always made, and it comes first. A file rename is added only when the file
    // has a primary declaration.
    operations.add(FileOperation.modifyFile(file, psiUsage.getRange(), newName));

    RbsQualifiedNameDeclarationElement declaration = file instanceof RbsPsiFile rbsFile ? rbsFile.getPrimaryDeclaration() : null;
    if (declaration != null) {
      String baseName;
      if (declaration instanceof RbsTypeDeclaration) {
        // A type alias file takes the new name exactly, e.g. renaming to json_value gives
        // json_value plus the old extension.
        baseName = newName;
      }
      else {
        // An interface is renamed without its underscore, but a name typed with one is accepted too.
        baseName = NamingConventions.toUnderscoreCase(declaration instanceof RbsInterfaceDeclaration ? StringUtil.trimStart(newName, "_") : newName);
      }
      // Keeps the old extension. A file without one gets the bare base name.
      String extension = FileUtilRt.getExtension(file.getName());
      operations.add(FileOperation.renameFile(file, extension.isEmpty() ? baseName : baseName + "." + extension));
    }
    return operations;
  }
}

// Stand-in for the IDE platform's rename refactoring (no single class there): takes the symbol at an
// offset, asks the rename target factories whether it can be renamed, collects its declarations
// (SearchService) and the references to it in the project's files, and applies their rename usages.
package com.intellij.refactoring.rename.impl;

import com.intellij.model.Symbol;
import com.intellij.model.psi.PsiSymbolDeclaration;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.model.psi.PsiSymbolReferenceService;
import com.intellij.model.search.SearchService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.backend.documentation.StandInDocumentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.refactoring.rename.api.FileOperation;
import com.intellij.refactoring.rename.api.ModifiableRenameUsage;
import com.intellij.refactoring.rename.api.RenameTarget;
import com.intellij.refactoring.rename.api.RenameUsage;
import com.intellij.refactoring.rename.symbol.SymbolRenameTargetFactory;

import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.usages.PsiUsageFactory;

public final class StandInRename {
  private final List<SymbolRenameTargetFactory> myFactories = new ArrayList<>();

  public void registerTargetFactory(@NotNull SymbolRenameTargetFactory factory) {
    myFactories.add(factory);
  }

  /**
   * Renames the first symbol at the offset that a factory gives a rename target for. Returns the
   * changed files (path on disk after the rename, new text), or null when nothing there is renamed.
   */
  public @Nullable Map<Path, String> rename(@NotNull PsiFile file, int offset, @NotNull String newName) throws IOException {
    Project project = file.getProject();
    for (Symbol symbol : StandInDocumentation.symbolsAt(file, offset)) {
      for (SymbolRenameTargetFactory factory : myFactories) {
        RenameTarget target = factory.renameTarget(project, symbol);
        if (target != null) return apply(project, collectOperations(project, symbol, target.getTargetName(), newName));
      }
    }
    return null;
  }

  private static @NotNull Set<FileOperation> collectOperations(@NotNull Project project, @NotNull Symbol symbol, @NotNull String oldName,
                                                               @NotNull String newName) {
    List<RenameUsage> usages = new ArrayList<>();
    GlobalSearchScope scope = GlobalSearchScope.projectScope(project);
    for (PsiSymbolDeclaration declaration : SearchService.searchPsiSymbolDeclarations(project, symbol, scope)) {
      usages.add(declaration.getRenameUsage());
    }
    for (PsiFile file : projectFiles(project, new VirtualFile(Path.of(project.getBasePath())), new ArrayList<>())) {
      collectReferences(file, file.getText(), symbol, oldName, usages);
    }
    // A set, so that a place found twice is edited once.
    Set<FileOperation> operations = new LinkedHashSet<>();
    for (RenameUsage usage : usages) {
      if (usage instanceof ModifiableRenameUsage modifiable && modifiable.getFileUpdater() != null) {
        operations.addAll(modifiable.getFileUpdater().prepareFileUpdate(modifiable, newName));
      }
    }
    return operations;
  }

  private static @NotNull List<PsiFile> projectFiles(@NotNull Project project, @NotNull VirtualFile dir, @NotNull List<PsiFile> result) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.getName().startsWith(".")) continue;
      if (child.isDirectory()) {
        projectFiles(project, child, result);
      }
      else {
        PsiFile file = PsiManager.getInstance(project).findFile(child);
        if (file != null) result.add(file);
      }
    }
    return result;
  }

  /**
   * A reference that spells another name, e.g. an alias of the symbol, keeps its text.
   */
  private static void collectReferences(@NotNull PsiElement element, @NotNull String fileText, @NotNull Symbol symbol,
                                        @NotNull String oldName, @NotNull List<RenameUsage> usages) {
    for (PsiSymbolReference reference : PsiSymbolReferenceService.getService().getReferences(element)) {
      if (reference.getAbsoluteRange().substring(fileText).equals(oldName) && reference.resolvesTo(symbol)) {
        usages.add(PsiUsageFactory.renamableUsage(PsiUsageFactory.referenceUsage(reference, null)));
      }
    }
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      collectReferences(child, fileText, symbol, oldName, usages);
    }
  }

  /**
   * Text edits first, each file's from the last range to the first so that the earlier ranges stay
   * valid, then the file renames.
   */
  private static @NotNull Map<Path, String> apply(@NotNull Project project, @NotNull Set<FileOperation> operations) throws IOException {
    Map<PsiFile, StringBuilder> texts = new LinkedHashMap<>();
    Map<PsiFile, String> newNames = new LinkedHashMap<>();
    List<FileOperation.ModifyText> edits = new ArrayList<>();
    for (FileOperation operation : operations) {
      switch (operation) {
        case FileOperation.ModifyText edit -> edits.add(edit);
        case FileOperation.RenameFile rename -> newNames.put(rename.file(), rename.newName());
      }
    }
    edits.sort(Comparator.comparingInt((FileOperation.ModifyText edit) -> edit.range().getStartOffset()).reversed());
    for (FileOperation.ModifyText edit : edits) {
      texts.computeIfAbsent(edit.file(), file -> new StringBuilder(file.getText()))
        .replace(edit.range().getStartOffset(), edit.range().getEndOffset(), edit.newText());
    }
    for (PsiFile file : newNames.keySet()) texts.computeIfAbsent(file, f -> new StringBuilder(f.getText()));

    // A file in the way stops the rename before anything is written, so no file is left half renamed.
    for (Map.Entry<PsiFile, String> rename : newNames.entrySet()) {
      Path target = rename.getKey().getVirtualFile().toNioPath().resolveSibling(rename.getValue());
      if (Files.exists(target)) throw new FileAlreadyExistsException(target.toString());
    }
    Map<Path, String> changed = new TreeMap<>();
    for (Map.Entry<PsiFile, StringBuilder> entry : texts.entrySet()) {
      VirtualFile virtualFile = entry.getKey().getVirtualFile();
      Path path = virtualFile.toNioPath();
      Files.writeString(path, entry.getValue());
      String newName = newNames.get(entry.getKey());
      if (newName != null) path = Files.move(path, path.resolveSibling(newName));
      // The PSI is read again from disk when next asked for.
      PsiManager.getInstance(project).dropFile(virtualFile);
      changed.put(path, entry.getValue().toString());
    }
    return changed;
  }
}

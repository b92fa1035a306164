// Stand-in for the IDE platform's WorkspaceModel: the project model as entities (the project's modules, and the
// libraries the plug-in adds). Each update that changes entities is published on the event log; the roots of the
// project's libraries make up the libraries scope and their files are indexed, as the IDE does for libraries.
package com.intellij.platform.backend.workspace;

import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.StandInProject;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.workspace.jps.entities.LibraryEntity;
import com.intellij.platform.workspace.jps.entities.ModuleEntity;
import com.intellij.platform.workspace.storage.EntityChange;
import com.intellij.platform.workspace.storage.EntityStorage;
import com.intellij.platform.workspace.storage.MutableEntityStorage;
import com.intellij.platform.workspace.storage.VersionedStorageChange;
import com.intellij.platform.workspace.storage.WorkspaceEntity;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.stubs.StubIndex;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import org.jetbrains.annotations.NotNull;

public final class WorkspaceModel {
  private final Project myProject;
  private volatile EntityStorage myCurrentSnapshot;
  // No replay: like the IDE's event log, a collector sees the updates made after it started collecting. The
  // buffer is unbounded so that an update never waits for a slow collector.
  private final MutableSharedFlow<VersionedStorageChange> myEventLog =
    SharedFlowKt.MutableSharedFlow(0, Channel.UNLIMITED, BufferOverflow.SUSPEND);
  /** Per library root, the files indexed for it, so that they can be dropped when the root goes. */
  private final Map<String, List<PsiFile>> myIndexedLibraryFiles = new HashMap<>();

  public WorkspaceModel(@NotNull Project project) {
    myProject = project;
    List<WorkspaceEntity> entities = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      entities.add(new ModuleEntity(module.getName(), List.of()));
    }
    myCurrentSnapshot = new EntityStorage(project, entities);
  }

  public static @NotNull WorkspaceModel getInstance(@NotNull Project project) {
    return project.getService(WorkspaceModel.class);
  }

  public @NotNull EntityStorage getCurrentSnapshot() {
    return myCurrentSnapshot;
  }

  public @NotNull Flow<VersionedStorageChange> getEventLog() {
    return myEventLog;
  }

  /**
   * Runs the updater on a copy of the current snapshot and makes the result current. An update that changes no
   * entity (e.g. re-adding an equal library) publishes nothing.
   */
  public synchronized void updateProjectModel(@NotNull String description, @NotNull Consumer<MutableEntityStorage> updater) {
    EntityStorage before = myCurrentSnapshot;
    MutableEntityStorage builder = new MutableEntityStorage(myProject, before.entities(WorkspaceEntity.class));
    updater.accept(builder);
    VersionedStorageChange change = new VersionedStorageChange(before, builder.toSnapshot());
    if (change.isEmpty()) return;
    myCurrentSnapshot = change.getStorageAfter();
    for (EntityChange<LibraryEntity> libraryChange : change.getChanges(LibraryEntity.class)) {
      if (libraryChange.getOldEntity() != null) libraryChange.getOldEntity().getRoots().forEach(this::dropLibraryRoot);
      if (libraryChange.getNewEntity() != null) libraryChange.getNewEntity().getRoots().forEach(this::addLibraryRoot);
    }
    myEventLog.tryEmit(change);
  }

  private void addLibraryRoot(@NotNull String path) {
    VirtualFile root = VirtualFile.find(Path.of(path));
    if (root == null || !(myProject instanceof StandInProject project)) return;
    project.addLibraryRoot(root);
    List<PsiFile> indexed = new ArrayList<>();
    List<VirtualFile> files = root.isDirectory() ? filesUnder(root, new ArrayList<>()) : List.of(root);
    for (VirtualFile file : files) {
      // Read again from disk: a library's files may have been rewritten since they were last seen.
      PsiManager.getInstance(myProject).dropFile(file);
      PsiFile psiFile = PsiManager.getInstance(myProject).findFile(file);
      if (psiFile == null) continue;
      StubIndex.getInstance().indexFile(psiFile);
      indexed.add(psiFile);
    }
    myIndexedLibraryFiles.put(path, indexed);
  }

  private void dropLibraryRoot(@NotNull String path) {
    if (myProject instanceof StandInProject project) project.removeLibraryRoot(new VirtualFile(Path.of(path)));
    for (PsiFile file : myIndexedLibraryFiles.getOrDefault(path, List.of())) {
      StubIndex.getInstance().removeFile(file);
      if (file.getVirtualFile() != null) PsiManager.getInstance(myProject).dropFile(file.getVirtualFile());
    }
    myIndexedLibraryFiles.remove(path);
  }

  /** Files of a registered file type under the folder; hidden entries such as .git are skipped. */
  private static @NotNull List<VirtualFile> filesUnder(@NotNull VirtualFile folder, @NotNull List<VirtualFile> result) {
    for (VirtualFile child : folder.getChildren()) {
      if (child.getName().startsWith(".")) continue;
      if (child.isDirectory()) filesUnder(child, result);
      else if (FileTypeManager.getInstance().getFileTypeByFile(child) != null) result.add(child);
    }
    return result;
  }
}

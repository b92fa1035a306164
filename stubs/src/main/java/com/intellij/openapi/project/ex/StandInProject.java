// Stand-in for the IDE platform's project machinery: opens a folder on disk as a project with one module,
// creates project services on first request, and indexes the files of a given extension.
package com.intellij.openapi.project.ex;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StandInBackgroundDispatcher;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.messages.MessageBus;

import java.lang.reflect.Constructor;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StandInProject implements Project {
  /** Service interface to implementation, as plugin.xml's projectService entries list them. */
  private static final Map<Class<?>, Class<?>> ourServiceImplementations = new HashMap<>();
  private static final List<StandInProject> ourOpenProjects = new CopyOnWriteArrayList<>();

  private final VirtualFile myBaseDir;
  private final Module myModule;
  private final Map<Class<?>, Object> myServices = new HashMap<>();
  private final List<VirtualFile> myLibraryRoots = new CopyOnWriteArrayList<>();
  private final MessageBus myMessageBus = new MessageBus();

  private StandInProject(@NotNull VirtualFile baseDir) {
    myBaseDir = baseDir;
    myModule = new StandInModule(this, baseDir.getName());
  }

  public static @NotNull StandInProject open(@NotNull Path directory) {
    StandInProject project = new StandInProject(new VirtualFile(directory));
    ourOpenProjects.add(project);
    return project;
  }

  /** Projects opened, in opening order. */
  public static @NotNull List<StandInProject> getOpenProjects() {
    return List.copyOf(ourOpenProjects);
  }

  public static void registerService(@NotNull Class<?> serviceInterface, @NotNull Class<?> implementation) {
    ourServiceImplementations.put(serviceInterface, implementation);
  }

  @Override
  public @NotNull String getBasePath() {
    return myBaseDir.getPath();
  }

  public @NotNull VirtualFile getBaseDir() {
    return myBaseDir;
  }

  @Override
  public boolean isDefault() {
    return false;
  }

  public @NotNull Module getModule() {
    return myModule;
  }

  /** Roots whose files make up the libraries scope; the project folder itself is content. */
  public @NotNull List<VirtualFile> getLibraryRoots() {
    return myLibraryRoots;
  }

  public void addLibraryRoot(@NotNull VirtualFile root) {
    if (!myLibraryRoots.contains(root)) myLibraryRoots.add(root);
  }

  public void removeLibraryRoot(@NotNull VirtualFile root) {
    myLibraryRoots.remove(root);
  }

  @Override
  public @NotNull MessageBus getMessageBus() {
    return myMessageBus;
  }

  @Override
  public synchronized <T> T getService(@NotNull Class<T> serviceClass) {
    Object service = myServices.get(serviceClass);
    if (service == null) {
      // A class with no registered implementation is constructed itself in this stub, while the
      // platform does so only for light services marked @Service and otherwise returns null.
      service = createService(ourServiceImplementations.getOrDefault(serviceClass, serviceClass));
      myServices.put(serviceClass, service);
    }
    return serviceClass.cast(service);
  }

  private @NotNull Object createService(@NotNull Class<?> implementation) {
    try {
      for (Constructor<?> constructor : implementation.getDeclaredConstructors()) {
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean fits = true;
        for (int i = 0; i < types.length && fits; i++) {
          if (types[i] == Project.class) args[i] = this;
          else if (types[i] == CoroutineScope.class) args[i] = CoroutineScopeKt.CoroutineScope(
            SupervisorKt.SupervisorJob(null).plus(StandInBackgroundDispatcher.INSTANCE));
          else fits = false;
        }
        if (fits) {
          constructor.setAccessible(true);
          return constructor.newInstance(args);
        }
      }
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create service " + implementation.getName(), e);
    }
    throw new IllegalStateException("No constructor of " + implementation.getName() + " takes only a Project or CoroutineScope");
  }

  /** Indexes every file with the extension under the project folder. */
  public void indexFiles(@NotNull String extension) {
    indexFiles(myBaseDir, extension);
  }

  /** Indexes every file with the extension under the root, e.g. a library root outside the project folder. */
  public void indexFiles(@NotNull VirtualFile root, @NotNull String extension) {
    for (VirtualFile file : collectFiles(root, extension)) {
      PsiFile psiFile = PsiManager.getInstance(this).findFile(file);
      if (psiFile != null) StubIndex.getInstance().indexFile(psiFile);
    }
  }

  /** Files with the extension under the root, in path order; hidden folders such as .git are skipped. */
  public static @NotNull List<VirtualFile> collectFiles(@NotNull VirtualFile root, @NotNull String extension) {
    List<VirtualFile> result = new ArrayList<>();
    collect(root, extension, result);
    return result;
  }

  private static void collect(@NotNull VirtualFile file, @NotNull String extension, @NotNull List<VirtualFile> result) {
    if (file.isDirectory()) {
      for (VirtualFile child : file.getChildren()) {
        if (!child.getName().startsWith(".")) collect(child, extension, result);
      }
    }
    else if (extension.equals(file.getExtension())) {
      result.add(file);
    }
  }

  /** The PSI of the file at the path, relative to the project folder or absolute. */
  public @Nullable PsiFile findPsiFile(@NotNull String path) {
    VirtualFile file = VirtualFile.find(myBaseDir.toNioPath().resolve(path));
    return file == null ? null : PsiManager.getInstance(this).findFile(file);
  }

  @Override
  public String toString() {
    return "Project(" + getBasePath() + ")";
  }

  private record StandInModule(@NotNull Project project, @NotNull String name) implements Module {
    @Override
    public @NotNull String getName() {
      return name;
    }

    @Override
    public @NotNull Project getProject() {
      return project;
    }
  }
}

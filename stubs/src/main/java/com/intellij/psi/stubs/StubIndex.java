// Stand-in for the IDE platform's StubIndex: indexes files by storing their stub trees (serialized through the
// element types' serializers and read back) and recording the keys the read-back stubs contribute. Lookups
// return the stub-backed PSI of those stubs, filtered by scope; files edited since indexing are indexed again.
package com.intellij.psi.stubs;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StubIndex {
  private static final StubIndex INSTANCE = new StubIndex();

  /** Per project, the indexed files in indexing order. */
  private final Map<Project, Map<PsiFile, FileData>> myFiles = new HashMap<>();

  private record FileData(long stamp, @NotNull Map<StubIndexKey<?, ?>, Map<Object, List<StubElement<?>>>> entries) {
  }

  public static @NotNull StubIndex getInstance() {
    return INSTANCE;
  }

  /** Builds, stores and reads back the file's stub tree and records its index keys; files of a language without
   * a stub definition are not indexed. */
  public void indexFile(@NotNull PsiFile file) {
    // Files are indexed only when the host calls this method, and the index lives in memory; the
    // platform's StubIndex is filled by its file-based indexing and keeps its data on disk.
    Map<PsiFile, FileData> files = myFiles.computeIfAbsent(file.getProject(), p -> new LinkedHashMap<>());
    LanguageStubDefinition definition = StubElementRegistry.getInstance().getStubDefinition(file.getLanguage());
    if (definition == null) {
      files.remove(file);
      return;
    }
    // Stubs come from a separate parse of the current text, so indexing does not load the file's own tree.
    FileViewProvider provider = file.getViewProvider();
    PsiFile copy = new FileViewProvider(provider.getManager(), file.getVirtualFile(), file.getName(), file.getLanguage(),
                                        file.getText()).getPsi(file.getLanguage());
    if (copy == null) return;
    StubElement<?> built = definition.getBuilder().buildStubTree(copy);
    PsiFileStubImpl<PsiFile> root = new PsiFileStubImpl<>(file, built.getStubType());
    try {
      readChildren(new StubInputStream(new ByteArrayInputStream(write(built))), root);
    }
    catch (IOException e) {
      throw new IllegalStateException("Cannot store the stubs of " + file.getName(), e);
    }
    Map<StubIndexKey<?, ?>, Map<Object, List<StubElement<?>>>> entries = new HashMap<>();
    indexChildren(root, entries);
    if (file instanceof PsiFileBase base) base.setStubTree(root);
    files.put(file, new FileData(file.getModificationStamp(), entries));
  }

  public void removeFile(@NotNull PsiFile file) {
    Map<PsiFile, FileData> files = myFiles.get(file.getProject());
    if (files != null) files.remove(file);
    if (file instanceof PsiFileBase base) base.setStubTree(null);
  }

  private static byte @NotNull [] write(@NotNull StubElement<?> root) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (StubOutputStream out = new StubOutputStream(bytes)) {
      writeChildren(root, out);
    }
    return bytes.toByteArray();
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void writeChildren(@NotNull StubElement<?> parent, @NotNull StubOutputStream out) throws IOException {
    List<StubElement<?>> children = parent.getChildrenStubs();
    out.writeVarInt(children.size());
    for (StubElement<?> child : children) {
      StubSerializer serializer = StubElementRegistry.getInstance().getSerializer(child.getStubType());
      if (serializer == null) throw new IOException("No stub serializer registered for " + child.getStubType());
      out.writeUTF(serializer.getExternalId());
      serializer.serialize(child, out);
      writeChildren(child, out);
    }
  }

  private static void readChildren(@NotNull StubInputStream in, @NotNull StubElement<?> parent) throws IOException {
    int count = in.readVarInt();
    for (int i = 0; i < count; i++) {
      String id = in.readUTF();
      StubSerializer<?> serializer = StubElementRegistry.getInstance().getSerializer(id);
      if (serializer == null) throw new IOException("No stub serializer registered as " + id);
      // The serializer's stub registers itself with the parent it is given.
      readChildren(in, serializer.deserialize(in, parent));
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void indexChildren(@NotNull StubElement<?> parent,
                                    @NotNull Map<StubIndexKey<?, ?>, Map<Object, List<StubElement<?>>>> entries) {
    for (StubElement<?> child : parent.getChildrenStubs()) {
      StubSerializer serializer = StubElementRegistry.getInstance().getSerializer(child.getStubType());
      if (serializer != null) {
        serializer.indexStub(child, new IndexSink() {
          @Override
          public <Psi extends PsiElement, K> void occurrence(@NotNull StubIndexKey<K, Psi> indexKey, @NotNull K value) {
            List<StubElement<?>> stubs = entries.computeIfAbsent(indexKey, k -> new LinkedHashMap<>())
              .computeIfAbsent(value, v -> new ArrayList<>());
            if (!stubs.contains(child)) stubs.add(child);
          }
        });
      }
      indexChildren(child, entries);
    }
  }

  /** Indexed files of the project in the scope, re-indexing those edited since. */
  private @NotNull List<Map.Entry<PsiFile, FileData>> files(@NotNull Project project, @Nullable GlobalSearchScope scope) {
    Map<PsiFile, FileData> files = myFiles.getOrDefault(project, Map.of());
    for (PsiFile file : new ArrayList<>(files.keySet())) {
      if (files.get(file).stamp() != file.getModificationStamp()) indexFile(file);
    }
    List<Map.Entry<PsiFile, FileData>> result = new ArrayList<>();
    for (Map.Entry<PsiFile, FileData> entry : files.entrySet()) {
      VirtualFile virtualFile = entry.getKey().getVirtualFile();
      if (scope == null || virtualFile != null && scope.contains(virtualFile)) result.add(entry);
    }
    return result;
  }

  /** The keys the file put into each index, in the order they were recorded (for the example's stub listing). */
  public @NotNull Map<StubIndexKey<?, ?>, Set<Object>> getKeysOf(@NotNull PsiFile file) {
    FileData data = myFiles.getOrDefault(file.getProject(), Map.of()).get(file);
    Map<StubIndexKey<?, ?>, Set<Object>> result = new LinkedHashMap<>();
    if (data != null) data.entries().forEach((key, values) -> result.put(key, new LinkedHashSet<>(values.keySet())));
    return result;
  }

  public <K, Psi extends PsiElement> boolean processElements(@NotNull StubIndexKey<K, ? super Psi> indexKey,
                                                             @NotNull K key,
                                                             @NotNull Project project,
                                                             @Nullable GlobalSearchScope scope,
                                                             @NotNull Class<Psi> requiredClass,
                                                             @NotNull Processor<? super Psi> processor) {
    for (Map.Entry<PsiFile, FileData> entry : files(project, scope)) {
      List<StubElement<?>> stubs = entry.getValue().entries().getOrDefault(indexKey, Map.of()).get(key);
      if (stubs == null) continue;
      for (StubElement<?> stub : stubs) {
        PsiElement psi = stub.getPsi();
        if (requiredClass.isInstance(psi) && !processor.process(requiredClass.cast(psi))) return false;
      }
    }
    return true;
  }
}

// Stand-in for the IDE platform's stub extension points: the host registers here the stub element factories,
// stub serializers and language stub definitions that plugin.xml lists.
package com.intellij.psi.stubs;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StubElementRegistry {
  private static final StubElementRegistry INSTANCE = new StubElementRegistry();

  private final Map<IElementType, StubElementFactory<?, ?>> myFactories = new HashMap<>();
  private final Map<IElementType, StubSerializer<?>> mySerializersByType = new HashMap<>();
  private final Map<String, StubSerializer<?>> mySerializersById = new HashMap<>();
  private final Map<Language, LanguageStubDefinition> myDefinitions = new HashMap<>();

  public static @NotNull StubElementRegistry getInstance() {
    return INSTANCE;
  }

  public void register(@NotNull IElementType elementType, @NotNull StubElementFactory<?, ?> factory) {
    myFactories.put(elementType, factory);
  }

  public void registerSerializer(@NotNull IElementType elementType, @NotNull StubSerializer<?> serializer) {
    mySerializersById.put(serializer.getExternalId(), serializer);
    mySerializersByType.put(elementType, serializer);
  }

  public void registerStubDefinition(@NotNull Language language, @NotNull LanguageStubDefinition definition) {
    myDefinitions.put(language, definition);
  }

  public @Nullable StubElementFactory<?, ?> getFactory(@NotNull IElementType elementType) {
    return myFactories.get(elementType);
  }

  public @Nullable StubSerializer<?> getSerializer(@NotNull IElementType elementType) {
    StubSerializer<?> serializer = mySerializersByType.get(elementType);
    if (serializer == null && elementType instanceof StubSerializer<?> typeSerializer) serializer = typeSerializer;
    return serializer;
  }

  public @Nullable StubSerializer<?> getSerializer(@NotNull String externalId) {
    return mySerializersById.get(externalId);
  }

  public @Nullable LanguageStubDefinition getStubDefinition(@Nullable Language language) {
    return language == null ? null : myDefinitions.get(language);
  }
}

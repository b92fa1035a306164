// Stand-in for the IDE platform's stub serializer: writes, reads back and indexes one kind of stub.
package com.intellij.psi.stubs;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface StubSerializer<T extends StubElement<?>> {
  @NotNull String getExternalId();

  void serialize(@NotNull T stub, @NotNull StubOutputStream dataStream) throws IOException;

  @NotNull T deserialize(@NotNull StubInputStream dataStream, StubElement<?> parentStub) throws IOException;

  void indexStub(@NotNull T stub, @NotNull IndexSink sink);
}

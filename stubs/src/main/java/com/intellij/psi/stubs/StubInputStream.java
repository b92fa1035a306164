// Stand-in for the IDE platform's StubInputStream: reads back what StubOutputStream wrote.
package com.intellij.psi.stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StubInputStream extends DataInputStream {
  public StubInputStream(@NotNull InputStream in) {
    super(in);
  }

  /**
   * Reads the name inline after its flag; the platform stream reads an id into a name table.
   */
  public @Nullable String readNameString() throws IOException {
    return readBoolean() ? readUTF() : null;
  }

  public @NotNull String readUTFFast() throws IOException {
    return readUTF();
  }

  public int readVarInt() throws IOException {
    int encoded = 0;
    int shift = 0;
    int b;
    do {
      b = readUnsignedByte();
      encoded |= (b & 0x7F) << shift;
      shift += 7;
    }
    while ((b & 0x80) != 0);
    return (encoded >>> 1) ^ -(encoded & 1);
  }
}

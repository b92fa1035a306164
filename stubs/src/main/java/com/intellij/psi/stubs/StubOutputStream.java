// Stand-in for the IDE platform's StubOutputStream: the data stream stubs are stored in.
package com.intellij.psi.stubs;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StubOutputStream extends DataOutputStream {
  public StubOutputStream(@NotNull OutputStream out) {
    super(out);
  }

  /** A nullable string: a presence flag, then the text. */
  public void writeName(@Nullable String name) throws IOException {
    writeBoolean(name != null);
    if (name != null) writeUTF(name);
  }

  public void writeUTFFast(@NotNull String value) throws IOException {
    // Plain writeUTF, so more than 65535 encoded bytes throws here, unlike the platform's stream.
    writeUTF(value);
  }

  /** Zig-zag then seven bits a byte, so small values (negative ones too) take one byte. */
  public void writeVarInt(int value) throws IOException {
    int encoded = (value << 1) ^ (value >> 31);
    while ((encoded & ~0x7F) != 0) {
      writeByte((encoded & 0x7F) | 0x80);
      encoded >>>= 7;
    }
    writeByte(encoded);
  }
}

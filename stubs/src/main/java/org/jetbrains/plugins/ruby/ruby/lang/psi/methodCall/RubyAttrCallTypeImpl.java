// Stand-in for the Ruby support's attribute call type: the type of attr_reader / attr_writer / attr_accessor calls.
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RubyAttrCallTypeImpl implements RubyCallType {
  public static final RubyAttrCallTypeImpl ATTR_READER = new RubyAttrCallTypeImpl("attr_reader", true, false);
  public static final RubyAttrCallTypeImpl ATTR_WRITER = new RubyAttrCallTypeImpl("attr_writer", false, true);
  public static final RubyAttrCallTypeImpl ATTR_ACCESSOR = new RubyAttrCallTypeImpl("attr_accessor", true, true);

  private final String myName;
  private final boolean myReader;
  private final boolean myWriter;

  private RubyAttrCallTypeImpl(@NotNull String name, boolean reader, boolean writer) {
    myName = name;
    myReader = reader;
    myWriter = writer;
  }

  /** The attribute call type of a method name, or null for other names. */
  public static @Nullable RubyAttrCallTypeImpl forName(@Nullable String name) {
    if (ATTR_READER.myName.equals(name)) return ATTR_READER;
    if (ATTR_WRITER.myName.equals(name)) return ATTR_WRITER;
    if (ATTR_ACCESSOR.myName.equals(name)) return ATTR_ACCESSOR;
    return null;
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  public boolean isReader() {
    return myReader;
  }

  public boolean isWriter() {
    return myWriter;
  }

  @Override
  public String toString() {
    return myName;
  }
}

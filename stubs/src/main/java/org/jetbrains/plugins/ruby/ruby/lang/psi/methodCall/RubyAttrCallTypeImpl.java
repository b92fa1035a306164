// Stand-in for the Ruby support's attribute call type: the type of attr_reader / attr_writer / attr_accessor calls.
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RubyAttrCallTypeImpl implements RubyCallType {
  public static final RubyAttrCallTypeImpl ATTR_READER = new RubyAttrCallTypeImpl("attr_reader");
  public static final RubyAttrCallTypeImpl ATTR_WRITER = new RubyAttrCallTypeImpl("attr_writer");
  public static final RubyAttrCallTypeImpl ATTR_ACCESSOR = new RubyAttrCallTypeImpl("attr_accessor");

  private final String myName;

  private RubyAttrCallTypeImpl(@NotNull String name) {
    myName = name;
  }

  /** The attribute call type of a method name, or null for other names. */
  public static @Nullable RubyAttrCallTypeImpl forName(@Nullable String name) {
    if (ATTR_READER.myName.equals(name)) return ATTR_READER;
    if (ATTR_WRITER.myName.equals(name)) return ATTR_WRITER;
    if (ATTR_ACCESSOR.myName.equals(name)) return ATTR_ACCESSOR;
    return null;
  }

  @Override
  public String toString() {
    return myName;
  }
}

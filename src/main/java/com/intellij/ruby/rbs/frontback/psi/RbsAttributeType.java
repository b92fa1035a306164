package com.intellij.ruby.rbs.frontback.psi;

/**
 * Which accessors an attribute declaration defines: attr_reader, attr_writer or attr_accessor.
 * Stubs store it by name, so the constants must not be renamed.
 */
public enum RbsAttributeType {
  ATTRIBUTE_READER,
  ATTRIBUTE_WRITER,
  /**
   * Defines both the reader and the writer.
   */
  ATTRIBUTE_ACCESSOR
}

package com.intellij.lang.ruby.rbs.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Record type "{ key: Type, ... }"; the fields come in source order.
 */
public interface RbsRecordType extends RbsRecordTypeElement {
  /**
   * This is never null; it is empty when the record has no fields yet.
   */
  @NotNull
  List<RbsRecordField> getRecordFieldList();
}

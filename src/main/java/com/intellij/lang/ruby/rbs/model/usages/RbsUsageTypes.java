package com.intellij.lang.ruby.rbs.model.usages;

import com.intellij.ruby.rbs.frontback.RbsBundle;
import com.intellij.usages.impl.rules.UsageType;

/**
 * Kinds of places where a qualified name is referenced. Callers compare them by identity, e.g. to
 * choose completion targets, so each kind is one shared instance.
 */
public final class RbsUsageTypes {
  /**
   * A new UsageType with the same message key counts as a different kind to callers. Always use
   * these constants.
   */
  public static final UsageType USAGE_TYPE_ALIAS =
    new UsageType(RbsBundle.messagePointer("rbs.usage.type.alias"));
  public static final UsageType USAGE_TYPE_EXTEND_INCLUDE_PREPEND_CALL =
    new UsageType(RbsBundle.messagePointer("rbs.usage.type.extend.include.prepend.call"));
  /**
   * Given to every segment of a qualified name except the last, e.g. `A` and `A::B` in `A::B::C`.
   */
  public static final UsageType USAGE_TYPE_NESTED_CONSTANT_ACCESS =
    new UsageType(RbsBundle.messagePointer("rbs.usage.type.nested.constant.access"));
  public static final UsageType USAGE_TYPE_SELF_TYPE_CLAUSE =
    new UsageType(RbsBundle.messagePointer("rbs.usage.type.self.type.clause"));
  public static final UsageType USAGE_TYPE_SUPERCLASS_CLAUSE =
    new UsageType(RbsBundle.messagePointer("rbs.usage.type.superclass.clause"));
  public static final UsageType USAGE_TYPE_TYPE_SIGNATURE =
    new UsageType(RbsBundle.messagePointer("rbs.usage.type.type.signature"));
  public static final UsageType USAGE_TYPE_USE_CLAUSE =
    new UsageType(RbsBundle.messagePointer("rbs.usage.type.use.clause"));

  private RbsUsageTypes() {
  }
}

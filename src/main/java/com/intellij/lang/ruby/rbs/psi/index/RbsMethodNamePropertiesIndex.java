package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.data.RbsMethodTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsProcTypeSignature;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsMethodDeclarationMixin;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.StubIndexKey;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * What the signatures of the methods of a name offer, anywhere in the scope. Ruby-side lookups check it by
 * name alone before inferring receiver types, which costs far more. One index per {@link Property}, each
 * keyed by the names of the methods that have it.
 */
public final class RbsMethodNamePropertiesIndex {
  public enum Property {
    HAS_TYPE_SIGNATURE,
    HAS_TYPE_SIGNATURE_WITH_PARAMETERS,
    HAS_BLOCK_TYPE_SIGNATURE,
    HAS_BLOCK_TYPE_SIGNATURE_WITH_PARAMETERS,
    HAS_BLOCK_TYPE_SIGNATURE_WITH_SELF_TYPE;

    /**
     * The properties of one method: a property holds if any overload has it.
     */
    public static @NotNull Set<Property> of(@NotNull List<RbsMethodTypeSignature> signatures) {
      // An empty list gives an empty set, and any overload at all gives HAS_TYPE_SIGNATURE.
      Set<Property> properties = EnumSet.noneOf(Property.class);
      for (RbsMethodTypeSignature signature : signatures) {
        properties.add(HAS_TYPE_SIGNATURE);
        // Each overload is checked on its own: for "() -> void | (Integer) -> void" the second
        // overload alone sets this property.
        if (!signature.getParameters().isEmpty()) properties.add(HAS_TYPE_SIGNATURE_WITH_PARAMETERS);
        RbsProcTypeSignature block = signature.getBlockTypeSignature();
        // An overload without a block leaves all three block properties unset.
        if (block == null) continue;
        properties.add(HAS_BLOCK_TYPE_SIGNATURE);
        if (!block.getParameters().isEmpty()) properties.add(HAS_BLOCK_TYPE_SIGNATURE_WITH_PARAMETERS);
        if (block.getSelfTypeSignature() != null) properties.add(HAS_BLOCK_TYPE_SIGNATURE_WITH_SELF_TYPE);
      }
      return properties;
    }
  }

  private static final Map<Property, StubIndexKey<String, RbsMethodDeclarationMixin>> KEYS = new EnumMap<>(Property.class);

  static {
    for (Property property : Property.values()) {
      // There is one key per constant, named after it, for example
      // "rbs.method.properties.HAS_BLOCK_TYPE_SIGNATURE". Renaming a constant therefore renames
      // its index.
      KEYS.put(property, StubIndexKey.createIndexKey("rbs.method.properties." + property.name()));
    }
  }

  private RbsMethodNamePropertiesIndex() {
  }

  public static @NotNull StubIndexKey<String, RbsMethodDeclarationMixin> getKey(@NotNull Property property) {
    // This is never null, because the static block fills a key for every constant.
    return KEYS.get(property);
  }

  public static @NotNull Set<Property> getMethodProperties(@NotNull Project project, @NotNull SearchScope scope, @NotNull String name) {
    Set<Property> properties = EnumSet.noneOf(Property.class);
    for (Property property : Property.values()) {
      // One method in the scope is enough, so the walk stops at the first.
      boolean none = RbsStubIndexUtil.processElements(getKey(property), name, project, scope, RbsMethodDeclarationMixin.class,
                                                       it -> true, it -> false);
      // The processor refuses the first element, so a false result means at least one method with
      // this property exists.
      if (!none) properties.add(property);
    }
    return Collections.unmodifiableSet(properties);
  }
}

// Stand-in for the IDE platform's FileModifier: an action that edits files (quick fixes, intentions). The
// platform copies such actions for its preview; a field marked SafeFieldForPreview may be kept in the copy.
package com.intellij.codeInsight.intention;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface FileModifier {
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  @interface SafeFieldForPreview {
  }
}

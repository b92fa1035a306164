// Stand-in for the IDE platform's RequiresBackgroundThread: documents that a method must not run
// on the UI thread.
package com.intellij.util.concurrency.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface RequiresBackgroundThread {
  boolean generateAssertion() default true;
}

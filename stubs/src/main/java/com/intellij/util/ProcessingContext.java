// Stand-in for the IDE platform's ProcessingContext: the context object a completion run hands to
// its providers; the providers here keep nothing in it.
package com.intellij.util;

/**
 * The platform's class stores keyed values; this stub holds none.
 */
public class ProcessingContext {
}

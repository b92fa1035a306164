package com.intellij.lang.ruby.rbs.completion;

/**
 * Order is ranking order, from lowest to highest.
 */
enum RbsCompletionScope {
    UNKNOWN,

    OTHER,
    CORE,
    LOCAL,

    TOP_LEVEL_CORE_TYPE_ALIAS,

    OPERATOR,
    KEYWORD_LOW_PRIORITY,
    KEYWORD,

    /**
     * Type variable usually has a local scope, therefore it is ordered high
     */
    TYPE_VARIABLE
}

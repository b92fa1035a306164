package com.intellij.lang.ruby.rbs.ruby.codeInsight.hints.types

import com.intellij.codeInsight.hints.declarative.SharedBypassCollector

/**
 * The collector kind every RBS type hints provider uses: it is handed each element of the Ruby file in the
 * host's one shared walk.
 */
internal interface RbsRubySharedBypassCollector : SharedBypassCollector

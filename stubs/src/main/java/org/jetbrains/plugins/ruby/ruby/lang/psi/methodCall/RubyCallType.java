// Stand-in for the Ruby support's call types: what a call of a known method means (here only the attr_* family).
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

public interface RubyCallType {
}

// Stand-in for the Ruby support's token types: the tokens the stand-in Ruby lexer produces (t* tokens, k* keywords).
package org.jetbrains.plugins.ruby.ruby.lang.lexer;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.Map;

import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;

public interface RubyTokenTypes {
  IElementType tIDENTIFIER = token("tIDENTIFIER");
  /** An identifier ending in ? or !. */
  IElementType tFID = token("tFID");
  IElementType tCONSTANT = token("tCONSTANT");
  /** `name:` in keyword parameters, keyword arguments and hashes. */
  IElementType tLABEL = token("tLABEL");
  IElementType tGVAR = token("tGVAR");
  IElementType tIVAR = token("tIVAR");
  IElementType tCVAR = token("tCVAR");
  IElementType tINTEGER = token("tINTEGER");
  IElementType tFLOAT = token("tFLOAT");
  /** A whole string literal, quotes and interpolation included. */
  IElementType tSTRING = token("tSTRING");
  /** %w[] and %i[] literals. */
  IElementType tWORDS = token("tWORDS");
  IElementType tSYMBOL = token("tSYMBOL");
  IElementType tCOMMENT = token("tCOMMENT");

  IElementType tLPAREN = token("tLPAREN");
  IElementType tRPAREN = token("tRPAREN");
  IElementType tLBRACK = token("tLBRACK");
  IElementType tRBRACK = token("tRBRACK");
  IElementType tLBRACE = token("tLBRACE");
  IElementType tRBRACE = token("tRBRACE");
  IElementType tCOMMA = token("tCOMMA");
  IElementType tSEMICOLON = token("tSEMICOLON");
  IElementType tDOT = token("tDOT");
  IElementType tAMPER_DOT = token("tAMPER_DOT");
  IElementType tCOLON2 = token("tCOLON2");
  IElementType tCOLON = token("tCOLON");
  IElementType tQUESTION = token("tQUESTION");
  IElementType tASSGN = token("tASSGN");
  IElementType tOP_ASGN = token("tOP_ASGN");
  IElementType tASSOC = token("tASSOC");
  IElementType tARROW = token("tARROW");
  IElementType tDOT2 = token("tDOT2");
  IElementType tDOT3 = token("tDOT3");
  IElementType tPLUS = token("tPLUS");
  IElementType tMINUS = token("tMINUS");
  IElementType tSTAR = token("tSTAR");
  IElementType tDSTAR = token("tDSTAR");
  IElementType tDIV = token("tDIV");
  IElementType tPERC = token("tPERC");
  IElementType tEQ = token("tEQ");
  IElementType tEQQ = token("tEQQ");
  IElementType tNEQ = token("tNEQ");
  IElementType tMATCH = token("tMATCH");
  IElementType tNMATCH = token("tNMATCH");
  IElementType tCMP = token("tCMP");
  IElementType tLT = token("tLT");
  IElementType tGT = token("tGT");
  IElementType tLEQ = token("tLEQ");
  IElementType tGEQ = token("tGEQ");
  IElementType tANDOP = token("tANDOP");
  IElementType tOROP = token("tOROP");
  IElementType tNOT = token("tNOT");
  IElementType tTILDE = token("tTILDE");
  IElementType tAMPER = token("tAMPER");
  IElementType tPIPE = token("tPIPE");
  IElementType tCARET = token("tCARET");
  IElementType tLSHFT = token("tLSHFT");
  IElementType tRSHFT = token("tRSHFT");

  IElementType kCLASS = token("class");
  IElementType kMODULE = token("module");
  IElementType kDEF = token("def");
  IElementType kEND = token("end");
  IElementType kSELF = token("self");
  IElementType kNIL = token("nil");
  IElementType kTRUE = token("true");
  IElementType kFALSE = token("false");
  IElementType kIF = token("if");
  IElementType kUNLESS = token("unless");
  IElementType kWHILE = token("while");
  IElementType kUNTIL = token("until");
  IElementType kCASE = token("case");
  IElementType kWHEN = token("when");
  IElementType kIN = token("in");
  IElementType kELSE = token("else");
  IElementType kELSIF = token("elsif");
  IElementType kTHEN = token("then");
  IElementType kDO = token("do");
  IElementType kFOR = token("for");
  IElementType kBEGIN = token("begin");
  IElementType kRESCUE = token("rescue");
  IElementType kENSURE = token("ensure");
  IElementType kRETURN = token("return");
  IElementType kBREAK = token("break");
  IElementType kNEXT = token("next");
  IElementType kREDO = token("redo");
  IElementType kRETRY = token("retry");
  IElementType kYIELD = token("yield");
  IElementType kSUPER = token("super");
  IElementType kALIAS = token("alias");
  IElementType kUNDEF = token("undef");
  IElementType kAND = token("and");
  IElementType kOR = token("or");
  IElementType kNOT = token("not");

  /**
   * Ruby's keywords `defined?`, `BEGIN`, `END`, `__FILE__`, `__LINE__` and `__ENCODING__` are not
   * in this map, so the lexer gives them tFID, tCONSTANT and tIDENTIFIER respectively.
   */
  Map<String, IElementType> KEYWORDS = Map.ofEntries(
    Map.entry("class", kCLASS), Map.entry("module", kMODULE), Map.entry("def", kDEF), Map.entry("end", kEND),
    Map.entry("self", kSELF), Map.entry("nil", kNIL), Map.entry("true", kTRUE), Map.entry("false", kFALSE),
    Map.entry("if", kIF), Map.entry("unless", kUNLESS), Map.entry("while", kWHILE), Map.entry("until", kUNTIL),
    Map.entry("case", kCASE), Map.entry("when", kWHEN), Map.entry("in", kIN), Map.entry("else", kELSE),
    Map.entry("elsif", kELSIF), Map.entry("then", kTHEN), Map.entry("do", kDO), Map.entry("for", kFOR),
    Map.entry("begin", kBEGIN), Map.entry("rescue", kRESCUE), Map.entry("ensure", kENSURE),
    Map.entry("return", kRETURN), Map.entry("break", kBREAK), Map.entry("next", kNEXT), Map.entry("redo", kREDO),
    Map.entry("retry", kRETRY), Map.entry("yield", kYIELD), Map.entry("super", kSUPER), Map.entry("alias", kALIAS),
    Map.entry("undef", kUNDEF), Map.entry("and", kAND), Map.entry("or", kOR), Map.entry("not", kNOT));

  TokenSet KEYWORD_SET = TokenSet.create(KEYWORDS.values().toArray(new IElementType[0]));

  TokenSet COMMENTS = TokenSet.create(tCOMMENT);
  TokenSet STRINGS = TokenSet.create(tSTRING, tWORDS);

  private static IElementType token(String name) {
    return new IElementType(name, RubyLanguage.INSTANCE);
  }
}

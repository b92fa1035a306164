/*
 * Holds one element type object per RBS token and per composite node, and maps composite nodes to
 * their PSI classes. Interface fields are implicitly public static final, so the lexer, the parser
 * and the PSI code all share these exact objects and compare them by identity. Composite kinds
 * whose declarations are stubbed point at the singleton INSTANCE of their stub element type. The
 * other composite kinds, and every token type, are fresh RbsElementType objects.
 * Factory.createElement turns a parsed composite node into its PSI object, and it checks types in
 * the same order as the fields.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.impl.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Token types of the RBS lexer and element types of the composite nodes the RBS parser builds, one
 * per PSI interface, with the factory that wraps each composite node in its PSI class. The
 * stub-based declarations use their stub element types.
 */
public interface RbsElementTypesGenerated {
  /**
   * Stub-backed kinds reuse the stub type's INSTANCE instead of building a new RbsElementType. The
   * node then carries the very object whose serialize, deserialize and indexStub handle it, and
   * Factory's == checks match it. Building another type with the same debug name would give a
   * second, unequal object.
   */
  IElementType RBS_ALIAS_MEMBER = RbsAliasDeclarationElementType.INSTANCE;
  /**
   * Each constructor call builds a distinct type bound to RbsLanguage through RbsElementType's
   * constructor, and the IElementType constructor registers it with the platform. These
   * initializers run once, when the interface is first initialized, so each field holds the only
   * instance for its name.
   */
  IElementType RBS_ALIAS_SOURCE = new RbsElementType("RBS_ALIAS_SOURCE");
  IElementType RBS_ALIAS_TARGET = new RbsElementType("RBS_ALIAS_TARGET");
  IElementType RBS_AND_TYPE = new RbsElementType("RBS_AND_TYPE");
  IElementType RBS_ANNOTATION = new RbsElementType("RBS_ANNOTATION");
  IElementType RBS_ATTR_VAR = new RbsElementType("RBS_ATTR_VAR");
  IElementType RBS_ATTRIBUTE_KIND = new RbsElementType("RBS_ATTRIBUTE_KIND");
  /**
   * Like RBS_ALIAS_MEMBER, every field set to an INSTANCE shares its object with a stub element
   * type: attribute, class alias, class, constant, extend, global, include, interface, method,
   * module alias, module, prepend, type, use clause and variable members.
   */
  IElementType RBS_ATTRIBUTE_MEMBER = RbsAttributeDeclarationElementType.INSTANCE;
  IElementType RBS_BLOCK = new RbsElementType("RBS_BLOCK");
  IElementType RBS_CLASS_ALIAS = RbsClassAliasDeclarationElementType.INSTANCE;
  IElementType RBS_CLASS_DECL = RbsClassDeclarationElementType.INSTANCE;
  IElementType RBS_CLASS_NAME = new RbsElementType("RBS_CLASS_NAME");
  /**
   * Tagging a node with a newly built type named RBS_CONST_DECL instead of this field would give
   * an object other than this one, so Factory's identity check for this field would fail.
   */
  IElementType RBS_CONST_DECL = RbsConstantDeclarationElementType.INSTANCE;
  IElementType RBS_DECLARATION_MEMBERS = new RbsElementType("RBS_DECLARATION_MEMBERS");
  IElementType RBS_DEFAULT_TYPE = new RbsElementType("RBS_DEFAULT_TYPE");
  IElementType RBS_EXTEND_MEMBER = RbsExtendCallElementType.INSTANCE;
  IElementType RBS_GENERICS_BOUND = new RbsElementType("RBS_GENERICS_BOUND");
  IElementType RBS_GLOBAL_DECL = RbsGlobalDeclarationElementType.INSTANCE;
  IElementType RBS_IDENTIFIER_KEYWORDS = new RbsElementType("RBS_IDENTIFIER_KEYWORDS");
  IElementType RBS_INCLUDE_MEMBER = RbsIncludeCallElementType.INSTANCE;
  IElementType RBS_INTERFACE_DECL = RbsInterfaceDeclarationElementType.INSTANCE;
  IElementType RBS_INTERFACE_NAME = new RbsElementType("RBS_INTERFACE_NAME");
  /**
   * RBS_KEYWORD and RBS_KEYWORD_NAME are composite node types with Factory branches. They are
   * separate from the RBS_K keyword token types further down, which have none.
   */
  IElementType RBS_KEYWORD = new RbsElementType("RBS_KEYWORD");
  IElementType RBS_KEYWORD_NAME = new RbsElementType("RBS_KEYWORD_NAME");
  IElementType RBS_KEYWORD_PARAM = new RbsElementType("RBS_KEYWORD_PARAM");
  IElementType RBS_METHOD_MEMBER = RbsMethodDeclarationElementType.INSTANCE;
  IElementType RBS_METHOD_NAME = new RbsElementType("RBS_METHOD_NAME");
  IElementType RBS_METHOD_TYPE = new RbsElementType("RBS_METHOD_TYPE");
  IElementType RBS_METHOD_TYPE_MORE = new RbsElementType("RBS_METHOD_TYPE_MORE");
  IElementType RBS_MODULE_ALIAS = RbsModuleAliasDeclarationElementType.INSTANCE;
  IElementType RBS_MODULE_DECL = RbsModuleDeclarationElementType.INSTANCE;
  IElementType RBS_MODULE_SELF_TYPE = new RbsElementType("RBS_MODULE_SELF_TYPE");
  IElementType RBS_MODULE_TYPE_PARAM = new RbsElementType("RBS_MODULE_TYPE_PARAM");
  IElementType RBS_MODULE_TYPE_PARAMS = new RbsElementType("RBS_MODULE_TYPE_PARAMS");
  /**
   * RBS_NAMESPACE is the composite node type. The RBS_TNAMESPACE token below has a similar name
   * but no Factory branch.
   */
  IElementType RBS_NAMESPACE = new RbsElementType("RBS_NAMESPACE");
  IElementType RBS_OPTIONAL_KEYWORD = new RbsElementType("RBS_OPTIONAL_KEYWORD");
  IElementType RBS_OPTIONAL_POSITIONAL = new RbsElementType("RBS_OPTIONAL_POSITIONAL");
  IElementType RBS_OR_TYPE = new RbsElementType("RBS_OR_TYPE");
  IElementType RBS_PARAM = new RbsElementType("RBS_PARAM");
  IElementType RBS_PREPEND_MEMBER = RbsPrependCallElementType.INSTANCE;
  /**
   * The private and public member node types are composites wrapped by Factory. The RBS_KPRIVATE
   * and RBS_KPUBLIC tokens below are distinct objects.
   */
  IElementType RBS_PRIVATE_MEMBER = new RbsElementType("RBS_PRIVATE_MEMBER");
  IElementType RBS_PROC_TYPE = new RbsElementType("RBS_PROC_TYPE");
  IElementType RBS_PUBLIC_MEMBER = new RbsElementType("RBS_PUBLIC_MEMBER");
  IElementType RBS_QUALIFIED_NAME = new RbsElementType("RBS_QUALIFIED_NAME");
  IElementType RBS_RECORD_FIELD = new RbsElementType("RBS_RECORD_FIELD");
  IElementType RBS_RECORD_TYPE = new RbsElementType("RBS_RECORD_TYPE");
  IElementType RBS_REQUIRED_KEYWORD = new RbsElementType("RBS_REQUIRED_KEYWORD");
  IElementType RBS_REQUIRED_POSITIONAL = new RbsElementType("RBS_REQUIRED_POSITIONAL");
  IElementType RBS_REST_KEYWORD = new RbsElementType("RBS_REST_KEYWORD");
  IElementType RBS_REST_POSITIONAL = new RbsElementType("RBS_REST_POSITIONAL");
  IElementType RBS_SELF_TYPE_BINDING = new RbsElementType("RBS_SELF_TYPE_BINDING");
  IElementType RBS_SIMPLE_FUNCTION_TYPE = new RbsElementType("RBS_SIMPLE_FUNCTION_TYPE");
  IElementType RBS_SIMPLE_TYPE = new RbsElementType("RBS_SIMPLE_TYPE");
  IElementType RBS_SUPER_CLASS = new RbsElementType("RBS_SUPER_CLASS");
  IElementType RBS_TYPE = new RbsElementType("RBS_TYPE");
  IElementType RBS_TYPE_ALIAS_NAME = new RbsElementType("RBS_TYPE_ALIAS_NAME");
  IElementType RBS_TYPE_DECL = RbsTypeDeclarationElementType.INSTANCE;
  IElementType RBS_TYPE_LIST = new RbsElementType("RBS_TYPE_LIST");
  IElementType RBS_TYPE_PARAM = new RbsElementType("RBS_TYPE_PARAM");
  IElementType RBS_USE_ALIAS = new RbsElementType("RBS_USE_ALIAS");
  /**
   * The field name RBS_USE_CLS differs from the class name RbsUseClauseElementType. Factory keys
   * on the field and maps it to RbsUseClsImpl.
   */
  IElementType RBS_USE_CLS = RbsUseClauseElementType.INSTANCE;
  IElementType RBS_USE_DIRECTIVE = new RbsElementType("RBS_USE_DIRECTIVE");
  IElementType RBS_USE_NAMESPACE = new RbsElementType("RBS_USE_NAMESPACE");
  IElementType RBS_USE_NAMESPACE_WILDCARD = new RbsElementType("RBS_USE_NAMESPACE_WILDCARD");
  IElementType RBS_VAR_NAME = new RbsElementType("RBS_VAR_NAME");
  IElementType RBS_VAR_TYPE_MEMBER = RbsVariableDeclarationElementType.INSTANCE;
  IElementType RBS_VISIBILITY_MODIFIER = new RbsElementType("RBS_VISIBILITY_MODIFIER");

  /**
   * From here on the types are tokens, and none has a branch in Factory, so a leaf of any of them
   * must never reach createElement. Their debug names equal the field names, and that is what
   * IElementType.toString and tree dumps print.
   */
  IElementType RBS_LINE_COMMENT = new RbsElementType("RBS_LINE_COMMENT");

  // Identifiers
  IElementType RBS_TUIDENT = new RbsElementType("RBS_TUIDENT");
  IElementType RBS_TLIDENT = new RbsElementType("RBS_TLIDENT");
  IElementType RBS_TINTERFACEIDENT = new RbsElementType("RBS_TINTERFACEIDENT");
  IElementType RBS_TGLOBALIDENT = new RbsElementType("RBS_TGLOBALIDENT");
  IElementType RBS_TIVAR = new RbsElementType("RBS_TIVAR");
  IElementType RBS_TCLASSVAR = new RbsElementType("RBS_TCLASSVAR");
  IElementType RBS_TNAMESPACE = new RbsElementType("RBS_TNAMESPACE");
  /**
   * RBS_TMETHOD_NAME is a token and is distinct from the composite RBS_METHOD_NAME above.
   */
  IElementType RBS_TMETHOD_NAME = new RbsElementType("RBS_TMETHOD_NAME");
  IElementType RBS_TQUOTEDIDENT = new RbsElementType("RBS_TQUOTEDIDENT");
  IElementType RBS_TUKEYWORD = new RbsElementType("RBS_TUKEYWORD");
  IElementType RBS_TLKEYWORD = new RbsElementType("RBS_TLKEYWORD");

  // Literals, annotations and comments
  IElementType RBS_TSTRING = new RbsElementType("RBS_TSTRING");
  IElementType RBS_TSYMBOL = new RbsElementType("RBS_TSYMBOL");
  IElementType RBS_TINTEGER = new RbsElementType("RBS_TINTEGER");
  IElementType RBS_TANNOTATION = new RbsElementType("RBS_TANNOTATION");

  // Keywords
  IElementType RBS_KALIAS = new RbsElementType("RBS_KALIAS");
  IElementType RBS_KAS = new RbsElementType("RBS_KAS");
  IElementType RBS_KATTRACCESSOR = new RbsElementType("RBS_KATTRACCESSOR");
  IElementType RBS_KATTRREADER = new RbsElementType("RBS_KATTRREADER");
  IElementType RBS_KATTRWRITER = new RbsElementType("RBS_KATTRWRITER");
  IElementType RBS_KBOOL = new RbsElementType("RBS_KBOOL");
  IElementType RBS_KBOT = new RbsElementType("RBS_KBOT");
  IElementType RBS_KCLASS = new RbsElementType("RBS_KCLASS");
  IElementType RBS_KDEF = new RbsElementType("RBS_KDEF");
  IElementType RBS_KEND = new RbsElementType("RBS_KEND");
  IElementType RBS_KEXTEND = new RbsElementType("RBS_KEXTEND");
  IElementType RBS_KFALSE = new RbsElementType("RBS_KFALSE");
  IElementType RBS_KIN = new RbsElementType("RBS_KIN");
  IElementType RBS_KINCLUDE = new RbsElementType("RBS_KINCLUDE");
  IElementType RBS_KINSTANCE = new RbsElementType("RBS_KINSTANCE");
  IElementType RBS_KINTERFACE = new RbsElementType("RBS_KINTERFACE");
  IElementType RBS_KMODULE = new RbsElementType("RBS_KMODULE");
  IElementType RBS_KNIL = new RbsElementType("RBS_KNIL");
  IElementType RBS_KOUT = new RbsElementType("RBS_KOUT");
  IElementType RBS_KPREPEND = new RbsElementType("RBS_KPREPEND");
  IElementType RBS_KPRIVATE = new RbsElementType("RBS_KPRIVATE");
  IElementType RBS_KPRIVATE_INLINE = new RbsElementType("RBS_KPRIVATE_INLINE");
  IElementType RBS_KPUBLIC = new RbsElementType("RBS_KPUBLIC");
  IElementType RBS_KPUBLIC_INLINE = new RbsElementType("RBS_KPUBLIC_INLINE");
  IElementType RBS_KSELF = new RbsElementType("RBS_KSELF");
  IElementType RBS_KSELFQ = new RbsElementType("RBS_KSELFQ");
  IElementType RBS_KSINGLETON = new RbsElementType("RBS_KSINGLETON");
  IElementType RBS_KTOP = new RbsElementType("RBS_KTOP");
  IElementType RBS_KTRUE = new RbsElementType("RBS_KTRUE");
  IElementType RBS_KTYPE = new RbsElementType("RBS_KTYPE");
  IElementType RBS_KUNCHECKED = new RbsElementType("RBS_KUNCHECKED");
  IElementType RBS_KUNTYPED = new RbsElementType("RBS_KUNTYPED");
  IElementType RBS_KUSE = new RbsElementType("RBS_KUSE");
  IElementType RBS_KVOID = new RbsElementType("RBS_KVOID");
  IElementType RBS_K__TODO__ = new RbsElementType("RBS_K__TODO__");

  // Punctuation
  IElementType RBS_KLPAREN = new RbsElementType("RBS_KLPAREN");
  IElementType RBS_KRPAREN = new RbsElementType("RBS_KRPAREN");
  IElementType RBS_KLBRACKET = new RbsElementType("RBS_KLBRACKET");
  IElementType RBS_KRBRACKET = new RbsElementType("RBS_KRBRACKET");
  IElementType RBS_KLBRACE = new RbsElementType("RBS_KLBRACE");
  IElementType RBS_KRBRACE = new RbsElementType("RBS_KRBRACE");
  IElementType RBS_KCOMMA = new RbsElementType("RBS_KCOMMA");
  IElementType RBS_KCOLON = new RbsElementType("RBS_KCOLON");
  IElementType RBS_KARROW = new RbsElementType("RBS_KARROW");
  IElementType RBS_KFATARROW = new RbsElementType("RBS_KFATARROW");
  IElementType RBS_KBAR = new RbsElementType("RBS_KBAR");
  IElementType RBS_KAMP = new RbsElementType("RBS_KAMP");
  IElementType RBS_KHAT = new RbsElementType("RBS_KHAT");
  IElementType RBS_KQUESTION = new RbsElementType("RBS_KQUESTION");
  IElementType RBS_KSTAR = new RbsElementType("RBS_KSTAR");
  IElementType RBS_KSTAR2 = new RbsElementType("RBS_KSTAR2");
  IElementType RBS_KEQ = new RbsElementType("RBS_KEQ");
  IElementType RBS_KLT = new RbsElementType("RBS_KLT");
  IElementType RBS_KDOT = new RbsElementType("RBS_KDOT");
  IElementType RBS_KDOT3 = new RbsElementType("RBS_KDOT3");
  IElementType RBS_KOPEN_DQUOTE = new RbsElementType("RBS_KOPEN_DQUOTE");
  IElementType RBS_KCLOSE_DQUOTE = new RbsElementType("RBS_KCLOSE_DQUOTE");
  IElementType RBS_KOPEN_SQUOTE = new RbsElementType("RBS_KOPEN_SQUOTE");
  IElementType RBS_KCLOSE_SQUOTE = new RbsElementType("RBS_KCLOSE_SQUOTE");
  IElementType RBS_KBACKQUOTE = new RbsElementType("RBS_KBACKQUOTE");

  /**
   * A class nested in an interface is implicitly public and static. The private constructor leaves
   * it as a holder for the static createElement.
   */
  final class Factory {
    private Factory() {
    }

    /**
     * Takes a composite node built by the parser and returns a new PSI wrapper around it on every
     * call, so two calls on one node give two objects. The checks are identity comparisons in
     * field order, so the cost grows with a type's position: the last type,
     * RBS_VISIBILITY_MODIFIER, takes 67 comparisons.
     */
    public static @NotNull PsiElement createElement(@NotNull ASTNode node) {
      // The type is read once so that each branch compares against the same value.
      IElementType type = node.getElementType();
      // Stub-backed types such as this one also get their node-based Impl here; this branch runs
      // whenever the PSI comes from a parsed node.
      if (type == RBS_ALIAS_MEMBER) return new RbsAliasMemberImpl(node);
      if (type == RBS_ALIAS_SOURCE) return new RbsAliasSourceImpl(node);
      if (type == RBS_ALIAS_TARGET) return new RbsAliasTargetImpl(node);
      if (type == RBS_AND_TYPE) return new RbsAndTypeImpl(node);
      if (type == RBS_ANNOTATION) return new RbsAnnotationImpl(node);
      if (type == RBS_ATTR_VAR) return new RbsAttrVarImpl(node);
      if (type == RBS_ATTRIBUTE_KIND) return new RbsAttributeKindImpl(node);
      if (type == RBS_ATTRIBUTE_MEMBER) return new RbsAttributeMemberImpl(node);
      if (type == RBS_BLOCK) return new RbsBlockImpl(node);
      if (type == RBS_CLASS_ALIAS) return new RbsClassAliasImpl(node);
      if (type == RBS_CLASS_DECL) return new RbsClassDeclImpl(node);
      if (type == RBS_CLASS_NAME) return new RbsClassNameImpl(node);
      // Worked example: a node tagged with RbsConstantDeclarationElementType.INSTANCE fails the 12
      // checks above and matches here as the 13th, yielding RbsConstDeclImpl.
      if (type == RBS_CONST_DECL) return new RbsConstDeclImpl(node);
      if (type == RBS_DECLARATION_MEMBERS) return new RbsDeclarationMembersImpl(node);
      if (type == RBS_DEFAULT_TYPE) return new RbsDefaultTypeImpl(node);
      if (type == RBS_EXTEND_MEMBER) return new RbsExtendMemberImpl(node);
      if (type == RBS_GENERICS_BOUND) return new RbsGenericsBoundImpl(node);
      if (type == RBS_GLOBAL_DECL) return new RbsGlobalDeclImpl(node);
      if (type == RBS_IDENTIFIER_KEYWORDS) return new RbsIdentifierKeywordsImpl(node);
      if (type == RBS_INCLUDE_MEMBER) return new RbsIncludeMemberImpl(node);
      if (type == RBS_INTERFACE_DECL) return new RbsInterfaceDeclImpl(node);
      if (type == RBS_INTERFACE_NAME) return new RbsInterfaceNameImpl(node);
      if (type == RBS_KEYWORD) return new RbsKeywordImpl(node);
      if (type == RBS_KEYWORD_NAME) return new RbsKeywordNameImpl(node);
      if (type == RBS_KEYWORD_PARAM) return new RbsKeywordParamImpl(node);
      if (type == RBS_METHOD_MEMBER) return new RbsMethodMemberImpl(node);
      if (type == RBS_METHOD_NAME) return new RbsMethodNameImpl(node);
      if (type == RBS_METHOD_TYPE) return new RbsMethodTypeImpl(node);
      if (type == RBS_METHOD_TYPE_MORE) return new RbsMethodTypeMoreImpl(node);
      if (type == RBS_MODULE_ALIAS) return new RbsModuleAliasImpl(node);
      if (type == RBS_MODULE_DECL) return new RbsModuleDeclImpl(node);
      if (type == RBS_MODULE_SELF_TYPE) return new RbsModuleSelfTypeImpl(node);
      if (type == RBS_MODULE_TYPE_PARAM) return new RbsModuleTypeParamImpl(node);
      if (type == RBS_MODULE_TYPE_PARAMS) return new RbsModuleTypeParamsImpl(node);
      if (type == RBS_NAMESPACE) return new RbsNamespaceImpl(node);
      if (type == RBS_OPTIONAL_KEYWORD) return new RbsOptionalKeywordImpl(node);
      if (type == RBS_OPTIONAL_POSITIONAL) return new RbsOptionalPositionalImpl(node);
      if (type == RBS_OR_TYPE) return new RbsOrTypeImpl(node);
      if (type == RBS_PARAM) return new RbsParamImpl(node);
      if (type == RBS_PREPEND_MEMBER) return new RbsPrependMemberImpl(node);
      if (type == RBS_PRIVATE_MEMBER) return new RbsPrivateMemberImpl(node);
      if (type == RBS_PROC_TYPE) return new RbsProcTypeImpl(node);
      if (type == RBS_PUBLIC_MEMBER) return new RbsPublicMemberImpl(node);
      if (type == RBS_QUALIFIED_NAME) return new RbsQualifiedNameImpl(node);
      if (type == RBS_RECORD_FIELD) return new RbsRecordFieldImpl(node);
      if (type == RBS_RECORD_TYPE) return new RbsRecordTypeImpl(node);
      if (type == RBS_REQUIRED_KEYWORD) return new RbsRequiredKeywordImpl(node);
      if (type == RBS_REQUIRED_POSITIONAL) return new RbsRequiredPositionalImpl(node);
      if (type == RBS_REST_KEYWORD) return new RbsRestKeywordImpl(node);
      if (type == RBS_REST_POSITIONAL) return new RbsRestPositionalImpl(node);
      if (type == RBS_SELF_TYPE_BINDING) return new RbsSelfTypeBindingImpl(node);
      if (type == RBS_SIMPLE_FUNCTION_TYPE) return new RbsSimpleFunctionTypeImpl(node);
      if (type == RBS_SIMPLE_TYPE) return new RbsSimpleTypeImpl(node);
      if (type == RBS_SUPER_CLASS) return new RbsSuperClassImpl(node);
      // RBS_TYPE is a composite node with its own wrapper. It is separate from the RBS_KTYPE
      // keyword token, which has no branch.
      if (type == RBS_TYPE) return new RbsTypeImpl(node);
      if (type == RBS_TYPE_ALIAS_NAME) return new RbsTypeAliasNameImpl(node);
      if (type == RBS_TYPE_DECL) return new RbsTypeDeclImpl(node);
      if (type == RBS_TYPE_LIST) return new RbsTypeListImpl(node);
      if (type == RBS_TYPE_PARAM) return new RbsTypeParamImpl(node);
      if (type == RBS_USE_ALIAS) return new RbsUseAliasImpl(node);
      if (type == RBS_USE_CLS) return new RbsUseClsImpl(node);
      if (type == RBS_USE_DIRECTIVE) return new RbsUseDirectiveImpl(node);
      if (type == RBS_USE_NAMESPACE) return new RbsUseNamespaceImpl(node);
      if (type == RBS_USE_NAMESPACE_WILDCARD) return new RbsUseNamespaceWildcardImpl(node);
      if (type == RBS_VAR_NAME) return new RbsVarNameImpl(node);
      if (type == RBS_VAR_TYPE_MEMBER) return new RbsVarTypeMemberImpl(node);
      if (type == RBS_VISIBILITY_MODIFIER) return new RbsVisibilityModifierImpl(node);
      // Reached for any type without a branch: every token type above, RBS_FILE from
      // RbsElementTypes, or a type from another language. For a leaf tagged RBS_TUIDENT the
      // message reads "Unknown element type: RBS_TUIDENT", since string concatenation uses the
      // debug name. AssertionError is an Error, so catch blocks for Exception do not stop it. A
      // composite type added above without a branch here fails the same way, at run time.
      throw new AssertionError("Unknown element type: " + type);
    }
  }
}

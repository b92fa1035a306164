/*
 * Reads META-INF/plugin.xml from the class path, walks each extensions block and turns every child
 * element into an object that is registered with the matching host registry or with one of the
 * five tool objects the commands use. Objects are made by reflection, either from a static field
 * or with a no-argument constructor. Every element is also kept by tag, so later code can create
 * more extensions of a tag on demand, as the collection command does for post-startup activities.
 * Language ids resolve through Ruby or through file types registered earlier, so a language-bound
 * element must come after the fileType that defines its language.
 */
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionWeigher;
import com.intellij.codeInsight.completion.StandInCompletion;
import com.intellij.codeInsight.daemon.StandInHighlighting;
import com.intellij.codeInsight.hints.declarative.InlayActionHandler;
import com.intellij.codeInsight.hints.declarative.InlayHintsProvider;
import com.intellij.codeInsight.hints.declarative.StandInInlayHints;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.model.search.PsiSymbolDeclarationSearcher;
import com.intellij.model.search.SearchService;
import com.intellij.openapi.extensions.ExtensionNotApplicableException;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.ex.StandInProject;
import com.intellij.openapi.vfs.AsyncFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.platform.backend.documentation.StandInDocumentation;
import com.intellij.platform.backend.documentation.SymbolDocumentationTargetProvider;
import com.intellij.psi.stubs.LanguageStubDefinition;
import com.intellij.psi.stubs.StubElementFactory;
import com.intellij.psi.stubs.StubElementRegistry;
import com.intellij.psi.stubs.StubSerializer;
import com.intellij.psi.tree.IElementType;
import com.intellij.refactoring.rename.impl.StandInRename;
import com.intellij.refactoring.rename.symbol.SymbolRenameTargetFactory;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jetbrains.plugins.ruby.StandInRuby;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.model.api.RubyTopLevelSymbolProvider;
import org.jetbrains.plugins.ruby.ruby.model.api.RubyTopLevelSymbolProviders;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Plays the IDE's plug-in loader: reads {@code META-INF/plugin.xml} and creates and registers each extension it
 * lists with the stand-in host, as the IDE would.
 */
final class RbsPlugin {
  /** Ruby's language comes with the host's Ruby support, which plugin.xml depends on. */
  private final Map<String, Language> myLanguages = new HashMap<>(Map.of(RubyLanguage.INSTANCE.getID(), RubyLanguage.INSTANCE));
  /** Extensions by tag, in the order plugin.xml lists them, for the commands that run them. */
  private final Map<String, List<Element>> myExtensions = new HashMap<>();
  /** Annotators and inspections, which the highlight and fix commands run. */
  final StandInHighlighting myHighlighting = new StandInHighlighting();
  /**
   * Symbol documentation target providers, which the doc command queries.
   */
  final StandInDocumentation myDocumentation = new StandInDocumentation();
  /**
   * Symbol rename target factories, which the rename command uses.
   */
  final StandInRename myRename = new StandInRename();
  /** Contributors and weighers (ranking in plugin.xml order), which the complete command runs. */
  final StandInCompletion myCompletion = new StandInCompletion();
  /** Inlay hints providers and their click handlers, which the hints command runs. */
  final StandInInlayHints myInlayHints = new StandInInlayHints();

  /**
   * Ruby support is registered before plugin.xml is read, so it is in place when the RBS
   * extensions register; a missing plugin.xml gives a null stream, which the parser rejects with
   * an exception.
   */
  static RbsPlugin load() throws Exception {
    RbsPlugin plugin = new RbsPlugin();
    // The host's Ruby support, which plugin.xml depends on: .rb files parse into Ruby PSI.
    StandInRuby.register();
    try (InputStream in = RbsPlugin.class.getResourceAsStream("/META-INF/plugin.xml")) {
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
      // Only direct children of the root tagged "extensions" are read, and text and comment nodes
      // are skipped. Elements register in document order, which sets the order of weighers,
      // providers and inspections.
      for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
        if (!(n instanceof Element extensions) || !extensions.getTagName().equals("extensions")) continue;
        for (Node e = extensions.getFirstChild(); e != null; e = e.getNextSibling()) {
          if (e instanceof Element extension) plugin.register(extension);
        }
      }
    }
    return plugin;
  }

  private void register(Element extension) throws Exception {
    // Every element is recorded under its tag before the switch, including tags the switch
    // ignores, so extensions() and instances() can return them later.
    myExtensions.computeIfAbsent(extension.getTagName(), k -> new ArrayList<>()).add(extension);
    switch (extension.getTagName()) {
      case "fileType" -> {
        // The file type comes from a static field, and its language is recorded under the
        // element's language id so later elements can name it; the extensions attribute is split
        // on semicolons, so "a;b" registers two.
        LanguageFileType type = (LanguageFileType)instance(extension.getAttribute("implementationClass"),
                                                           extension.getAttribute("fieldName"));
        myLanguages.put(extension.getAttribute("language"), type.getLanguage());
        FileTypeManager.getInstance().registerFileType(type, extension.getAttribute("extensions").split(";"));
      }
      case "lang.parserDefinition" -> LanguageParserDefinitions.INSTANCE.register(
        language(extension), (ParserDefinition)instance(extension.getAttribute("implementationClass"), ""));
      case "languageStubDefinition" -> StubElementRegistry.getInstance().registerStubDefinition(
        language(extension), (LanguageStubDefinition)instance(extension.getAttribute("implementationClass"), ""));
      case "stubElementFactory" -> {
        // The element type is the static INSTANCE field of its class and also serves as the stub
        // serializer, so a type that is not a StubSerializer fails the cast below.
        IElementType type = (IElementType)instance(extension.getAttribute("elementType"), "INSTANCE");
        StubElementRegistry.getInstance().register(type, (StubElementFactory<?, ?>)instance(extension.getAttribute("implementationClass"), ""));
        // The element type writes, reads and indexes the stubs of its factory.
        StubElementRegistry.getInstance().registerSerializer(type, (StubSerializer<?>)type);
      }
      // The index class is only instantiated; the returned object is not kept.
      case "stubIndex" -> instance(extension.getAttribute("implementation"), "");
      case "symbolRenameTargetFactory" -> myRename.registerTargetFactory(
        (SymbolRenameTargetFactory)instance(extension.getAttribute("implementation"), ""));
      case "psiSymbolDeclarationSearcher" -> SearchService.registerDeclarationSearcher(
        (PsiSymbolDeclarationSearcher)instance(extension.getAttribute("implementation"), ""));
      case "platform.backend.documentation.symbolTargetProvider" -> myDocumentation.registerSymbolTargetProvider(
        (SymbolDocumentationTargetProvider)instance(extension.getAttribute("implementation"), ""));
      case "annotator" -> myHighlighting.registerAnnotator(
        language(extension), (Annotator)instance(extension.getAttribute("implementationClass"), ""));
      case "localInspection" -> {
        // The host runs only enabled inspections, with the level plugin.xml gives.
        if (Boolean.parseBoolean(extension.getAttribute("enabledByDefault"))) myHighlighting.registerInspection(
          language(extension), (LocalInspectionTool)instance(extension.getAttribute("implementationClass"), ""),
          (HighlightSeverity)instance(HighlightSeverity.class.getName(), extension.getAttribute("level")));
      }
      case "completion.contributor" -> myCompletion.registerContributor(
        language(extension), (CompletionContributor)instance(extension.getAttribute("implementationClass"), ""));
      case "weigher" -> myCompletion.registerWeigher((CompletionWeigher)instance(extension.getAttribute("implementationClass"), ""));
      case "codeInsight.declarativeInlayProvider" -> myInlayHints.registerProvider(
        language(extension), (InlayHintsProvider)instance(extension.getAttribute("implementationClass"), ""));
      case "codeInsight.inlayActionHandler" -> myInlayHints.registerHandler(
        extension.getAttribute("handlerId"), (InlayActionHandler)instance(extension.getAttribute("implementationClass"), ""));
      case "vfs.asyncListener" -> {
        // A listener that declines gives null and is skipped; the no-op lambda fills the second
        // argument.
        if (applicableInstance(extension.getAttribute("implementation")) instanceof AsyncFileListener listener) {
          VirtualFileManager.getInstance().addAsyncFileListener(listener, () -> { });
        }
      }
      case "topLevelSymbolProvider" -> RubyTopLevelSymbolProviders.register(
        (RubyTopLevelSymbolProvider<?>)instance(extension.getAttribute("implementation"), ""));
      // The service is registered under its interface when one is given, otherwise under its
      // implementation class.
      case "projectService" -> StandInProject.registerService(
        Class.forName(extension.getAttribute(extension.hasAttribute("serviceInterface") ? "serviceInterface" : "serviceImplementation")),
        Class.forName(extension.getAttribute("serviceImplementation")));
      default -> { }
    }
  }

  /**
   * Resolves the element's language id through the languages known so far; an id without an
   * earlier file type, other than Ruby's, stops loading with an exception.
   */
  private Language language(Element extension) {
    Language language = myLanguages.get(extension.getAttribute("language"));
    if (language == null) throw new IllegalStateException("plugin.xml: no file type of language " + extension.getAttribute("language"));
    return language;
  }

  /** Extensions with the tag, each created from its class attribute. */
  List<Object> instances(String tag, String classAttribute) throws Exception {
    List<Object> result = new ArrayList<>();
    for (Element e : myExtensions.getOrDefault(tag, List.of())) result.add(instance(e.getAttribute(classAttribute), ""));
    return result;
  }

  /**
   * Returns the recorded elements themselves, or an empty list for an unknown tag.
   */
  List<Element> extensions(String tag) {
    return myExtensions.getOrDefault(tag, List.of());
  }

  /** A new instance of the class, or null when it throws ExtensionNotApplicableException. */
  static Object applicableInstance(String className) throws Exception {
    // Reflection wraps an exception from the constructor in InvocationTargetException, so its
    // cause is checked; any other cause is rethrown unchanged.
    try {
      return instance(className, "");
    }
    catch (InvocationTargetException e) {
      // The extension declines to run on this host, as it may in unit test mode.
      if (e.getCause() instanceof ExtensionNotApplicableException) return null;
      throw e;
    }
  }

  /** The object named by {@code fieldName} in the class, or a new instance made with its no-argument constructor. */
  static Object instance(String className, String fieldName) throws Exception {
    // A non-empty field name reads that static field, made accessible first so private fields
    // work; otherwise the no-argument constructor is made accessible and called, so a private
    // constructor works too.
    Class<?> aClass = Class.forName(className);
    if (!fieldName.isEmpty()) {
      var field = aClass.getDeclaredField(fieldName);
      field.setAccessible(true);
      return field.get(null);
    }
    Constructor<?> constructor = aClass.getDeclaredConstructor();
    constructor.setAccessible(true);
    return constructor.newInstance();
  }
}

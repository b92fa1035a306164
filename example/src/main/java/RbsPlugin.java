import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.model.search.PsiSymbolDeclarationSearcher;
import com.intellij.model.search.SearchService;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.psi.stubs.LanguageStubDefinition;
import com.intellij.psi.stubs.StubElementFactory;
import com.intellij.psi.stubs.StubElementRegistry;
import com.intellij.psi.stubs.StubSerializer;
import com.intellij.psi.tree.IElementType;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Plays the IDE's plug-in loader: reads {@code META-INF/plugin.xml} and creates and registers each extension it
 * lists with the stand-in host, as the IDE would.
 */
final class RbsPlugin {
  private final Map<String, Language> myLanguages = new HashMap<>();
  /** Extensions by tag, in the order plugin.xml lists them, for the commands that run them. */
  private final Map<String, List<Element>> myExtensions = new HashMap<>();

  static RbsPlugin load() throws Exception {
    RbsPlugin plugin = new RbsPlugin();
    try (InputStream in = RbsPlugin.class.getResourceAsStream("/META-INF/plugin.xml")) {
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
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
    myExtensions.computeIfAbsent(extension.getTagName(), k -> new ArrayList<>()).add(extension);
    switch (extension.getTagName()) {
      case "fileType" -> {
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
        IElementType type = (IElementType)instance(extension.getAttribute("elementType"), "INSTANCE");
        StubElementRegistry.getInstance().register(type, (StubElementFactory<?, ?>)instance(extension.getAttribute("implementationClass"), ""));
        // The element type writes, reads and indexes the stubs of its factory.
        StubElementRegistry.getInstance().registerSerializer(type, (StubSerializer<?>)type);
      }
      case "stubIndex" -> instance(extension.getAttribute("implementation"), "");
      case "psiSymbolDeclarationSearcher" -> SearchService.registerDeclarationSearcher(
        (PsiSymbolDeclarationSearcher)instance(extension.getAttribute("implementation"), ""));
      default -> { }
    }
  }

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

  List<Element> extensions(String tag) {
    return myExtensions.getOrDefault(tag, List.of());
  }

  /** The object named by {@code fieldName} in the class, or a new instance made with its no-argument constructor. */
  static Object instance(String className, String fieldName) throws Exception {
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

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Makes the res/ folders of exploded AARs digestible for aapt1 (Debian's aapt 10.0.0, whose
 * -I base is framework-res.apk of API 29). Run by maven as a JDK single-file program:
 *
 * <pre>java src/build/AaptCompat.java target/aar target/aar-res /usr/share/android-framework-res/framework-res.apk \
 *      src/main/java [more:packages:for:R]</pre>
 *
 * For every target/aar/NAME/res it writes target/aar-res/NAME/res with these rewrites:
 * <ul>
 *   <li>{@code <dimen name="x">30%</dimen>} (fraction in a dimen, aapt2 only) becomes
 *       {@code <item name="x" type="dimen" format="fraction">30%</item>};</li>
 *   <li>{@code <id name="x"/>} (aapt2 only) becomes {@code <item type="id" name="x"/>};</li>
 *   <li>{@code <macro name="m">v</macro>} (aapt2 only, material >= 1.6) is deleted and every
 *       {@code @macro/m} in any XML file is replaced by v;</li>
 *   <li>{@code <attr name="android:x" format=".."/>} inside a declare-styleable loses its format
 *       (aapt1 treats it as a redefinition of a framework attribute);</li>
 *   <li>framework attributes that framework-res.apk (API 29) does not know (e.g. android:lStar,
 *       API 31) are dropped from declare-styleables, and style items setting them are dropped,
 *       and qualifier folders above -v29 are dropped (they only matter on newer platforms);
 *       the dropped styleable entries are listed in outDir/dropped-styleable-attrs.txt and put
 *       back into the generated R.java files afterwards by the --fix-r mode (see fixR).</li>
 * </ul>
 * The list of known android attrs is read with "aapt dump resources" once (cached in outDir).
 *
 * <p>It also writes outDir/extra-packages.txt, the value for aapt --extra-packages: the package
 * of every AAR that has resources (non-empty R.txt), plus the optional 5th argument, minus the
 * packages whose R.java already exists under the source root (4th argument), with a warning,
 * since such a hand-written R shadows the one the AAR's code needs.
 */
public class AaptCompat {
  static final Pattern MACRO_DEF =
      Pattern.compile("\\s*<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static final Pattern FRACTION_DIMEN =
      Pattern.compile("<dimen name=\"([^\"]+)\">\\s*([-0-9.]+%p?)\\s*</dimen>");
  static final Pattern ID_TAG = Pattern.compile("<id name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  static final Pattern ANDROID_ATTR_WITH_FORMAT =
      Pattern.compile("(<attr) format=\"[^\"]*\" (name=\"android:[^\"]+\")");
  static final Pattern ANDROID_ATTR_WITH_FORMAT2 =
      Pattern.compile("(<attr name=\"android:[^\"]+\") format=\"[^\"]*\"");
  static final Pattern STYLEABLE_ANDROID_ATTR =
      Pattern.compile("\\s*<attr (?:format=\"[^\"]*\" )?name=\"android:([A-Za-z0-9_]+)\"[^>]*/>");
  static final Pattern ITEM_ANDROID =
      Pattern.compile("\\s*<item name=\"android:([A-Za-z0-9_]+)\"[^>]*>.*?</item>", Pattern.DOTALL);
  static final Pattern VERSIONED_DIR = Pattern.compile(".*-v(\\d+)$");

  public static void main(String[] args) throws Exception {
    if (args[0].equals("--fix-r")) {
      fixR(Path.of(args[1]), Path.of(args[2]), Path.of(args[3]));
      if (args.length > 4) aliasStyleables(Path.of(args[1]), Path.of(args[4]));
      return;
    }
    Path aarDir = Path.of(args[0]);
    Path outDir = Path.of(args[1]);
    Path frameworkRes = Path.of(args[2]);
    int maxApi = 29;
    Files.createDirectories(outDir);
    Set<String> androidAttrs = androidAttrs(frameworkRes, outDir.resolve("android-attrs.txt"));

    List<Path> resDirs = new ArrayList<>();
    try (Stream<Path> s = Files.list(aarDir)) {
      s.sorted().forEach(d -> {
        if (Files.isDirectory(d.resolve("res"))) {
          resDirs.add(d.resolve("res"));
        }
      });
    }
    // 1. collect macros of all libraries
    Map<String, String> macros = new LinkedHashMap<>();
    for (Path res : resDirs) {
      for (Path f : xmlFiles(res)) {
        if (!f.getParent().getFileName().toString().startsWith("values")) continue;
        Matcher m = MACRO_DEF.matcher(Files.readString(f, StandardCharsets.UTF_8));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    }
    // macros may refer to macros
    for (int round = 0; round < 5; round++) {
      for (Map.Entry<String, String> e : macros.entrySet()) {
        e.setValue(expand(e.getValue(), macros));
      }
    }
    // 2. rewrite
    int files = 0;
    java.util.TreeSet<String> dropped = new java.util.TreeSet<>();
    for (Path res : resDirs) {
      Path target = outDir.resolve(aarDir.relativize(res));
      deleteTree(target);
      for (Path f : allFiles(res)) {
        Path rel = res.relativize(f);
        String folder = rel.getNameCount() > 1 ? rel.getName(0).toString() : "";
        Matcher vm = VERSIONED_DIR.matcher(folder);
        if (vm.matches() && Integer.parseInt(vm.group(1)) > maxApi) continue;
        Path out = target.resolve(rel);
        Files.createDirectories(out.getParent());
        if (!f.toString().endsWith(".xml")) {
          Files.copy(f, out);
          continue;
        }
        String x = Files.readString(f, StandardCharsets.UTF_8);
        if (folder.startsWith("values")) {
          x = MACRO_DEF.matcher(x).replaceAll("");
          x = FRACTION_DIMEN.matcher(x).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
          x = ID_TAG.matcher(x).replaceAll("<item type=\"id\" name=\"$1\"/>");
          x = ANDROID_ATTR_WITH_FORMAT.matcher(x).replaceAll("$1 $2");
          x = ANDROID_ATTR_WITH_FORMAT2.matcher(x).replaceAll("$1");
          x = dropUnknownInStyleables(x, androidAttrs, dropped);
          x = dropUnknown(STYLEABLE_ANDROID_ATTR, x, androidAttrs);
          x = dropUnknown(ITEM_ANDROID, x, androidAttrs);
        }
        x = expand(x, macros);
        Files.writeString(out, x, StandardCharsets.UTF_8);
        files++;
      }
    }
    // 3. aapt1 wants an @id/x that is used before any @+id/x to be declared: declare them all
    Set<String> ids = new java.util.TreeSet<>();
    Pattern idRef = Pattern.compile("\"@id/([A-Za-z0-9_.]+)\"");
    for (Path res : resDirs) {
      for (Path f : xmlFiles(res)) {
        Matcher m = idRef.matcher(Files.readString(f, StandardCharsets.UTF_8));
        while (m.find()) ids.add(m.group(1));
      }
    }
    Path idsFile = outDir.resolve("_ids/res/values/aaptcompat_ids.xml");
    Files.createDirectories(idsFile.getParent());
    StringBuilder idx = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String id : ids) idx.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
    Files.writeString(idsFile, idx.append("</resources>\n").toString());
    Files.write(outDir.resolve("dropped-styleable-attrs.txt"), dropped);
    // 4. packages that need an R class
    Path srcRoot = args.length > 3 ? Path.of(args[3]) : null;
    java.util.TreeSet<String> pkgs = new java.util.TreeSet<>();
    Set<String> requested = new HashSet<>();
    if (args.length > 4 && !args[4].isBlank()) requested.addAll(List.of(args[4].split(":")));
    pkgs.addAll(requested);
    Pattern pkgAttr = Pattern.compile("package=\"([^\"]+)\"");
    try (Stream<Path> s = Files.list(aarDir)) {
      for (Path d : s.sorted().toList()) {
        Path rtxt = d.resolve("R.txt");
        Path mf = d.resolve("AndroidManifest.xml");
        if (!Files.exists(rtxt) || Files.size(rtxt) == 0 || !Files.exists(mf)) continue;
        Matcher m = pkgAttr.matcher(Files.readString(mf, StandardCharsets.UTF_8));
        if (m.find()) pkgs.add(m.group(1));
      }
    }
    List<String> extra = new ArrayList<>();
    for (String pkg : pkgs) {
      if (srcRoot != null && !pkg.startsWith("androidx.") && !requested.contains(pkg) && Files.exists(srcRoot.resolve(pkg.replace('.', '/')).resolve("R.java"))) {
        System.out.println("AaptCompat: WARNING " + pkg + ".R exists in " + srcRoot
            + "; not generating it. If it is not the real R of that library, the library's"
            + " code will fail with NoSuchFieldError/NoClassDefFoundError at run time.");
        continue;
      }
      extra.add(pkg);
    }
    Files.writeString(outDir.resolve("extra-packages.txt"), String.join(":", extra));
    System.out.println("AaptCompat: " + extra.size() + " extra R packages");
    System.out.println("AaptCompat: " + resDirs.size() + " res dirs, " + files + " xml files, "
        + macros.size() + " macros expanded, " + ids.size() + " ids declared -> " + outDir);
  }

  static final Pattern STYLEABLE_BLOCK =
      Pattern.compile("<declare-styleable name=\"([^\"]+)\">(.*?)</declare-styleable>", Pattern.DOTALL);

  /** Drops unknown android:* attrs from declare-styleables, remembering "Styleable attr". */
  static String dropUnknownInStyleables(String x, Set<String> known, Set<String> dropped) {
    Matcher b = STYLEABLE_BLOCK.matcher(x);
    StringBuilder sb = new StringBuilder();
    while (b.find()) {
      Matcher a = STYLEABLE_ANDROID_ATTR.matcher(b.group(2));
      StringBuilder body = new StringBuilder();
      while (a.find()) {
        boolean keep = known.contains(a.group(1));
        if (!keep) dropped.add(b.group(1) + " " + a.group(1));
        a.appendReplacement(body, keep ? Matcher.quoteReplacement(a.group()) : "");
      }
      a.appendTail(body);
      b.appendReplacement(sb, Matcher.quoteReplacement(
          "<declare-styleable name=\"" + b.group(1) + "\">" + body + "</declare-styleable>"));
    }
    b.appendTail(sb);
    return sb.toString();
  }

  /**
   * --fix-r GEN_DIR DROPPED_FILE ANDROID_ALL_JAR: puts the framework attrs that had to be hidden
   * from aapt1 back into the generated styleable arrays (with their run-time ids from
   * android-all's android.R$attr), keeping each array sorted and renumbering its index
   * constants, so library code such as ColorStateListInflaterCompat finds
   * R.styleable.ColorStateListItem_android_lStar.
   */
  static void fixR(Path genDir, Path droppedFile, Path androidAll) throws Exception {
    Map<String, List<String>> dropped = new TreeMap<>();
    for (String line : Files.readAllLines(droppedFile)) {
      if (line.isBlank()) continue;
      String[] sa = line.trim().split(" ");
      dropped.computeIfAbsent(sa[0], k -> new ArrayList<>()).add(sa[1]);
    }
    if (dropped.isEmpty()) return;
    Map<String, Integer> frameworkIds = new TreeMap<>();
    try (java.net.URLClassLoader cl = new java.net.URLClassLoader(
        new java.net.URL[] {androidAll.toUri().toURL()}, ClassLoader.getPlatformClassLoader())) {
      Class<?> attr = Class.forName("android.R$attr", false, cl);
      for (List<String> names : dropped.values()) {
        for (String n : names) frameworkIds.put(n, attr.getField(n).getInt(null));
      }
    }
    int fixedFiles = 0;
    for (Path f : allFiles(genDir)) {
      if (!f.getFileName().toString().equals("R.java")) continue;
      String src = Files.readString(f, StandardCharsets.UTF_8);
      String out = src;
      for (Map.Entry<String, List<String>> e : dropped.entrySet()) {
        out = fixStyleable(out, e.getKey(), e.getValue(), frameworkIds);
      }
      if (!out.equals(src)) {
        Files.writeString(f, out, StandardCharsets.UTF_8);
        fixedFiles++;
      }
    }
    System.out.println("AaptCompat --fix-r: restored " + frameworkIds + " in " + fixedFiles + " R.java files");
  }

  /**
   * aapt1 names a styleable's index fields STYLEABLE_ATTR; code that reads an index under a name
   * of its own gets that name as an alias: each line of aliasFile is "name=aaptName".
   */
  static void aliasStyleables(Path genDir, Path aliasFile) throws Exception {
    List<String[]> aliases = new ArrayList<>();
    for (String line : Files.readAllLines(aliasFile)) {
      if (!line.isBlank()) aliases.add(line.trim().split("="));
    }
    int fixedFiles = 0;
    for (Path f : allFiles(genDir)) {
      if (!f.getFileName().toString().equals("R.java")) continue;
      String src = Files.readString(f, StandardCharsets.UTF_8);
      int at = src.indexOf("public static final class styleable {");
      if (at < 0) continue;
      at = src.indexOf('\n', at) + 1;
      StringBuilder add = new StringBuilder();
      for (String[] a : aliases) {
        Matcher v = Pattern.compile(" int " + Pattern.quote(a[1]) + "\\s*=\\s*(\\d+);").matcher(src);
        if (v.find()) {
          add.append("        public static final int ").append(a[0]).append(" = ").append(v.group(1)).append(";\n");
        }
      }
      if (add.length() > 0) {
        Files.writeString(f, src.substring(0, at) + add + src.substring(at), StandardCharsets.UTF_8);
        fixedFiles++;
      }
    }
    System.out.println("AaptCompat --fix-r: styleable aliases in " + fixedFiles + " R.java files");
  }

  static String fixStyleable(String src, String styleable, List<String> attrs, Map<String, Integer> ids) {
    Pattern arr = Pattern.compile("(public static final int\\[\\] " + Pattern.quote(styleable)
        + " = \\{)([^}]*)(\\};)");
    Matcher m = arr.matcher(src);
    if (!m.find()) return src;
    int start = m.start();
    int next = src.indexOf("public static final int[] ", m.end());
    int end = next < 0 ? src.lastIndexOf("}") : next;
    List<Long> old = new ArrayList<>();
    for (String t : m.group(2).split(",")) if (!t.isBlank()) old.add(Long.decode(t.trim()));
    List<Long> now = new ArrayList<>(old);
    for (String a : attrs) now.add((long) ids.get(a));
    now = now.stream().distinct().sorted().toList();
    StringBuilder list = new StringBuilder("\n            ");
    for (int i = 0; i < now.size(); i++) {
      list.append(String.format("0x%08x", now.get(i))).append(i + 1 < now.size() ? ", " : "\n        ");
    }
    String region = src.substring(m.end(), end);
    Pattern idx = Pattern.compile("(public static final int " + Pattern.quote(styleable) + "_\\w+ = )(\\d+);");
    Matcher im = idx.matcher(region);
    StringBuilder nr = new StringBuilder();
    while (im.find()) {
      long id = old.get(Integer.parseInt(im.group(2)));
      im.appendReplacement(nr, Matcher.quoteReplacement(im.group(1) + now.indexOf(id) + ";"));
    }
    im.appendTail(nr);
    StringBuilder added = new StringBuilder();
    for (String a : attrs) {
      added.append("\n        public static final int ").append(styleable).append("_android_").append(a)
          .append(" = ").append(now.indexOf((long) ids.get(a))).append(";");
    }
    return src.substring(0, start) + m.group(1) + list + m.group(3) + added + nr + src.substring(end);
  }

  static String dropUnknown(Pattern p, String x, Set<String> known) {
    Matcher m = p.matcher(x);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      m.appendReplacement(sb, known.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
    }
    m.appendTail(sb);
    return sb.toString();
  }

  static String expand(String x, Map<String, String> macros) {
    Matcher m = MACRO_REF.matcher(x);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String v = macros.get(m.group(1));
      m.appendReplacement(sb, Matcher.quoteReplacement(v != null ? v : m.group()));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  static Set<String> androidAttrs(Path frameworkRes, Path cache) throws Exception {
    if (!Files.exists(cache)) {
      Process p = new ProcessBuilder("aapt", "dump", "resources", frameworkRes.toString())
          .redirectErrorStream(true).start();
      Set<String> names = new HashSet<>();
      Pattern spec = Pattern.compile("spec resource 0x0101[0-9a-f]{4} android:attr/([A-Za-z0-9_]+)");
      try (var r = p.inputReader()) {
        String line;
        while ((line = r.readLine()) != null) {
          Matcher m = spec.matcher(line);
          if (m.find()) names.add(m.group(1));
        }
      }
      if (p.waitFor() != 0) throw new IOException("aapt dump resources failed for " + frameworkRes);
      Files.write(cache, new ArrayList<>(names));
    }
    return new HashSet<>(Files.readAllLines(cache));
  }

  static List<Path> xmlFiles(Path dir) throws IOException {
    List<Path> out = new ArrayList<>();
    for (Path f : allFiles(dir)) if (f.toString().endsWith(".xml")) out.add(f);
    return out;
  }

  static List<Path> allFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) {
      return s.filter(Files::isRegularFile).sorted().toList();
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path q : s.sorted((a, b) -> b.compareTo(a)).toList()) Files.delete(q);
    }
  }
}

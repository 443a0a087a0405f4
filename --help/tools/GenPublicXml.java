import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * One-off helper: writes a res/values/public.xml that pins every literal 0x7f... id found in the
 * given R.java files (styleable arrays are skipped; fields that alias another R class are skipped).
 * Fails on conflicts (one id with two names, or one type+name with two ids, or one type with two
 * type bytes), which aapt1 would reject too.
 *
 *   java tools/GenPublicXml.java out/public.xml src/main/java/com/quatator/library/R.java ...
 */
public class GenPublicXml {
  public static void main(String[] args) throws Exception {
    Pattern cls = Pattern.compile("class (\\w+)\\s*\\{");
    Pattern fld = Pattern.compile("int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
    Map<Long, String> byId = new TreeMap<>();
    Map<String, Long> byName = new TreeMap<>();
    Map<String, Long> typeByte = new TreeMap<>();
    List<String> errors = new ArrayList<>();
    List<Path> inputs = new ArrayList<>();
    for (int i = 1; i < args.length; i++) {
      Path p = Path.of(args[i]);
      if (Files.isDirectory(p)) {
        try (Stream<Path> s = Files.walk(p)) {
          s.filter(f -> f.getFileName().toString().equals("R.java")).sorted().forEach(inputs::add);
        }
      } else {
        inputs.add(p);
      }
    }
    for (Path f : inputs) {
      String type = null;
      for (String line : Files.readAllLines(f)) {
        Matcher c = cls.matcher(line);
        if (c.find()) { type = c.group(1); continue; }
        Matcher m = fld.matcher(line);
        if (type == null || type.equals("styleable") || !m.find()) continue;
        long id = Long.decode(m.group(2));
        if ((id >>> 24) != 0x7f) continue;
        String key = type + "/" + m.group(1);
        long tb = (id >>> 16) & 0xff;
        Long prevTb = typeByte.putIfAbsent(type, tb);
        if (prevTb != null && prevTb != tb) errors.add(f + ": " + key + " type byte " + tb + " vs " + prevTb);
        String prevName = byId.putIfAbsent(id, key);
        if (prevName != null && !prevName.equals(key)) errors.add(f + ": 0x" + Long.toHexString(id) + " is " + key + " and " + prevName);
        Long prevId = byName.putIfAbsent(key, id);
        if (prevId != null && prevId != id) errors.add(f + ": " + key + " is 0x" + Long.toHexString(id) + " and 0x" + Long.toHexString(prevId));
      }
    }
    if (!errors.isEmpty()) {
      errors.forEach(System.err::println);
      System.exit(1);
    }
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (Map.Entry<Long, String> e : byId.entrySet()) {
      String[] tn = e.getValue().split("/");
      sb.append("    <public type=\"").append(tn[0]).append("\" name=\"").append(tn[1])
          .append("\" id=\"0x").append(Long.toHexString(e.getKey())).append("\" />\n");
    }
    Files.writeString(Path.of(args[0]), sb.append("</resources>\n").toString());
    System.out.println(byId.size() + " public ids from " + inputs.size() + " R.java files; type bytes " + typeByte);
  }
}

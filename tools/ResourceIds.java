/*
 * Reads every int field of R.java into a map from "type/name" to its decimal id, then uses it in
 * one of two ways. With --write it scans the resource tree for resource names and writes
 * public.xml and ids.xml pinning each to its R.java id. Otherwise it compares each id line of the
 * given aapt R.txt with the map, prints every mismatch and exits with status 1 if there is any.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Keeps aapt's resource ids equal to the checked-in R.java.
 *
 *   java tools/ResourceIds.java target/aapt/R.txt   fails when an id aapt gave differs from R.java's
 *   java tools/ResourceIds.java --write             pins every resource in src/main/res to its R.java id
 *                                                   (res/values/public.xml, and values/ids.xml for the ids)
 */
public class ResourceIds {

    static final Path RES = Paths.get("src/main/res");
    static final Path R_JAVA = Paths.get("src/main/java/com/beldetix/aisoyo/R.java");

    public static void main(String[] args) throws IOException {
        Map<String, String> r = readRJava();
        if (args.length == 1 && args[0].equals("--write")) {
            write(r);
            return;
        }
        List<String> drift = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            // An R.txt line such as "int string app_name 0x7f0c001b" splits into four fields, and
            // "int[]" styleable lines are skipped by the test below.
            String[] f = line.split(" ", 4);
            if (f[0].equals("int")) {
                String want = r.get(f[1] + "/" + f[2]);
                // Long.decode accepts aapt's 0x prefix while R.java holds decimal, so 0x7f0c001b
                // and 2131492891 compare equal; a name absent from R.java also counts as drift.
                if (want == null || Long.decode(f[3]).longValue() != Long.parseLong(want)) {
                    drift.add(f[1] + "/" + f[2] + " aapt " + f[3] + ", R.java " + want);
                }
            }
        }
        if (!drift.isEmpty()) {
            System.err.println("Resource ids differ from R.java (run: java tools/ResourceIds.java --write):");
            drift.forEach(System.err::println);
            System.exit(1);
        }
    }

    static Map<String, String> readRJava() throws IOException {
        Map<String, String> ids = new TreeMap<>();
        String type = null;
        // The type is taken from the last "class X {" line seen, so a field inside class string
        // gets the key "string/app_name"; only decimal values match the field pattern.
        Pattern cls = Pattern.compile("class (\\w+) \\{");
        Pattern field = Pattern.compile("int (\\w+) = (\\d+);");
        for (String line : Files.readAllLines(R_JAVA)) {
            Matcher c = cls.matcher(line);
            Matcher f = field.matcher(line);
            if (c.find()) {
                type = c.group(1);
            } else if (f.find()) {
                ids.put(type + "/" + f.group(1), f.group(2));
            }
        }
        return ids;
    }

    static void write(Map<String, String> r) throws IOException {
        Map<String, String> found = new TreeMap<>();
        TreeSet<String> ids = new TreeSet<>();
        Pattern value = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|attr|array|item type=\"id\")"
                + "[^>]*? name=\"([\\w.]+)\"");
        Pattern newId = Pattern.compile("@\\+id/(\\w+)");
        try (Stream<Path> files = Files.walk(RES)) {
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Qualifiers are dropped from the directory, so drawable-hdpi becomes drawable,
                // and everything after the first dot is dropped from the name, so icon.9.png
                // becomes icon; variants collapse into one entry.
                String dir = p.getParent().getFileName().toString().split("-")[0];
                String name = p.getFileName().toString().replaceAll("\\..*$", "");
                String text = new String(Files.readAllBytes(p), "UTF-8");
                if (dir.equals("values")) {
                    // Skipping the generated files means an id survives a rewrite only if some
                    // other resource file still declares it.
                    if (name.equals("public") || name.equals("ids")) {
                        continue;
                    }
                    Matcher m = value.matcher(text);
                    while (m.find()) {
                        // Both array kinds belong to R's array class and item type="id" to id;
                        // dotted names like Theme.App are keyed as Theme_App for the R.java
                        // lookup, while public.xml keeps the dotted name.
                        String t = m.group(1).replace("string-array", "array").replace("integer-array", "array");
                        t = t.startsWith("item") ? "id" : t;
                        if (t.equals("id")) {
                            ids.add(m.group(2));
                        } else {
                            found.put(t + "/" + m.group(2).replace('.', '_'), m.group(2));
                        }
                    }
                } else {
                    found.put(dir + "/" + name, name);
                }
                // @+id declarations are collected from every file, values files included.
                Matcher m = newId.matcher(text);
                while (m.find()) {
                    ids.add(m.group(1));
                }
            }
        }
        for (String id : ids) {
            found.put("id/" + id, id);
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder idx = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // TreeMap order keeps the output stable; any resource missing from R.java aborts before
        // either file is written, and 2131492891 is printed as 0x7f0c001b.
        for (String res : found.keySet()) {
            String want = r.get(res);
            if (want == null) {
                throw new IllegalStateException(res + " is not in R.java");
            }
            pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n",
                    res.split("/")[0], found.get(res), Long.parseLong(want)));
        }
        for (String id : ids) {
            idx.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        }
        Files.createDirectories(RES.resolve("values"));
        Files.write(RES.resolve("values/public.xml"), (pub + "</resources>\n").getBytes("UTF-8"));
        Files.write(RES.resolve("values/ids.xml"), (idx + "</resources>\n").getBytes("UTF-8"));
    }
}

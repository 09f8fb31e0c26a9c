// Build step run by Maven (exec-maven-plugin, generate-sources): what the Android Gradle plugin would do.
// - copies the sources that build (src/main/java less the out-of-build list)
// - unzips each AAR's classes into target/classes (test-only AARs into target/test-classes)
// - rewrites the AARs' resources that Debian's aapt (v1) can't read, links all resources with aapt
//   against framework-res.apk plus a small package of the newer framework resources android-all has
// - writes R for the app and each library, BuildConfig, and Robolectric's test_config.properties
// Usage: java tools/AndroidBuild.java <basedir> <main-aar-list> <all-aar-list> <android-all.jar> <outside> <minSdk> <targetSdk>
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Everything runs from main in one fixed order. Each step writes under target, and later steps
 * read what earlier ones wrote, so the helpers assume base and target are already set.
 */
public class AndroidBuild {
    /**
     * aapt links against this framework-res.apk with -I, and frameworkExtension dumps it to learn
     * which framework resources it already defines and which type byte each type uses.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * aapt writes this package's R through -J from the manifest, so writeLibraryR never writes one
     * for it; BuildConfig and the test config also name it.
     */
    static final String APP_PACKAGE = "com.taltedor.duckvision";
    /**
     * An AAR file name less its .aar extension, matched against Lib.name; only this library's file
     * resources are renamed.
     */
    static final String EXO2_UI = "exoplayer-ui-2.19.1";
    /**
     * Added to a renamed resource's stem, ahead of the extension: layout/foo.xml in that library
     * becomes layout/foo_exo2.xml.
     */
    static final String EXO2_SUFFIX = "_exo2";
    /**
     * Set first thing in main; every other method resolves its paths against them.
     */
    static Path base, target;

    /**
     * Arguments: 0 the project folder, 1 and 2 files listing the main AARs and all AARs, 3 the
     * android-all jar, 4 a comma list of sources to leave out, 5 and 6 the SDK levels handed to
     * aapt.
     */
    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        List<Path> mainAars = readList(args[1]);
        List<Path> testAars = new ArrayList<>(readList(args[2]));
        // An AAR on both lists counts as a main one, so its classes go to classes only and its
        // resources are linked; test-only AARs add classes to test-classes, and their resources
        // are never linked.
        testAars.removeAll(mainAars);
        copySources(split(args[4]));
        Path aarDir = target.resolve("aar");
        List<Lib> libs = new ArrayList<>();
        for (Path aar : mainAars) libs.add(unpack(aar, aarDir, target.resolve("classes")));
        for (Path aar : testAars) unpack(aar, aarDir, target.resolve("test-classes"));
        Path stamp = target.resolve("aapt/resources.ap_");
        // Linking is skipped only when resources.ap_ exists and is newer than the manifest and
        // than every file and folder under src/main/res. newest gives 0 for a missing res folder,
        // so then only the manifest is compared. The stamp appears only after a whole link
        // succeeds, so a failed run relinks next time.
        if (Files.exists(stamp) && newest(base.resolve("src/main/res")) < Files.getLastModifiedTime(stamp).toMillis()
                && Files.getLastModifiedTime(base.resolve("src/main/AndroidManifest.xml")).toMillis() < Files.getLastModifiedTime(stamp).toMillis()) {
            System.out.println("[android] resources up to date");
        } else {
            linkResources(libs, Paths.get(args[3]), args[5], args[6]);
        }
        // These run after linkResources, which clears generated-sources/r, where BuildConfig also
        // goes; both files are rewritten on every run, linked or not.
        writeBuildConfig();
        writeTestConfig();
    }

    /**
     * Example: " a.java, ,pkg/ " gives [a.java, pkg/]; an empty string gives an empty list.
     */
    static List<String> split(String s) {
        return Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    /**
     * The file holds the AARs joined by the platform path separator, for example x.aar:y.aar on
     * Linux; an empty or blank file gives an empty list.
     */
    static List<Path> readList(String file) throws IOException {
        String s = Files.readString(Paths.get(file)).trim();
        if (s.isEmpty()) return new ArrayList<>();
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    /**
     * Returns the latest modification time, in milliseconds, of the folder itself or of anything
     * beneath it; 0 when the folder is absent.
     */
    static long newest(Path dir) throws IOException {
        if (!Files.exists(dir)) return 0;
        try (Stream<Path> s = Files.walk(dir)) {
            return s.mapToLong(p -> p.toFile().lastModified()).max().orElse(0);
        }
    }

    // ---- sources ----
    static void copySources(List<String> skip) throws IOException {
        // The output tree is cleared first, so a file removed from the sources, or newly listed to
        // skip, does not linger in build-src.
        Path src = base.resolve("src/main/java"), dst = target.resolve("build-src/java");
        deleteTree(dst);
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Separators are turned to '/' so that skip entries match on any platform.
                String rel = src.relativize(p).toString().replace('\\', '/');
                // An entry ending in '/' skips everything under that folder; any other entry must
                // equal the whole relative path. For example, com/x/ads/ skips com/x/ads/A.java,
                // while com/x/A.java skips only that file.
                if (skip.stream().anyMatch(x -> x.endsWith("/") ? rel.startsWith(x) : rel.equals(x))) continue;
                Path out = dst.resolve(rel);
                Files.createDirectories(out.getParent());
                Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each path ahead of its parent, whose path is a prefix of it and
            // sorts first, so each folder is already empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    // ---- AARs ----
    static class Lib {
        /**
         * Describes one main AAR: name is its file name less .aar, dir its unpack folder, res its
         * resources (repointed by linkResources at the rewritten copy), rtxt its R.txt, and pkg
         * its manifest package or null.
         */
        String name, pkg;
        Path dir, res, rtxt;
    }

    static Lib unpack(Path aar, Path aarDir, Path classesOut) throws IOException {
        Lib lib = new Lib();
        lib.name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        lib.dir = aarDir.resolve(lib.name);
        lib.res = lib.dir.resolve("res");
        lib.rtxt = lib.dir.resolve("R.txt");
        Path done = lib.dir.resolve(".done");
        // The .done marker is written only after every entry is out, so an interrupted unpack is
        // redone. A missing classes folder also forces a redo, because the classes are extracted
        // only here.
        if (!Files.exists(done) || !Files.exists(classesOut)) {
            deleteTree(lib.dir);
            Files.createDirectories(lib.dir);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // classes.jar and any jar under libs/ are expanded into classesOut; res/,
                    // R.txt and the manifest are kept under the unpack folder; every other entry
                    // is dropped.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) { unzipJar(in, classesOut); }
                    } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                        Path out = lib.dir.resolve(n);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
                    }
                }
            }
            // The marker's content is never read; only its presence counts.
            Files.writeString(done, aar.toString());
        }
        Path manifest = lib.dir.resolve("AndroidManifest.xml");
        if (Files.exists(manifest)) {
            // Takes the first package attribute in the raw manifest text. pkg stays null when
            // there is none, and then no R is written for the library.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            if (m.find()) lib.pkg = m.group(1);
        }
        return lib;
    }

    /**
     * Skips folders, the jar manifest, signature files, multi-release versions/ trees and
     * module-info.class. A class already present from an earlier jar is overwritten, so the last
     * jar unpacked wins. The stream is not closed here; the caller's try closes the entry stream
     * under it.
     */
    static void unzipJar(InputStream in, Path out) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/.*\\.(SF|RSA|DSA)")
                    || n.startsWith("META-INF/versions/") || n.equals("module-info.class")) continue;
            Path p = out.resolve(n);
            Files.createDirectories(p.getParent());
            Files.copy(zin, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // ---- resources ----
    static void linkResources(List<Lib> libs, Path androidAll, String minSdk, String targetSdk) throws Exception {
        // Rewrites a copy of each library's res and declares every id, then builds the framework
        // extension. One aapt package run then writes the app's R, R.txt and the resource package,
        // and finally each library's R is written from the merged R.txt.
        Path gen = target.resolve("aapt");
        // Clearing gen removes the old resources.ap_ too, so until this run succeeds main sees no
        // stamp and relinks.
        deleteTree(gen);
        Files.createDirectories(gen);
        // Libraries without a res folder take no part; the rest keep the main AAR list order,
        // which is also their -S order.
        List<Lib> withRes = libs.stream().filter(l -> Files.isDirectory(l.res)).collect(Collectors.toList());
        // a working copy of every library's res, rewritten for aapt v1
        Set<String> definedAttrs = new HashSet<>();
        Map<String, String> exo2Renames = new HashMap<>();
        // aapt takes the last -S as the base and the earlier ones as overlays: an attr keeps the base's definition
        List<Lib> reversed = new ArrayList<>(withRes);
        Collections.reverse(reversed);
        // Example: with libraries A then B, B is rewritten first, so B's <attr name="x"
        // format="color"/> stays whole and A's loses its format, matching B as aapt's base.
        for (Lib lib : reversed) {
            Path copy = gen.resolve("res/" + lib.name);
            copyTree(lib.res, copy);
            // Runs before rewriteRes on the same copy. It reads the other libraries' lib.res,
            // which for those not yet handled is still the unpacked folder, holding the same file
            // names.
            if (lib.name.equals(EXO2_UI)) exo2Renames = renameExo2(copy, withRes);
            // definedAttrs is shared by every library, so an attr's format survives only in the
            // first copy rewritten; every later definition is stripped to a reference.
            rewriteRes(copy, definedAttrs);
            // From here on lib.res is the rewritten copy, and both the id scan and the -S list use
            // it.
            lib.res = copy;
        }
        // every id referenced anywhere, declared up front
        Set<String> ids = new TreeSet<>();
        List<Path> resDirs = new ArrayList<>();
        resDirs.add(base.resolve("src/main/res"));
        for (Lib lib : withRes) resDirs.add(lib.res);
        // The TreeSet keeps ids.xml sorted and free of duplicates. The pattern takes both @id/x
        // and @+id/x, so "@+id/title" adds title. Names are limited to letters, digits, _ and .,
        // so they go into the XML without escaping.
        Pattern idRef = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
        for (Path dir : resDirs) {
            if (!Files.exists(dir)) continue;
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path p : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = idRef.matcher(Files.readString(p));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        Path idsRes = gen.resolve("ids-res/values/ids.xml");
        Files.createDirectories(idsRes.getParent());
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(idsRes, sb.append("</resources>\n").toString());

        Path ext = frameworkExtension(gen, androidAll);

        // -m makes package folders under -J, --auto-add-overlay lets an overlay add resources the
        // base lacks, and --no-version-vectors stops versioned copies of vector drawables; ids-res
        // comes first in the -S list.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "--min-sdk-version", minSdk,
                "--target-sdk-version", targetSdk, "-S", gen.resolve("ids-res").toString()));
        if (Files.exists(base.resolve("src/main/res"))) { cmd.add("-S"); cmd.add(base.resolve("src/main/res").toString()); }
        // Per the note above, the last -S is the base, so the app's res and earlier libraries
        // overlay later ones.
        for (Lib lib : withRes) { cmd.add("-S"); cmd.add(lib.res.toString()); }
        if (Files.exists(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        Path rDir = target.resolve("generated-sources/r");
        // Cleared so that an R from a library no longer linked disappears.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // The package goes to a .tmp name and is moved into place only after every library R is
        // written; R.txt lands in gen.
        cmd.addAll(List.of("-I", FRAMEWORK, "-I", ext.toString(), "-J", rDir.toString(),
                "-F", gen.resolve("resources.ap_.tmp").toString(), "--output-text-symbols", gen.toString()));
        run(cmd);
        // the library R classes, with the merged ids
        Map<String, String> merged = new HashMap<>();
        // R.txt lines read type, kind, name, value, e.g. int id title 0x7f080001 or int[]
        // styleable Foo { 0x7f010001, 0x7f010002 }. The key is kind and name ("id title"), and the
        // whole line is kept.
        for (String line : Files.readAllLines(gen.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) merged.put(f[1] + " " + f[2], line);
        }
        // Seeded with the app package so that no library R overwrites the app's. When two
        // libraries share a package, the first one's R is written and the rest are skipped.
        Set<String> done = new HashSet<>(Set.of(APP_PACKAGE));
        for (Lib lib : withRes) {
            if (lib.pkg == null || !Files.exists(lib.rtxt) || !done.add(lib.pkg)) continue;
            // Only the renamed library needs its renames to find its resources under their new
            // names.
            writeLibraryR(lib, merged, lib.name.equals(EXO2_UI) ? exo2Renames : Map.of(), rDir);
        }
        Files.move(gen.resolve("resources.ap_.tmp"), gen.resolve("resources.ap_"), StandardCopyOption.REPLACE_EXISTING);
        System.out.println("[android] resources linked: " + withRes.size() + " libraries");
    }

    /**
     * Only regular files are copied, so empty folders are not recreated.
     */
    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path out = to.resolve(from.relativize(p).toString());
                Files.createDirectories(out.getParent());
                Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ExoPlayer 2's UI and media3's UI ship file resources under the same names: give ExoPlayer 2's its own
    static Map<String, String> renameExo2(Path res, List<Lib> all) throws IOException {
        // Collects type/stem for every non-values file in the other libraries, then renames each
        // of this library's files whose type/stem is among them, and rewrites matching references
        // in this library's XML. Example: if both ship layout/foo.xml, layout-land/foo.xml here
        // becomes layout-land/foo_exo2.xml and @layout/foo becomes @layout/foo_exo2. The returned
        // map, layout/foo to foo_exo2, lets writeLibraryR give the library's R.layout.foo the new
        // id.
        Set<String> others = new HashSet<>();
        for (Lib lib : all) {
            if (lib.name.equals(EXO2_UI)) continue;
            try (Stream<Path> s = Files.walk(lib.res)) {
                s.filter(Files::isRegularFile).filter(p -> !p.getParent().getFileName().toString().startsWith("values"))
                        .forEach(p -> others.add(type(p) + "/" + stem(p)));
            }
        }
        Map<String, String> renames = new HashMap<>();
        List<Path> files;
        // Listed before any move, so the loops below see the old paths and stems.
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path p : files) {
            if (p.getParent().getFileName().toString().startsWith("values")) continue;
            String key = type(p) + "/" + stem(p);
            if (!others.contains(key)) continue;
            renames.put(key, stem(p) + EXO2_SUFFIX);
        }
        for (Path p : files) {
            if (p.getParent().getFileName().toString().startsWith("values")) continue;
            if (renames.containsKey(type(p) + "/" + stem(p))) {
                String n = p.getFileName().toString();
                // The part after the stem is kept, so foo.9.png becomes foo_exo2.9.png.
                Files.move(p, p.resolveSibling(stem(p) + EXO2_SUFFIX + n.substring(stem(p).length())));
            }
        }
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        // Only these file-based types are rewritten; values resources such as strings or styles
        // are never renamed. The optional + is carried over.
        Pattern ref = Pattern.compile("@(\\+?)(layout|drawable|color|anim|animator|xml|font|raw|menu|mipmap)/([A-Za-z0-9_.]+)");
        for (Path p : files) {
            String text = Files.readString(p);
            Matcher m = ref.matcher(text);
            StringBuilder out = new StringBuilder();
            while (m.find()) {
                String r = renames.get(m.group(2) + "/" + m.group(3));
                // quoteReplacement keeps any $ or \ in the text literal.
                m.appendReplacement(out, Matcher.quoteReplacement(r == null ? m.group() : "@" + m.group(1) + m.group(2) + "/" + r));
            }
            m.appendTail(out);
            // The file is written back only when a reference changed.
            if (!out.toString().equals(text)) Files.writeString(p, out.toString());
        }
        return renames;
    }

    /**
     * Returns the folder name before its first '-': drawable-hdpi gives drawable, so all qualifier
     * folders of one type share a key.
     */
    static String type(Path p) { return p.getParent().getFileName().toString().split("-")[0]; }

    /**
     * Returns the name up to its first dot, so the nine-patch foo.9.png gives foo.
     */
    static String stem(Path p) {
        String n = p.getFileName().toString();
        int dot = n.indexOf('.');
        return dot < 0 ? n : n.substring(0, dot);
    }

    static final String AAPT_NS = "http://schemas.android.com/aapt";

    /**
     * Inlines macros in every XML file, then hands values files to rewriteValues and any other
     * file that uses the aapt namespace to extractInline.
     */
    static void rewriteRes(Path res, Set<String> definedAttrs) throws Exception {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            // Sorted so macros are gathered in a stable order; a name defined twice takes its
            // value from the later file.
            files = s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
        // macros first: their values are inlined wherever @macro/name stands
        Map<String, String> macros = new HashMap<>();
        for (Path p : files) {
            if (!p.getParent().getFileName().toString().startsWith("values")) continue;
            // Only a macro whose body is plain text matches.
            Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(Files.readString(p));
            while (m.find()) macros.put(m.group(1), m.group(2));
        }
        for (Path p : files) {
            String text = Files.readString(p);
            if (!macros.isEmpty() && text.contains("@macro/")) {
                // Up to five passes, so a macro whose value names another macro is resolved too.
                // An unknown name stays as written, and anything still left after five passes is
                // kept.
                for (int i = 0; i < 5 && text.contains("@macro/"); i++) {
                    Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(text);
                    StringBuilder out = new StringBuilder();
                    while (m.find()) m.appendReplacement(out, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                    m.appendTail(out);
                    text = out.toString();
                }
                // Written before rewriteValues and extractInline, because both parse the file from
                // disk.
                Files.writeString(p, text);
            }
            // values, values-night and every other values-* folder count.
            boolean values = p.getParent().getFileName().toString().startsWith("values");
            if (values) rewriteValues(p, definedAttrs);
            else if (text.contains(AAPT_NS)) extractInline(p);
        }
    }

    static DocumentBuilder parser() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getElementsByTagNameNS to find aapt:attr elements.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder();
    }

    static void write(Document doc, Path p) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        try (Writer w = Files.newBufferedWriter(p, StandardCharsets.UTF_8)) {
            t.transform(new DOMSource(doc), new StreamResult(w));
        }
    }

    /**
     * children copies the element list up front, so removing or replacing elements inside the loop
     * skips none.
     */
    static void rewriteValues(Path p, Set<String> definedAttrs) throws Exception {
        Document doc = parser().parse(p.toFile());
        Element root = doc.getDocumentElement();
        boolean changed = false;
        for (Element e : children(root)) {
            String tag = e.getTagName();
            // Macro definitions are removed, since their uses were already inlined.
            if (tag.equals("macro")) { root.removeChild(e); changed = true; }
            else if (tag.equals("id")) {
                // <id name="x"/> becomes <item type="id" name="x"/>.
                Element item = doc.createElement("item");
                item.setAttribute("type", "id");
                item.setAttribute("name", e.getAttribute("name"));
                root.replaceChild(item, e);
                changed = true;
            } else if (tag.equals("dimen")) {
                String v = e.getTextContent().trim();
                // Only unitless numbers match: 0.5 becomes a float item, and 50% or 10%p a
                // fraction item; 16dp does not match and stays a dimen.
                if (v.matches("-?[0-9.]+%?p?")) {
                    Element item = doc.createElement("item");
                    item.setAttribute("type", "dimen");
                    item.setAttribute("name", e.getAttribute("name"));
                    item.setAttribute("format", v.contains("%") ? "fraction" : "float");
                    item.setTextContent(v);
                    root.replaceChild(item, e);
                    changed = true;
                }
            } else if (tag.equals("attr")) {
                // A repeated top-level definition is dropped altogether rather than left as a bare
                // reference.
                if (defineOnce(e, definedAttrs)) { root.removeChild(e); changed = true; }
            } else if (tag.equals("declare-styleable")) {
                Set<String> seen = new HashSet<>();
                for (Element a : children(e)) {
                    if (!a.getTagName().equals("attr")) continue;
                    String name = a.getAttribute("name");
                    // A second attr of the same name within one styleable is removed.
                    if (!seen.add(name)) { e.removeChild(a); changed = true; continue; }
                    // Framework attrs are reduced to bare references: their format and any enum or
                    // flag children are removed.
                    if (name.startsWith("android:")) {
                        if (a.hasAttribute("format") || a.hasChildNodes()) {
                            a.removeAttribute("format");
                            while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
                            changed = true;
                        }
                    } else changed |= defineOnce(a, definedAttrs);
                }
            }
        }
        // The file is rewritten only when something changed.
        if (changed) write(doc, p);
    }

    // an attr defined with a format (or values) keeps its first definition; later ones become references
    static boolean defineOnce(Element a, Set<String> definedAttrs) {
        // Returns true only when the element defines the attr (a format or child elements) and the
        // name was already defined; the first definition adds the name and is kept. A bare
        // reference returns false without taking the name, so a later definition still counts as
        // first. Example: <attr name="x" format="color"/> twice gives false, then a strip to <attr
        // name="x"/> and true.
        boolean defines = a.hasAttribute("format") || !children(a).isEmpty();
        if (!defines) return false;
        if (definedAttrs.add(a.getAttribute("name"))) return false;
        a.removeAttribute("format");
        while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
        return true;
    }

    /**
     * Returns element children only, skipping text and comments, copied into a new list.
     */
    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) out.add((Element) n);
        return out;
    }

    // <aapt:attr name="android:x"><inline/></aapt:attr> becomes a file of its own, referenced by the parent
    static void extractInline(Path p) throws Exception {
        // Each aapt:attr's single inline element becomes its own file in the res folder, and its
        // parent gets an attribute referencing that file. The file is written back at the end even
        // if nothing changed.
        Document doc = parser().parse(p.toFile());
        NodeList list = doc.getElementsByTagNameNS(AAPT_NS, "attr");
        int n = 0;
        while (list.getLength() > 0) {
            // The last match in document order has no aapt:attr inside it, since a descendant
            // would come after it, so inner ones are always replaced before the one holding them.
            Element a = (Element) list.item(list.getLength() - 1);
            // Each aapt:attr must hold an element; an empty one throws here.
            Element inline = children(a).get(0);
            Element parent = (Element) a.getParentNode();
            String attr = a.getAttribute("name");
            // Animator tags go to animator; anything else, such as a vector, goes to drawable.
            String folder = inline.getTagName().matches("objectAnimator|animator|set|propertyValuesHolder") ? "animator" : "drawable";
            // The count runs per file: the first inline of avd.xml becomes avd_inline_0, and an
            // inline extracted from that new file would become avd_inline_0_inline_0.
            String name = stem(p) + "_inline_" + (n++);
            Document sub = parser().newDocument();
            Element copy = (Element) sub.importNode(inline, true);
            // The android prefix is declared on the new root, because its declaration sat on the
            // source file's root.
            copy.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", "http://schemas.android.com/apk/res/android");
            sub.appendChild(copy);
            // Two levels up from the file is the res folder itself.
            Path out = p.getParent().getParent().resolve(folder).resolve(name + ".xml");
            Files.createDirectories(out.getParent());
            write(sub, out);
            extractInline(out);
            parent.removeChild(a);
            String[] qn = attr.split(":");
            // An android: name is set in the android namespace; any other name is set as written.
            if (qn.length == 2 && qn[0].equals("android"))
                parent.setAttributeNS("http://schemas.android.com/apk/res/android", attr, "@" + folder + "/" + name);
            else parent.setAttribute(attr, "@" + folder + "/" + name);
            // The list is looked up again after each change.
            list = doc.getElementsByTagNameNS(AAPT_NS, "attr");
        }
        write(doc, p);
    }

    // framework resources that API 29's framework-res.apk lacks, with the ids android-all has
    static Path frameworkExtension(Path gen, Path androidAll) throws Exception {
        // Dumps framework-res.apk for the resources it has. It then takes from android-all's
        // android.R$type classes every int field that framework-res lacks, whose id has package
        // byte 0x01 and the same type byte framework-res uses. These are packed with placeholder
        // values into android-ext.apk under their android-all ids.
        Path dir = gen.resolve("android-ext");
        Process dump = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Set<String> have = new HashSet<>();
        Map<String, Integer> typeIds = new HashMap<>();
        // A line such as spec resource 0x01010000 android:attr/foo records attr/foo; the type byte
        // is the third byte, (0x01010000 >> 16) & 0xff = 0x01.
        Pattern spec = Pattern.compile("spec resource 0x([0-9a-f]{8}) android:([a-z]+)/([A-Za-z0-9_.]+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(dump.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (!m.find()) continue;
                have.add(m.group(2) + "/" + m.group(3));
                typeIds.put(m.group(2), (Integer.parseUnsignedInt(m.group(1), 16) >> 16) & 0xff);
            }
        }
        dump.waitFor();
        StringBuilder pub = new StringBuilder(), vals = new StringBuilder();
        // A null parent keeps class lookups to android-all and the boot classes.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (String type : List.of("attr", "color", "dimen", "integer", "bool", "string", "id", "style", "drawable")) {
                Class<?> c = Class.forName("android.R$" + type, false, cl);
                for (java.lang.reflect.Field f : c.getFields()) {
                    if (f.getType() != int.class || have.contains(type + "/" + f.getName())) continue;
                    int id = f.getInt(null);
                    // A type absent from the dump has no type byte to match, so that type adds
                    // nothing.
                    if (((id >> 24) & 0xff) != 1 || !Integer.valueOf((id >> 16) & 0xff).equals(typeIds.get(type))) continue;
                    String name = f.getName();
                    // public.xml pins each name to the id android-all gives it, so code built
                    // against android-all finds the same ids.
                    pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
                    switch (type) {
                        // Placeholder values: an attr takes any format, colours are black,
                        // drawables transparent, and strings their own name.
                        case "attr": vals.append("  <attr name=\"" + name + "\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n"); break;
                        case "color": vals.append("  <color name=\"" + name + "\">#ff000000</color>\n"); break;
                        case "dimen": vals.append("  <dimen name=\"" + name + "\">0dp</dimen>\n"); break;
                        case "integer": vals.append("  <integer name=\"" + name + "\">0</integer>\n"); break;
                        case "bool": vals.append("  <bool name=\"" + name + "\">false</bool>\n"); break;
                        case "string": vals.append("  <string name=\"" + name + "\">" + name + "</string>\n"); break;
                        case "id": vals.append("  <item type=\"id\" name=\"" + name + "\"/>\n"); break;
                        case "style": vals.append("  <style name=\"" + name + "\"/>\n"); break;
                        case "drawable": vals.append("  <drawable name=\"" + name + "\">#00000000</drawable>\n"); break;
                    }
                }
            }
        }
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/public.xml"), "<resources>\n" + pub + "</resources>\n");
        Files.writeString(dir.resolve("res/values/values.xml"), "<resources>\n" + vals + "</resources>\n");
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = dir.resolve("android-ext.apk");
        // -x gives the package the framework's package id 0x01 instead of an application's, so the
        // public ids fit.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    /**
     * For each line of the library's own R.txt, looks up the kind and name (renamed, if listed) in
     * the merged R.txt. It emits a field with the merged type and value under the library's own
     * name; entries missing from the merge are skipped. Inner classes come out sorted by kind.
     */
    static void writeLibraryR(Lib lib, Map<String, String> merged, Map<String, String> renames, Path rDir) throws IOException {
        Map<String, StringBuilder> classes = new TreeMap<>();
        for (String line : Files.readAllLines(lib.rtxt)) {
            String[] f = line.split(" ", 4);
            if (f.length < 3) continue;
            String type = f[1], name = f[2];
            String r = renames.get(type + "/" + name);
            String m = merged.get(type + " " + (r == null ? name : r));
            if (m == null) continue;
            String[] g = m.split(" ", 4);
            // Array values keep their numbers and get fresh braces: {0x7f010001} becomes {
            // 0x7f010001 }.
            String value = g[0].equals("int[]") ? "{ " + g[3].replaceAll("[{}]", "").trim() + " }" : g[3];
            classes.computeIfAbsent(type, k -> new StringBuilder())
                    .append("    public static ").append(g[0]).append(' ').append(name).append(" = ").append(value).append(";\n");
        }
        StringBuilder sb = new StringBuilder("package " + lib.pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> c : classes.entrySet())
            sb.append("  public static final class ").append(c.getKey()).append(" {\n").append(c.getValue()).append("  }\n");
        sb.append("}\n");
        Path out = rDir.resolve(lib.pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    /**
     * All output is read before waitFor, so the process never stalls on a full pipe. The output is
     * printed only on a non-zero exit, and the error names the first two words, e.g. failed: aapt
     * package.
     */
    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            System.out.println(out);
            throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
        }
    }

    /**
     * DEBUG is always true.
     */
    static void writeBuildConfig() throws IOException {
        Path out = target.resolve("generated-sources/r/" + APP_PACKAGE.replace('.', '/') + "/BuildConfig.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, "package " + APP_PACKAGE + ";\n\npublic final class BuildConfig {\n"
                + "  public static final String APPLICATION_ID = \"" + APP_PACKAGE + "\";\n"
                + "  public static final boolean DEBUG = true;\n}\n");
    }

    /**
     * Written under test-classes so that it is on the test classpath. It points at the source
     * manifest, the linked resources.ap_ and the assets folder, even when that folder is absent.
     */
    static void writeTestConfig() throws IOException {
        Path out = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(out.getParent());
        Files.writeString(out, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("aapt/resources.ap_") + "\n"
                + "android_merged_assets=" + base.resolve("src/main/assets") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }
}

/*
 * Turns the AARs that Maven copied under target/aar into class folders, filtered resource folders,
 * one merged manifest, aapt output and a Robolectric properties file, all driven from run in a
 * fixed order. main only splits key=value arguments into opt; run derives every path from those
 * options, and each step then reads what the one before it wrote under target/android. The field
 * appPackage is the package= option or, failing that, is taken from the app manifest inside
 * mergeManifests, so the manifest merge has to come before the R-package selection and the
 * properties file that read it. filterRes, mergeManifests and writeLibraryR all append to one
 * change list that run saves as res-filter.log, and every fatal error goes through fail, which
 * ends the JVM.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

/**
 * Build step run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
 * copied the AAR files of the project to target/aar/main (compile scope) and target/aar/test (test scope).
 * Started as a single-file Java program ("java tools/AndroidPrep.java key=value ..."), so it needs nothing
 * but the JDK, Debian's aapt and Debian's framework-res.apk.
 *
 * 1. Puts the classes of every AAR (classes.jar and libs/*.jar) on the class path the only way Maven allows
 *    without plugins of its own: main AARs into target/classes, test AARs into target/test-classes
 *    (META-INF/services files are merged, not overwritten).
 * 2. Copies every AAR's res/ to target/android/lib-res/NAME and rewrites what API 29's framework-res.apk
 *    (the newest that Debian's aapt v1 reads) does not define:
 *    - <attr name="android:X"/> in a <declare-styleable> becomes an app attribute named android_X, so the
 *      R field that the library's code reads (Styleable_android_X) still exists; it is simply never set;
 *    - <item name="android:X"> in a style, and android:X="..." attributes in XML files, are dropped.
 *    Every change is listed in target/android/res-filter.log.
 * 3. Merges the manifests: src/main/AndroidManifest.xml plus the <application> components, permissions
 *    and uses-permissions of the AAR manifests (same android:name: merged into one element), with
 *    ${applicationId} replaced; tools:node="remove" in the app manifest drops a library element.
 * 4. Runs aapt: app res first, then each library's filtered res (--auto-add-overlay), R.java for the app
 *    package and for every library package (--extra-packages) into target/generated-sources/aapt, the
 *    resource APK (with assets) into target/android/resources.ap_.
 * 5. Writes com/android/tools/test_config.properties into target/test-classes: that is where Robolectric
 *    (binary resources mode) looks for the merged manifest, the resource APK and the R package.
 * Nothing is redone when the inputs have not changed (a stamp of their names, sizes and times).
 */
public class AndroidPrep {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Attributes in this namespace steer the manifest merge through tools:node and are stripped
     * before aapt sees the manifest.
     */
    static final String TOOLS_NS = "http://schemas.android.com/tools";

    /**
     * Raw options from the command line; opt() treats an empty value as absent, and the whole map
     * is folded into the stamp, so changing any option forces a full rerun.
     */
    Map<String, String> opt = new HashMap<>();
    /**
     * Set once at the start of run(); every later step resolves its inputs and outputs against
     * these.
     */
    Path base, target, work, aarMain, aarTest, classesMain, classesTest, genDir;
    /**
     * Holds the package= option if given, else the manifest's package attribute once
     * mergeManifests has run; step 4 and step 5 read it after that.
     */
    String appPackage;

    public static void main(String[] args) throws Exception {
        AndroidPrep p = new AndroidPrep();
        for (String a : args) {
            // The key is the text before the first '=', so a=b=c gives key a and value b=c.
            int i = a.indexOf('=');
            p.opt.put(a.substring(0, i), a.substring(i + 1));
        }
        p.run();
    }

    /**
     * Returns def for a missing key and for an empty value, so key= on the command line falls back
     * to the default; with def null, as for package, the result is null.
     */
    String opt(String k, String def) {
        String v = opt.get(k);
        return v == null || v.isEmpty() ? def : v;
    }

    /**
     * Runs all five steps, or returns early when the stamp matches and every output it would write
     * is still present.
     */
    void run() throws Exception {
        long t0 = System.currentTimeMillis();
        base = Paths.get(opt("basedir", ".")).toAbsolutePath().normalize();
        target = Paths.get(opt("target", base.resolve("target").toString())).toAbsolutePath().normalize();
        work = target.resolve("android");
        aarMain = target.resolve("aar/main");
        aarTest = target.resolve("aar/test");
        // classes, testClasses and gen are used as given, not resolved against basedir, so
        // relative values are taken from the working directory.
        classesMain = Paths.get(opt("classes", target.resolve("classes").toString()));
        classesTest = Paths.get(opt("testClasses", target.resolve("test-classes").toString()));
        genDir = Paths.get(opt("gen", target.resolve("generated-sources/aapt").toString()));
        appPackage = opt("package", null);
        Path manifest = base.resolve(opt("manifest", "src/main/AndroidManifest.xml"));
        Path appRes = base.resolve(opt("res", "src/main/res"));
        Path appAssets = base.resolve(opt("assets", "src/main/assets"));
        String aapt = opt("aapt", "aapt");
        Path frameworkRes = Paths.get(opt("frameworkRes", "/usr/share/android-framework-res/framework-res.apk"));
        // Checked first, so a missing framework APK stops the build before anything under target
        // is deleted.
        if (!Files.isRegularFile(frameworkRes)) {
            fail(frameworkRes + " is missing: apt-get install aapt android-framework-res");
        }

        List<Path> mainAars = list(aarMain, ".aar");
        List<Path> testAars = list(aarTest, ".aar");
        // The program's own source is part of the stamp, so editing it also forces a rerun.
        Path srcFile = base.resolve("tools/AndroidPrep.java");
        // Hashes name, size and modification time of the AARs, the manifest, this source and every
        // file under res and assets, plus the options map; contents are not read, so a file
        // rewritten with the same size and time counts as unchanged.
        String stamp = stamp(Stream.of(mainAars, testAars, List.of(manifest, srcFile)).flatMap(List::stream),
                appRes, appAssets) + "|" + opt;
        Path stampFile = work.resolve("stamp.txt");
        Path apk = work.resolve("resources.ap_");
        Path config = classesTest.resolve("com/android/tools/test_config.properties");
        // A matching stamp alone is not enough: if the APK, the properties file, the generated
        // sources folder or the .aar-classes marker is gone, for example after target/classes was
        // emptied while target/android stayed, everything is redone.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.exists(apk)
                && Files.exists(config) && Files.isDirectory(genDir) && Files.exists(classesMain.resolve(".aar-classes"))) {
            log("AAR classes, resources and manifest are up to date");
            return;
        }
        // Starting from an empty work folder keeps files of an AAR that is no longer a dependency
        // from lingering in lib-res, lib-manifests or assets.
        deleteTree(work);
        Files.createDirectories(work);

        // 1 + 2a: classes, res, assets, manifests of every AAR
        Map<String, Path> libRes = new TreeMap<>();          // aar name -> its res dir (copy)
        Map<String, String> libPackages = new TreeMap<>();   // aar name -> package
        List<Path> libManifests = new ArrayList<>();
        Set<String> withR = new HashSet<>();                 // aar names whose R.txt lists resources
        Path assetsOut = work.resolve("assets");
        Map<String, ByteArrayOutputStream> services = new TreeMap<>();
        // Main AARs first, then test AARs; their classes go to different folders, but res, assets
        // and manifests of both feed the one merged build.
        for (boolean test : new boolean[] {false, true}) {
            Path classesOut = test ? classesTest : classesMain;
            // Service files are merged per pass, so a main and a test AAR with the same service
            // file each end up only in their own class folder.
            services.clear();
            for (Path aar : test ? testAars : mainAars) {
                // The AAR file name without .aar keys its folders under lib-res and lib-manifests
                // and its entries in libRes and libPackages; a test AAR with the same name as a
                // main one lands on the same keys and paths.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                try (ZipFile zf = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zf.entries())) {
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        // Entries that match none of the branches below, such as native libraries
                        // or ProGuard files, are skipped.
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            try (InputStream in = zf.getInputStream(e)) {
                                unjar(in, classesOut, services);
                            }
                        } else if (n.startsWith("res/")) {
                            copy(zf, e, work.resolve("lib-res").resolve(name).resolve(n));
                            // Put again for every res entry, but always with the same path, so an
                            // AAR with any res/ file gets exactly one libRes entry.
                            libRes.put(name, work.resolve("lib-res").resolve(name).resolve("res"));
                        } else if (n.startsWith("assets/")) {
                            copy(zf, e, assetsOut.resolve(n.substring("assets/".length())));
                        } else if (n.equals("R.txt")) {
                            // a library whose R.txt is empty reads no R class: no R.java for its package
                            if (e.getSize() != 0) {
                                withR.add(name);
                                copy(zf, e, work.resolve("lib-rtxt").resolve(name + ".txt"));
                            }
                        } else if (n.equals("AndroidManifest.xml")) {
                            Path m = work.resolve("lib-manifests").resolve(name + ".xml");
                            copy(zf, e, m);
                            libManifests.add(m);
                            // Parsed right after the copy; a manifest without a package attribute
                            // leaves the AAR out of libPackages and so out of the library R
                            // classes.
                            String pkg = parse(m).getDocumentElement().getAttribute("package");
                            if (!pkg.isEmpty()) libPackages.put(name, pkg);
                        }
                    }
                }
            }
            // Each merged service file is written once all AARs of the pass are unpacked,
            // replacing what an earlier run left there.
            for (Map.Entry<String, ByteArrayOutputStream> s : services.entrySet()) {
                Path out = classesOut.resolve(s.getKey());
                Files.createDirectories(out.getParent());
                Files.write(out, s.getValue().toByteArray());
            }
            Files.createDirectories(classesOut);
            // The marker lists the unpacked AAR names, one per line; the main one is what the
            // up-to-date check looks for.
            Files.writeString(classesOut.resolve(test ? ".aar-test-classes" : ".aar-classes"),
                    (test ? testAars : mainAars).stream().map(p -> p.getFileName().toString())
                            .collect(Collectors.joining("\n")) + "\n");
        }
        // App assets are copied after the library assets, so where both have the same path the
        // app's file wins.
        if (Files.isDirectory(appAssets)) copyTree(appAssets, assetsOut);

        // 2b: filter library res against the attributes that framework-res.apk defines
        Set<String> fwAttrs = frameworkNames(aapt, frameworkRes);
        List<String> filterLog = new ArrayList<>();
        // libRes is a TreeMap, so libraries are filtered, and logged, in name order.
        for (Map.Entry<String, Path> r : libRes.entrySet()) {
            filterRes(r.getKey(), r.getValue(), fwAttrs, filterLog);
        }
        Files.write(work.resolve("res-filter.log"), filterLog);
        for (String l : filterLog) log("res filter: " + l);

        // 3: manifest
        Path merged = work.resolve("AndroidManifest.xml");
        // Must run before the aapt calls, which read merged, and before pkgRtxt below, which
        // compares against appPackage.
        mergeManifests(manifest, libManifests, merged, fwAttrs, filterLog);

        // 4: aapt. With library overlays aapt keeps the last of two same-named resources in one folder without a
        // word; alone on the app's res it reports them, and the build stops there as Android's resource merge does.
        if (Files.isDirectory(appRes)) {
            // This check run gives no -F or -J, so nothing is written; its exit code is ignored
            // and only the text is already defined in its output stops the build.
            Process check = new ProcessBuilder(aapt, "package", "-f", "-M", merged.toString(), "-I",
                    frameworkRes.toString(), "-S", appRes.toString()).redirectErrorStream(true).start();
            String checkOut = new String(check.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            check.waitFor();
            if (checkOut.contains("is already defined")) fail("aapt: a resource is defined twice:\n" + checkOut);
        }
        // Emptied so that an R.java of a package that is no longer built does not survive.
        deleteTree(genDir);
        Files.createDirectories(genDir);
        // -m makes aapt write R.java into package folders under -J; --auto-add-overlay lets a
        // later -S folder add resources that the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", merged.toString(), "-I", frameworkRes.toString(), "-J", genDir.toString(),
                "-F", apk.toString()));
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        for (Path r : libRes.values()) cmd.addAll(List.of("-S", r.toString()));
        if (Files.isDirectory(assetsOut)) cmd.addAll(List.of("-A", assetsOut.toString()));
        // R classes of the libraries: "slim" (default, as the Android Gradle plugin does) writes for each library
        // only the symbols of its R.txt, with the app's final ids; "aapt" has aapt write a full R per package
        // (--extra-packages), ~700 KB of source per library, which slows javac and kotlinc a lot.
        boolean slim = !"aapt".equals(opt("libraryR", "slim"));
        // Leaves out AARs without a non-empty R.txt and AARs whose package is the app's, whose R
        // aapt writes anyway; several AARs sharing one package give one R class built from all
        // their R.txt files.
        Map<String, List<String>> pkgRtxt = new TreeMap<>();  // package -> names of the aars that have it
        for (Map.Entry<String, String> e : libPackages.entrySet()) {
            if (withR.contains(e.getKey()) && !e.getValue().equals(appPackage)) {
                pkgRtxt.computeIfAbsent(e.getValue(), k -> new ArrayList<>()).add(e.getKey());
            }
        }
        // extra is only passed to aapt in aapt mode, but the final log counts it in both modes.
        Set<String> extra = new TreeSet<>(pkgRtxt.keySet());
        // In slim mode aapt writes the app's R.txt into work, which readSymbols reads once aapt
        // has finished.
        if (slim) cmd.addAll(List.of("--output-text-symbols", work.toString()));
        else if (!extra.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", extra)));
        // Saved so a failed run can be repeated by hand; the fail message below points to this
        // file.
        Files.write(work.resolve("aapt-command.txt"), List.of(String.join(" ", cmd)));
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        Process pr;
        // start throws IOException when the aapt program cannot be found or started; fail ends the
        // JVM, and the return is only there so the compiler sees pr as assigned.
        try {
            pr = pb.start();
        } catch (IOException e) {
            fail("cannot run " + aapt + " (" + e.getMessage() + "): apt-get install aapt android-framework-res");
            return;
        }
        // All output is read before waitFor, since stdout and stderr share one pipe and a full
        // pipe would otherwise block aapt.
        String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = pr.waitFor();
        Files.writeString(work.resolve("aapt-output.txt"), out);
        if (rc != 0) fail("aapt failed (" + rc + "):\n" + out + "\ncommand: " + work.resolve("aapt-command.txt"));
        if (slim) {
            // Maps each type and name to its line in the app's R.txt, which holds the ids aapt
            // gave after linking every res folder.
            Map<String, String> symbols = readSymbols(work.resolve("R.txt"));
            for (Map.Entry<String, List<String>> e : pkgRtxt.entrySet()) {
                List<Path> rtxts = new ArrayList<>();
                for (String aarName : e.getValue()) rtxts.add(work.resolve("lib-rtxt").resolve(aarName + ".txt"));
                writeLibraryR(e.getKey(), rtxts, symbols, genDir, filterLog);
            }
            // Saved again because writeLibraryR may have logged symbols missing from the link.
            Files.write(work.resolve("res-filter.log"), filterLog);
        }

        // 5: Robolectric's build-system API
        Files.createDirectories(config.getParent());
        // appPackage is non-null here, since mergeManifests calls fail when it stays empty.
        Properties p = new Properties();
        p.setProperty("android_merged_manifest", merged.toString());
        p.setProperty("android_resource_apk", apk.toString());
        p.setProperty("android_merged_assets", assetsOut.toString());
        p.setProperty("android_custom_package", appPackage);
        try (Writer w = Files.newBufferedWriter(config)) {
            p.store(w, "written by tools/AndroidPrep.java");
        }
        // deleteTree(work) already removed the old stamp, so a run that fails before this line
        // leaves none and the next build redoes everything.
        Files.writeString(stampFile, stamp);
        // extra.size() + 1 counts the library R packages plus the app's own.
        log(String.format("%d main + %d test AARs unpacked, %d res dirs linked with aapt (%d R packages), %d ms",
                mainAars.size(), testAars.size(), libRes.size(), extra.size() + 1, System.currentTimeMillis() - t0));
    }

    // ---------------------------------------------------------------- classes

    static void unjar(InputStream in, Path out, Map<String, ByteArrayOutputStream> services) throws IOException {
        // Skips the JAR manifest, signature files, module-info and versioned entries; zin is not
        // closed here, the caller's try closes the stream under it.
        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in));
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")
                    || n.equals("module-info.class") || n.startsWith("META-INF/versions/")) continue;
            if (n.startsWith("META-INF/services/")) {
                // Service files of the same name from several JARs are concatenated, each followed
                // by a newline so the last line of one cannot run into the first line of the next.
                ByteArrayOutputStream b = services.computeIfAbsent(n, k -> new ByteArrayOutputStream());
                zin.transferTo(b);
                b.write('\n');
                continue;
            }
            // An entry whose normalized path leaves out, such as one starting with ../, is
            // skipped.
            Path f = out.resolve(n).normalize();
            if (!f.startsWith(out)) continue;
            Files.createDirectories(f.getParent());
            // A class that several JARs contain ends up as the copy of the JAR unpacked last.
            Files.copy(zin, f, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // ---------------------------------------------------------------- res filter

    /** Names of framework-res.apk: "lStar" style for attributes, "color/system_neutral1_10" style for the rest. */
    static Set<String> frameworkNames(String aapt, Path frameworkRes) throws Exception {
        // Only stdout is read; stderr is discarded so it cannot fill a pipe.
        Process pr = new ProcessBuilder(aapt, "dump", "resources", frameworkRes.toString())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        Set<String> names = new HashSet<>();
        // Matches the spec lines of the android package: for attr only the name is kept, so
        // attribute lookups use bare names, while other types are stored as type/name, e.g.
        // color/white for android:color/white.
        Matcher m = Pattern.compile("spec resource 0x01[0-9a-f]+ android:([a-z-]+)/([A-Za-z0-9_.]+)").matcher("");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(pr.getInputStream(), StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) {
                m.reset(l);
                if (m.find()) {
                    names.add(m.group(1).equals("attr") ? m.group(2) : m.group(1) + "/" + m.group(2));
                }
            }
        }
        pr.waitFor();
        // Fewer than 5000 names is taken to mean the dump did not work, since its exit code is not
        // checked.
        if (names.size() < 5000) fail("could not read the resources of " + frameworkRes + " with " + aapt);
        return names;
    }

    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    /**
     * Only matches format written before name; an attr with the other attribute order is left as
     * it is.
     */
    static final Pattern STYLEABLE_FW_FORMAT = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"android:([A-Za-z0-9_]+)\"\\s*/>");
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(?:/>|>\\s*</id>)");
    /**
     * In STYLEABLE_ATTR, STYLE_ITEM and XML_ATTR, group 1 is the bare attribute name that
     * replace() looks up in the framework set.
     */
    static final Pattern STYLEABLE_ATTR = Pattern.compile("<attr\\s+name=\"android:([A-Za-z0-9_]+)\"\\s*/>");
    /**
     * Non-greedy with DOTALL, so a value may span lines yet the match stops at its own </item>.
     */
    static final Pattern STYLE_ITEM = Pattern.compile("<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*>.*?</item>", Pattern.DOTALL);
    /**
     * The match includes the whitespace before the attribute, so removing it leaves no double
     * space.
     */
    static final Pattern XML_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)\\s*=\\s*\"[^\"]*\"");
    static final Pattern ATTR_REF = Pattern.compile("\\?android:(?:attr/)?([A-Za-z0-9_]+)");
    static final Pattern RES_REF = Pattern.compile("@\\*?android:([a-z-]+)/([A-Za-z0-9_.]+)");
    static final Pattern VALUE_REF = Pattern.compile(
            "<(\\w+)\\s+name=\"([^\"]+)\"[^>]*>\\s*@\\*?android:([a-z-]+)/([A-Za-z0-9_.]+)\\s*</\\1>");

    /**
     * Rewrites one library's copied res in place, file by file in sorted path order so the log is
     * stable; files whose text did not change are not written.
     */
    static void filterRes(String lib, Path res, Set<String> fw, List<String> logOut) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(f -> f.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
        // aapt2's <macro name="x">value</macro> (material 1.10+): aapt v1 does not know it, so every
        // @macro/x reference is replaced by its value and the macros are dropped.
        Map<String, String> macros = new HashMap<>();
        // Names declared in the unqualified values folder; the VALUE_REF pass uses them to decide
        // whether a colour has a base value to fall back on.
        Set<String> baseNames = new HashSet<>();
        for (Path f : files) {
            // Macros come from every values folder, qualified or not, so of two macros with the
            // same name the later one in path order wins.
            if (!res.relativize(f).toString().startsWith("values")) continue;
            if (f.getParent().getFileName().toString().equals("values")) {
                Matcher nm = Pattern.compile("<(\\w+)\\s+name=\"([^\"]+)\"").matcher(Files.readString(f, StandardCharsets.UTF_8));
                while (nm.find()) baseNames.add(nm.group(2));
            }
            Matcher mm = MACRO.matcher(Files.readString(f, StandardCharsets.UTF_8));
            while (mm.find()) macros.put(mm.group(1), mm.group(2).trim());
        }
        for (Path f : files) {
            String text = Files.readString(f, StandardCharsets.UTF_8);
            String orig = text;
            String rel = lib + "/" + res.relativize(f);
            boolean values = res.relativize(f).toString().startsWith("values");
            // Files of libraries that declare no macro skip this pass entirely.
            if (!macros.isEmpty()) {
                text = MACRO.matcher(text).replaceAll("");
                // Up to five passes, so a macro whose value refers to another macro is resolved
                // too; a reference to an unknown macro is left as it is, and the loop then simply
                // stops at five.
                for (int depth = 0; depth < 5 && text.contains("@macro/"); depth++) {
                    Matcher rm = MACRO_REF.matcher(text);
                    StringBuilder sb = new StringBuilder();
                    while (rm.find()) {
                        String v = macros.get(rm.group(1));
                        rm.appendReplacement(sb, Matcher.quoteReplacement(v != null ? v : rm.group()));
                    }
                    rm.appendTail(sb);
                    text = sb.toString();
                }
                if (!text.equals(orig)) logOut.add(rel + ": inlined @macro references");
            }
            if (values) {
                // aapt2 syntax that aapt v1 does not know: <id name="x"/> is <item type="id" name="x"/>
                text = ID_TAG.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>");
                // aapt v1 refuses a format on a framework attribute inside a declare-styleable
                text = STYLEABLE_FW_FORMAT.matcher(text).replaceAll("<attr name=\"android:$1\"/>");
                // aapt2 takes a percentage as a <dimen>; aapt v1 only as a typed fraction item
                text = text.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                        "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
            }
            // values files go through the element filters below; other XML such as layouts and
            // drawables goes through the else branch.
            if (values && text.contains("android:")) {
                // Example: <attr name="android:foo"/> in a declare-styleable, with foo unknown to
                // the framework, becomes an app attribute android_foo with the broad format list,
                // so any value a style gives it compiles; replace() copies a framework attribute
                // back unchanged.
                text = replace(STYLEABLE_ATTR, text, fw, m -> {
                    logOut.add(rel + ": <attr name=\"android:" + m.group(1) + "\"/> -> app attribute android_" + m.group(1));
                    return "<attr name=\"android_" + m.group(1) + "\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>";
                });
                // A style item for an unknown framework attribute is removed whole, value
                // included.
                text = replace(STYLE_ITEM, text, fw, m -> {
                    logOut.add(rel + ": dropped <item name=\"android:" + m.group(1) + "\">");
                    return "";
                });
                // an item whose value is ?android:attr/X with X unknown
                Matcher im = Pattern.compile("<item\\s+name=\"[^\"]+\"[^>]*>\\s*\\?android:(?:attr/)?([A-Za-z0-9_]+)\\s*</item>").matcher(text);
                StringBuilder sb = new StringBuilder();
                while (im.find()) {
                    // Only the referenced attribute is checked against the framework names; the
                    // item's own name may be anything.
                    if (!fw.contains(im.group(1))) {
                        logOut.add(rel + ": dropped " + im.group().replaceAll("\\s+", " "));
                        im.appendReplacement(sb, "");
                    } else im.appendReplacement(sb, Matcher.quoteReplacement(im.group()));
                }
                im.appendTail(sb);
                text = sb.toString();
            } else if (!values) {
                // aapt2 accepts @id/x before the @+id/x that declares it; aapt v1 needs @+id/x there
                text = text.replace("\"@id/", "\"@+id/");
                // framework colours that API 29 lacks (dynamic colour palettes, API 31+): a plain grey
                Matcher cm = Pattern.compile("@android:color/([A-Za-z0-9_]+)").matcher(text);
                StringBuilder csb = new StringBuilder();
                while (cm.find()) {
                    // Example: @android:color/white is in the set as color/white and stays; a
                    // colour name missing there becomes #ff808080 and gets a log line.
                    boolean known = fw.contains("color/" + cm.group(1));
                    if (!known) logOut.add(rel + ": @android:color/" + cm.group(1) + " -> #ff808080");
                    cm.appendReplacement(csb, Matcher.quoteReplacement(known ? cm.group() : "#ff808080"));
                }
                cm.appendTail(csb);
                text = csb.toString();
                // Drops each unknown android: attribute together with its value.
                text = replace(XML_ATTR, text, fw, m -> {
                    logOut.add(rel + ": dropped attribute android:" + m.group(1));
                    return "";
                });
            }
            // In values files a resource whose whole value is an unknown framework reference is
            // replaced or removed as one element, not just the reference.
            if (values) {
                Matcher vm = VALUE_REF.matcher(text);
                StringBuilder sb2 = new StringBuilder();
                while (vm.find()) {
                    // Example: values-v31 has <color name="c">@android:color/x</color> with x
                    // unknown; if the unqualified values folder declares c, the v31 element is
                    // dropped so the base one applies, otherwise it becomes #ff808080.
                    if (!fw.contains(vm.group(3) + "/" + vm.group(4)) && vm.group(3).equals("color")
                            && !baseNames.contains(vm.group(2))) {
                        // no base value to fall back on: a plain grey (API 31+ dynamic colour palettes)
                        logOut.add(rel + ": <color name=\"" + vm.group(2) + "\"> = @android:color/" + vm.group(4) + " -> #ff808080");
                        vm.appendReplacement(sb2, Matcher.quoteReplacement("<color name=\"" + vm.group(2) + "\">#ff808080</color>"));
                    } else if (!fw.contains(vm.group(3) + "/" + vm.group(4))) {
                        logOut.add(rel + ": dropped <" + vm.group(1) + " name=\"" + vm.group(2) + "\"> = @android:"
                                + vm.group(3) + "/" + vm.group(4));
                        vm.appendReplacement(sb2, "");
                    } else vm.appendReplacement(sb2, Matcher.quoteReplacement(vm.group()));
                }
                vm.appendTail(sb2);
                text = sb2.toString();
            } else {
                Matcher rm = RES_REF.matcher(text);
                // Other files cannot be fixed per element, so the whole file is judged; only the
                // last unknown reference is kept, for the log line.
                String unknown = null;
                while (rm.find()) if (!fw.contains(rm.group(1) + "/" + rm.group(2))) unknown = rm.group();
                if (unknown != null) {
                    // type is the folder name before the first '-', e.g. drawable for
                    // drawable-v24; a different folder of that type holding a file of the same
                    // name counts as another configuration.
                    String dir = f.getParent().getFileName().toString();
                    String type = dir.split("-")[0];
                    boolean other = false;
                    try (Stream<Path> ds = Files.list(res)) {
                        for (Path d : ds.collect(Collectors.toList())) {
                            String dn = d.getFileName().toString();
                            if (!dn.equals(dir) && (dn.equals(type) || dn.startsWith(type + "-"))
                                    && Files.exists(d.resolve(f.getFileName()))) other = true;
                        }
                    }
                    // Deleting the file leaves aapt with the other configuration's copy; continue
                    // also skips the write at the end of the loop.
                    if (other) {
                        logOut.add(rel + ": dropped the file (refers to " + unknown + "; another configuration has it)");
                        Files.delete(f);
                        continue;
                    }
                    // With no other configuration the file is kept as it is and the reference is
                    // only logged.
                    logOut.add(rel + ": WARNING refers to " + unknown + ", unknown to framework-res.apk");
                }
            }
            // A ?android: attribute reference still unknown after the rewrites is only logged,
            // never changed.
            Matcher left = ATTR_REF.matcher(text);
            while (left.find()) {
                if (!fw.contains(left.group(1))) logOut.add(rel + ": WARNING still refers to ?android:attr/" + left.group(1));
            }
            // Unchanged files keep their bytes and modification times.
            if (!text.equals(orig)) Files.writeString(f, text, StandardCharsets.UTF_8);
        }
    }

    /**
     * Gives the replacement text for one match whose group 1 the framework does not define.
     */
    interface Repl { String apply(Matcher m); }

    /**
     * Walks every match of p: one whose group 1 is a framework name is copied back unchanged, any
     * other is replaced by what r returns; quoteReplacement keeps $ and backslashes literal.
     */
    static String replace(Pattern p, String text, Set<String> fw, Repl r) {
        Matcher m = p.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String rep = fw.contains(m.group(1)) ? m.group() : r.apply(m);
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ---------------------------------------------------------------- library R classes from R.txt

    /** "type name" -> the R.txt line of the app (e.g. "int attr alpha 0x7f030027"). */
    static Map<String, String> readSymbols(Path rtxt) throws IOException {
        // Splits each line into at most four parts, so a styleable's value such as { 0x7f..,
        // 0x7f.. } stays whole in the fourth; shorter lines are ignored, and a later line with the
        // same type and name replaces an earlier one.
        Map<String, String> m = new HashMap<>();
        for (String l : Files.readAllLines(rtxt)) {
            String[] p = l.split(" ", 4);
            if (p.length == 4) m.put(p[1] + " " + p[2], l);
        }
        return m;
    }

    /**
     * Writes one R.java for pkg holding exactly the symbols of its AARs' R.txt files, each with
     * the app's id: a library line int attr alpha with the app line int attr alpha 0x7f030027
     * yields public static final int alpha = 0x7f030027; in class R.attr.
     */
    static void writeLibraryR(String pkg, List<Path> rtxts, Map<String, String> app, Path genDir, List<String> logOut)
            throws IOException {
        Map<String, Map<String, String>> byType = new TreeMap<>();  // type -> name -> declaration
        for (Path rtxt : rtxts) {
            for (String l : Files.readAllLines(rtxt)) {
                String[] p = l.split(" ", 4);
                if (p.length < 4) continue;
                String appLine = app.get(p[1] + " " + p[2]);
                String value;
                // A symbol missing from the link, such as a resource the filter removed, gets 0 or
                // an empty array so the library's code still compiles; each one is logged.
                if (appLine == null) {
                    logOut.add("R of " + pkg + ": " + p[1] + "/" + p[2] + " is not in the linked resources; 0 is written");
                    value = p[0].equals("int[]") ? "{}" : "0";
                } else {
                    value = appLine.split(" ", 4)[3];
                }
                String decl = p[0].equals("int[]")
                        ? "public static final int[] " + p[2] + " = " + value + ";"
                        : "public static final int " + p[2] + " = " + value + ";";
                // The Java type comes from the library's line and the value from the app's;
                // TreeMaps per type drop duplicate names across AARs of one package and sort the
                // output.
                byType.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], decl);
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("/* Written by tools/AndroidPrep.java from the library's R.txt with the app's resource ids. */\n");
        // Private constructors keep R and its nested classes from being instantiated.
        sb.append("package ").append(pkg).append(";\n\npublic final class R {\n    private R() {}\n");
        for (Map.Entry<String, Map<String, String>> t : byType.entrySet()) {
            sb.append("    public static final class ").append(t.getKey()).append(" {\n        private ")
                    .append(t.getKey()).append("() {}\n");
            for (String d : t.getValue().values()) sb.append("        ").append(d).append("\n");
            sb.append("    }\n");
        }
        sb.append("}\n");
        // The package's dots become folders under genDir, where javac finds the source.
        Path out = genDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    // ---------------------------------------------------------------- manifest

    void mergeManifests(Path appManifest, List<Path> libs, Path out, Set<String> fw, List<String> logOut) throws Exception {
        // Builds the merged manifest on the app manifest's DOM: library elements are merged in,
        // tools attributes and unknown android: attributes are removed, and the result is written
        // indented.
        Document doc = parse(appManifest);
        Element root = doc.getDocumentElement();
        // getAttribute returns an empty string, not null, when the attribute is missing, so the
        // next line's empty check catches a manifest without package.
        if (appPackage == null) appPackage = root.getAttribute("package");
        if (appPackage == null || appPackage.isEmpty()) fail("no package: set it in the manifest or as package=");
        // The package attribute is set to appPackage, so a package= option overrides the
        // manifest's own.
        root.setAttribute("package", appPackage);
        Element app = child(root, "application");
        if (app == null) {
            app = doc.createElement("application");
            root.appendChild(app);
        }
        if (child(root, "uses-sdk") == null) {
            Element sdk = doc.createElement("uses-sdk");
            // The defaults 24 and 35 apply only when the app manifest has no uses-sdk at all; an
            // existing one is left as it is.
            sdk.setAttributeNS(ANDROID_NS, "android:minSdkVersion", opt("minSdk", "24"));
            sdk.setAttributeNS(ANDROID_NS, "android:targetSdkVersion", opt("targetSdk", "35"));
            root.insertBefore(sdk, root.getFirstChild());
        }
        // elements the app removes with tools:node="remove"
        Set<String> removed = new HashSet<>();
        // Runs before the merge: removed elements leave the app DOM, and their tag and
        // android:name keys block library elements with the same pair; e.g. a uses-permission
        // named P marked remove in the app drops every library uses-permission named P.
        for (Element e : elements(root)) collectRemoved(e, removed);
        // Only the literal false turns library merging off.
        if (!"false".equals(opt("mergeLibraryManifests", "true"))) {
            for (Path lib : libs) {
                Element lr = parse(lib).getDocumentElement();
                for (Element e : elements(lr)) {
                    String tag = e.getTagName();
                    // Only these top-level tags and the children of application are taken from
                    // libraries; other top-level elements such as uses-sdk are ignored.
                    if (tag.equals("uses-permission") || tag.equals("permission") || tag.equals("uses-feature")
                            || tag.equals("queries")) {
                        mergeInto(root, e, removed);
                    } else if (tag.equals("application")) {
                        for (Element c : elements(e)) mergeInto(app, c, removed);
                    }
                }
            }
        }
        // Stripped only after collectRemoved and the merge, which both read tools:node.
        stripTools(root);
        // attributes that API 29's aapt cannot compile (a name it does not know)
        for (Element e : allElements(root)) {
            NamedNodeMap at = e.getAttributes();
            for (int i = at.getLength() - 1; i >= 0; i--) {
                Attr a = (Attr) at.item(i);
                if (ANDROID_NS.equals(a.getNamespaceURI()) && !fw.contains(a.getLocalName())) {
                    logOut.add("manifest: dropped android:" + a.getLocalName() + " on <" + e.getTagName() + ">");
                    log("manifest filter: dropped android:" + a.getLocalName() + " on <" + e.getTagName() + ">");
                    e.removeAttributeNode(a);
                }
            }
        }
        // Blank text nodes from the source files are dropped so the output is indented only by the
        // transformer.
        removeBlankText(root);
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        // The Xalan property that sets the indent width of the JDK's built-in transformer.
        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        StringWriter sw = new StringWriter();
        t.transform(new DOMSource(doc), new StreamResult(sw));
        // Replaced in the serialized text, so ${applicationId} is filled in wherever it appears,
        // in app and library elements alike.
        String xml = sw.toString().replace("${applicationId}", appPackage);
        Files.writeString(out, xml, StandardCharsets.UTF_8);
    }

    /**
     * Removes from the app DOM every element marked tools:node="remove" and records it as
     * tag|android:name, with an empty name when it has none; its children are not visited, since
     * the whole subtree goes.
     */
    static void collectRemoved(Element e, Set<String> removed) {
        if ("remove".equals(e.getAttributeNS(TOOLS_NS, "node"))) {
            removed.add(e.getTagName() + "|" + e.getAttributeNS(ANDROID_NS, "name"));
            e.getParentNode().removeChild(e);
            return;
        }
        // elements() returns a copy, so removing a child while walking it skips no sibling.
        for (Element c : elements(e)) collectRemoved(c, removed);
    }

    /** Adds a library element to parent, or merges it into the element of the same tag and android:name. */
    static void mergeInto(Element parent, Element libEl, Set<String> removed) {
        String name = libEl.getAttributeNS(ANDROID_NS, "name");
        // A nameless library element is blocked only when the app removed a nameless element with
        // the same tag.
        if (removed.contains(libEl.getTagName() + "|" + name)) return;
        Element same = null;
        // Elements without android:name never merge, except queries, which joins the one existing
        // queries element; other nameless ones such as intent-filter are appended whole.
        if (!name.isEmpty()) {
            for (Element c : elements(parent)) {
                if (c.getTagName().equals(libEl.getTagName()) && name.equals(c.getAttributeNS(ANDROID_NS, "name"))) {
                    same = c;
                    break;
                }
            }
        } else if (libEl.getTagName().equals("queries")) {
            same = child(parent, "queries");
        }
        if (same == null) {
            parent.appendChild(parent.getOwnerDocument().importNode(libEl, true));
            return;
        }
        // same element: keep the existing attributes, add the missing ones, merge the children
        NamedNodeMap at = libEl.getAttributes();
        for (int i = 0; i < at.getLength(); i++) {
            Attr a = (Attr) at.item(i);
            // Attributes already on the app's element win; only namespaced attributes are copied,
            // so a plain attribute of a matched library element is not added.
            if (a.getNamespaceURI() != null && !same.hasAttributeNS(a.getNamespaceURI(), a.getLocalName())) {
                same.setAttributeNodeNS((Attr) same.getOwnerDocument().importNode(a, true));
            }
        }
        // Children merge by the same rule one level down, e.g. a meta-data with the same name
        // inside a matched activity merges into the app's meta-data.
        for (Element c : elements(libEl)) mergeInto(same, c, removed);
    }

    static void removeBlankText(Node n) {
        for (Node c = n.getFirstChild(); c != null; ) {
            // next is taken first because removing c clears its sibling link.
            Node next = c.getNextSibling();
            if (c.getNodeType() == Node.TEXT_NODE && c.getTextContent().isBlank()) n.removeChild(c);
            else removeBlankText(c);
            c = next;
        }
    }

    static void stripTools(Element e) {
        // Removes every tools: attribute and the xmlns:tools declaration, walking backwards since
        // each removal shifts the later indices.
        NamedNodeMap at = e.getAttributes();
        for (int i = at.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) at.item(i);
            if (TOOLS_NS.equals(a.getNamespaceURI()) || (a.getName().equals("xmlns:tools"))) e.removeAttributeNode(a);
        }
        for (Element c : elements(e)) stripTools(c);
    }

    // ---------------------------------------------------------------- helpers

    static Document parse(Path p) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Without namespace awareness prefixed attributes would have no namespace URI and every
        // getAttributeNS lookup on ANDROID_NS or TOOLS_NS would miss.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(p.toFile());
    }

    static List<Element> elements(Element e) {
        // A snapshot of the direct child elements, skipping text and comments; later DOM changes
        // do not alter it.
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) out.add((Element) n);
        }
        return out;
    }

    static List<Element> allElements(Element e) {
        // e itself first, then its descendants depth-first in document order.
        List<Element> out = new ArrayList<>();
        out.add(e);
        for (Element c : elements(e)) out.addAll(allElements(c));
        return out;
    }

    static Element child(Element e, String tag) {
        // The first direct child with the tag, or null when there is none.
        for (Element c : elements(e)) if (c.getTagName().equals(tag)) return c;
        return null;
    }

    static List<Path> list(Path dir, String suffix) throws IOException {
        // A missing folder gives an empty list, e.g. when no test AARs were copied; the result is
        // sorted, so AARs are handled in name order.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    static String stamp(Stream<Path> files, Path... trees) throws Exception {
        // Takes the files, then every path under each existing tree in sorted order; missing paths
        // and folders add nothing, and each regular file adds its path, size and modification time
        // in milliseconds.
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        List<Path> all = files.collect(Collectors.toCollection(ArrayList::new));
        for (Path t : trees) {
            if (Files.isDirectory(t)) try (Stream<Path> s = Files.walk(t)) { s.sorted().forEach(all::add); }
        }
        for (Path p : all) {
            if (Files.isRegularFile(p)) {
                md.update((p + ":" + Files.size(p) + ":" + Files.getLastModifiedTime(p).toMillis() + "\n")
                        .getBytes(StandardCharsets.UTF_8));
            }
        }
        // The SHA-256 digest as 64 lowercase hex characters.
        return HexFormat.of().formatHex(md.digest());
    }

    static void copy(ZipFile zf, ZipEntry e, Path out) throws IOException {
        // Creates parent folders and overwrites, so zip entries may come in any order and a rerun
        // replaces old copies.
        Files.createDirectories(out.getParent());
        try (InputStream in = zf.getInputStream(e)) {
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        // Files.walk yields a folder before its contents, so each target folder exists before its
        // files are copied.
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                Path q = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(q);
                else Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse path order deletes children before their folder; a missing path does nothing.
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    static void log(String s) {
        // Progress goes to stdout with a fixed prefix so it stands out in Maven's output.
        System.out.println("[android-prep] " + s);
    }

    /**
     * Ends the JVM at once with status 1, which exec-maven-plugin reports as a failed build;
     * nothing after a fail call runs.
     */
    static void fail(String s) {
        System.err.println("[android-prep] ERROR: " + s);
        System.exit(1);
    }
}

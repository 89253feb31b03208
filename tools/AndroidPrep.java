import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin (java source-file mode, JDK 11+), at generate-sources.
 *
 *  1. unpacks every AAR (and apklib, whose src/ goes to generated-sources/apklib) that maven-dependency-plugin:copy-dependencies copied to AAR_DIR/main
 *     and AAR_DIR/test into AAR_DIR/unpacked/NAME (res/, AndroidManifest.xml, R.txt ...);
 *  2. extracts each AAR's classes.jar and libs/*.jar into CLASSES (main AARs) or
 *     TEST_CLASSES (test-only AARs, e.g. androidx.test:monitor) so javac and surefire see them;
 *  3. runs Debian's aapt over the app's res/ plus every main AAR's res/, writing R.java for the app
 *     package and (--extra-packages) for each library package, and a binary resource apk that
 *     Robolectric loads (android_resource_apk in com/android/tools/test_config.properties).
 *
 * usage: java AndroidPrep.java MANIFEST APP_RES AAR_DIR FRAMEWORK_RES_APK GEN_DIR APK_OUT CLASSES TEST_CLASSES [ASSETS]
 * (APP_RES and ASSETS may be missing directories; AAR assets/ are packaged too.)
 */
public class AndroidPrep {
    public static void main(String[] a) throws Exception {
        if (a.length != 8 && a.length != 9) throw new IllegalArgumentException("expected 8 or 9 arguments, got " + a.length);
        Path manifest = Paths.get(a[0]), appRes = Paths.get(a[1]), aarDir = Paths.get(a[2]);
        Path framework = Paths.get(a[3]), gen = Paths.get(a[4]), apk = Paths.get(a[5]);
        Path classes = Paths.get(a[6]), testClasses = Paths.get(a[7]);

        List<Path> mainLibs = unpackAll(aarDir.resolve("main"), aarDir.resolve("unpacked"), classes);
        unpackAll(aarDir.resolve("test"), aarDir.resolve("unpacked-test"), testClasses);

        if (!Files.isRegularFile(framework))
            throw new FileNotFoundException(framework + " (apt-get install android-framework-res)");
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", framework.toString(),
                "-J", genTmp(gen).toString(), "-F", apk.toString()));
        if (Files.isDirectory(appRes)) {     // leftmost -S wins on conflicts: the app's res first
            cmd.add("-S");
            cmd.add(appRes.toString());
        }
        if (a.length == 9 && Files.isDirectory(Paths.get(a[8]))) { cmd.add("-A"); cmd.add(a[8]); }
        List<String> packages = new ArrayList<>();
        for (Path lib : mainLibs) {
            Path res = lib.resolve("res");
            boolean hasRes = Files.isDirectory(res) && !isEmptyDir(res);
            if (hasRes) { cmd.add("-S"); cmd.add(res.toString()); }
            Path assets = lib.resolve("assets");
            if (Files.isDirectory(assets) && !isEmptyDir(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
            Path rtxt = lib.resolve("R.txt");
            if (hasRes || (Files.isRegularFile(rtxt) && Files.size(rtxt) > 0)) {
                String pkg = manifestPackage(lib.resolve("AndroidManifest.xml"));
                if (pkg != null && !packages.contains(pkg)) packages.add(pkg);
            }
        }
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        deleteTree(genTmp(gen));
        Files.createDirectories(genTmp(gen));
        Files.createDirectories(gen);
        Files.createDirectories(apk.getParent());
        System.out.println("[android-prep] " + mainLibs.size() + " AARs, R for " + packages.size()
                + " library packages");
        System.out.println("[android-prep] " + String.join(" ", cmd));
        Process p;
        try {
            p = new ProcessBuilder(cmd).inheritIO().start();
        } catch (IOException e) {
            throw new IOException("cannot run aapt (apt-get install aapt android-framework-res)", e);
        }
        int rc = p.waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc);
        int changed = sync(genTmp(gen), gen);
        deleteTree(genTmp(gen));
        System.out.println("[android-prep] R.java files changed: " + changed);
    }

    static Path genTmp(Path gen) {
        return gen.resolveSibling(gen.getFileName() + ".tmp");
    }

    /** Mirrors from/ into to/, rewriting only files whose bytes differ, so javac's staleness check
     *  does not recompile the whole module on every build. Returns the number of files written. */
    static int sync(Path from, Path to) throws IOException {
        return sync(from, to, true);
    }

    /** As sync(from, to); with prune false, files of to/ that from/ lacks are kept. */
    private static int sync(Path from, Path to, boolean prune) throws IOException {
        int n = 0;
        Set<Path> keep = new HashSet<>();
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path rel = from.relativize(f), t = to.resolve(rel.toString());
                keep.add(t);
                byte[] b = Files.readAllBytes(f);
                if (Files.isRegularFile(t) && Arrays.equals(Files.readAllBytes(t), b)) continue;
                Files.createDirectories(t.getParent());
                Files.write(t, b);
                n++;
            }
        }
        try (Stream<Path> s = Files.walk(to)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList()))
                if (prune && !keep.contains(f)) { Files.delete(f); n++; }
        }
        return n;
    }

    /** Unpacks each *.aar of from/ into to/NAME and its jars into classesDir; returns the dirs. */
    static List<Path> unpackAll(Path from, Path to, Path classesDir) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.isDirectory(from)) return out;
        List<Path> aars;
        try (Stream<Path> s = Files.list(from)) {
            aars = s.filter(f -> f.toString().endsWith(".aar") || f.toString().endsWith(".apklib"))
                    .sorted().collect(Collectors.toList());
        }
        Files.createDirectories(classesDir);
        Path apklib = classesDir.getParent().resolve("generated-sources").resolve("apklib");
        deleteTree(genTmp(apklib));   // every apklib's source is gathered here, then mirrored once
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceFirst("\\.(aar|apklib)$", "");
            Path dir = to.resolve(name);
            out.add(dir);
            deleteTree(dir);
            unzip(Files.newInputStream(aar), dir);
            Path src = dir.resolve("src");   // an apklib ships its Java source: it joins the generated sources
            if (aar.toString().endsWith(".apklib") && Files.isDirectory(src))
                sync(src, genTmp(apklib), false);
            Path cj = dir.resolve("classes.jar");
            if (Files.isRegularFile(cj)) unzip(Files.newInputStream(cj), classesDir);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (Stream<Path> s = Files.list(libs)) {
                    for (Path j : s.filter(f -> f.toString().endsWith(".jar")).sorted().collect(Collectors.toList()))
                        unzip(Files.newInputStream(j), classesDir);
                }
            }
        }
        if (Files.isDirectory(genTmp(apklib))) {
            sync(genTmp(apklib), apklib);
            deleteTree(genTmp(apklib));
        }
        return out;
    }

    /** Extracts a zip; a file whose bytes are already there is left alone (keeps its mtime). */
    static void unzip(InputStream in, Path dest) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                if (n.equals("META-INF/MANIFEST.MF")) continue;
                Path t = dest.resolve(n).normalize();
                if (!t.startsWith(dest.normalize())) throw new IOException("bad zip entry " + n);
                if (e.isDirectory()) { Files.createDirectories(t); continue; }
                byte[] b = z.readAllBytes();
                if (Files.isRegularFile(t) && Files.size(t) == b.length && Arrays.equals(Files.readAllBytes(t), b))
                    continue;
                Files.createDirectories(t.getParent());
                Files.write(t, b);
            }
        }
    }

    static String manifestPackage(Path m) throws IOException {
        if (!Files.isRegularFile(m)) return null;
        Matcher x = Pattern.compile("<manifest\\b[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL)
                .matcher(new String(Files.readAllBytes(m), "UTF-8"));
        return x.find() ? x.group(1) : null;
    }

    static boolean isEmptyDir(Path d) throws IOException {
        try (Stream<Path> s = Files.list(d)) { return !s.findAny().isPresent(); }
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}

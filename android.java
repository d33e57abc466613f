// The build steps that Maven alone can't do, run by maven-antrun-plugin in generate-sources:
// puts each AAR's classes on the class path, runs data binding's layout step and base classes,
// then links the resources with aapt into target/resources.ap_ and tells Robolectric where it is.
import android.databinding.tool.BaseDataBinder;
import android.databinding.tool.DataBindingBuilder;
import android.databinding.tool.LayoutXmlProcessor;
import android.databinding.tool.store.LayoutInfoInput;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class Android {
    static final String PKG = "com.torrebex.hellojapanese";

    /**
     * args[0] is the project's base directory, and every other path is resolved under it. aapt
     * later links target/databinding/res, the processed copy, not src/main/res.
     */
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath(), t = base.resolve("target"), db = t.resolve("databinding");
        Path gen = t.resolve("generated-sources/android"), res = db.resolve("res");
        // The data-binding work folders are created up front; createDirectories leaves existing
        // ones alone, so a second run does not fail here.
        for (String d : List.of("layout-info", "class-log", "log", "deps", "aar-out")) Files.createDirectories(db.resolve(d));

        LayoutXmlProcessor layouts = new LayoutXmlProcessor(PKG, new DataBindingBuilder.GradleFileWriter(gen.toString()), f -> f, true);
        // The layout pass must come first. It writes the processed layouts into res and keeps the
        // layout info that writeLayoutInfoFiles saves. BaseDataBinder then reads that info back
        // from layout-info to generate the binding classes into gen.
        layouts.processResources(new LayoutXmlProcessor.ResourceInput(false, base.resolve("src/main/res").toFile(), res.toFile()), false, true);
        layouts.writeLayoutInfoFiles(db.resolve("layout-info").toFile());
        new BaseDataBinder(new LayoutInfoInput(new LayoutInfoInput.Args(List.of(), List.of(), db.resolve("layout-info").toFile(), List.of(),
                db.resolve("class-log").toFile(), db.resolve("log").toFile(), PKG, false, null, true, false, true)), null)
                .generateAll(new DataBindingBuilder.GradleFileWriter(gen.toString()));

        // With -m, aapt writes R.java under package folders inside gen (-J), and -F packs the
        // linked resources into resources.ap_. Each AAR's res folder is appended below as a
        // further -S, and --auto-add-overlay lets those folders add resources the app's own res
        // does not declare.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base + "/src/main/AndroidManifest.xml", "-A", base + "/src/main/assets", "-S", res.toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", gen.toString(), "-F", t + "/resources.ap_"));
        // Each AAR's manifest package is collected, colon-separated, for --extra-packages, so aapt
        // also writes an R class under each library's package.
        StringJoiner packages = new StringJoiner(":");
        File[] aars = t.resolve("aars").toFile().listFiles();
        for (File aar : aars) {
            // Each AAR's resources go to their own folder named after the AAR file, so same-named
            // files from two libraries do not overwrite each other.
            Path aarRes = t.resolve("aar-res").resolve(aar.getName());
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    // && binds tighter than ||, so an entry matches when it is classes.jar, or
                    // when it is a jar under libs/. Matching jars are unpacked together into
                    // target/classes.
                    if (name.equals("classes.jar") || name.startsWith("libs/") && name.endsWith(".jar")) {
                        unzip(zip.getInputStream(e), t.resolve("classes"));
                    } else if (name.equals("AndroidManifest.xml")) {
                        // Only the first package attribute found in the manifest text is taken; a
                        // manifest without one adds nothing to the list.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) packages.add(m.group(1));
                    } else if (name.startsWith("res/") && !e.isDirectory()) {
                        // Directory entries are excluded above, so only files are read here, each
                        // written at its own path under aarRes after its parent folders are
                        // created.
                        byte[] bytes = zip.getInputStream(e).readAllBytes();
                        if (name.startsWith("res/values")) {
                            // aapt 10 rejects the <id name=".."/> shorthand of newer libraries.
                            bytes = new String(bytes, StandardCharsets.UTF_8).replace("<id name=", "<item type=\"id\" name=").getBytes(StandardCharsets.UTF_8);
                        }
                        Files.createDirectories(aarRes.resolve(name).getParent());
                        Files.write(aarRes.resolve(name), bytes);
                    }
                }
            }
            // An AAR with no res entries leaves no res folder behind, so it adds no -S.
            if (Files.isDirectory(aarRes.resolve("res"))) {
                aapt.add("-S");
                aapt.add(aarRes.resolve("res").toString());
            }
        }
        aapt.add("--extra-packages");
        aapt.add(packages.toString());
        // inheritIO sends aapt's output to the build console. A nonzero exit stops the step before
        // the test config is written.
        if (new ProcessBuilder(aapt).inheritIO().start().waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The file sits under target/test-classes, so it is on the test class path under that
        // resource name. The apk path written is absolute because base was made absolute.
        Path config = t.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + t.resolve("resources.ap_") + "\n");
    }

    /**
     * Each file entry is written under into at its own path, and Files.write replaces any file
     * already there. A class in a later jar therefore overwrites the same class from an earlier
     * one.
     */
    static void unzip(InputStream jar, Path into) throws Exception {
        try (ZipInputStream in = new ZipInputStream(jar)) {
            // Directory entries are skipped, and each file's parent folders are created from its
            // own path instead, since a jar need not list its directories.
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                Path out = into.resolve(e.getName());
                Files.createDirectories(out.getParent());
                // On a ZipInputStream, readAllBytes reads only the current entry, up to its end.
                Files.write(out, in.readAllBytes());
            }
        }
    }
}

import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import com.android.tools.build.jetifier.processor.TransformationResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

/**
 * Build step, run by maven-antrun-plugin before the AARs are unzipped: rewrites every AAR under the
 * given folders (but androidx's own) that still refers to the old support library (android.support.*) to androidx, as
 * Android Gradle's enableJetifier does. AARs that already refer to androidx are left alone.
 * Usage: java JetifyAars.java DIR...
 */
public final class JetifyAars {
    public static void main(String[] args) throws IOException {
        Set<FileMapping> mappings = new HashSet<>();
        for (String dir : args) {
            try (Stream<Path> s = Files.walk(Path.of(dir))) {
                List<Path> aars = s.filter(p -> p.toString().endsWith(".aar")).collect(Collectors.toList());
                for (Path aar : aars) {
                    if (isAndroidx(aar)) {
                        continue; // androidx itself (core keeps android.support.v4 AIDL names on purpose)
                    }
                    Path out = aar.resolveSibling(aar.getFileName() + ".jetified");
                    Files.deleteIfExists(out);
                    mappings.add(new FileMapping(aar.toFile(), out.toFile()));
                }
            }
        }
        if (mappings.isEmpty()) {
            System.out.println("jetifier: nothing to do");
            return;
        }
        Processor processor = Processor.Companion.createProcessor4(
                ConfigParser.INSTANCE.loadDefaultConfig(),
                /* reversedMode */ false,
                /* rewritingSupportLib */ false,
                /* useFallbackIfTypeIsMissing */ true,
                /* allowAmbiguousPackages */ false,
                /* stripSignatures */ true,
                /* dataBindingVersion */ null,
                TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        TransformationResult result = processor.transform2(mappings,
                /* copyUnmodifiedLibsAlso */ false,
                /* skipLibsWithAndroidXReferences */ true);
        int rewritten = 0;
        for (FileMapping m : mappings) {
            File out = m.getTo();
            if (out.isFile()) {
                Files.move(out.toPath(), m.getFrom().toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.out.println("jetified " + m.getFrom().getName());
                rewritten++;
            }
        }
        System.out.println("jetifier: " + rewritten + " of " + mappings.size() + " AARs rewritten"
                + " (processor says " + result.getNumberOfLibsModified() + " modified)");
    }

    private static boolean isAndroidx(Path aar) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            var entry = zip.getEntry("AndroidManifest.xml");
            if (entry == null) {
                return false;
            }
            String manifest = new String(zip.getInputStream(entry).readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            return manifest.matches("(?s).*\\spackage=\"androidx\\..*");
        }
    }
}

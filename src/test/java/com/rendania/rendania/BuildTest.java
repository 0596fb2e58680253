/*
 * Checks that each source file under src/main/java, except those named in
 * build-tools/not-built.txt, has a class the test class loader can find. The test walks the tree
 * and builds a fully qualified name from each file's package line and file name. It collects the
 * relative paths whose class loads neither as named nor with the Kt suffix.
 */
package com.rendania.rendania;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The build job: every source file that build-tools/not-built.txt doesn't name is compiled into a class. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void everyBuiltFileHasItsClass() throws IOException {
        Path src = Paths.get("src/main/java");
        // Blank lines and lines starting with # are dropped. Entries must match paths relative to
        // src/main/java, such as com/rendania/rendania/Foo.java.
        Set<String> notBuilt = Files.readAllLines(Paths.get("build-tools/not-built.txt")).stream()
            .map(String::trim).filter(l -> !l.isEmpty() && !l.startsWith("#")).collect(Collectors.toSet());
        List<String> missing = new ArrayList<>();
        try (Stream<Path> files = Files.walk(src)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String rel = src.relativize(file).toString();
                if (notBuilt.contains(rel)) continue;
                List<String> lines = Files.readAllLines(file);
                // A file with only blank lines and a package line declares nothing to load, so it
                // is skipped.
                if (lines.stream().allMatch(l -> l.isBlank() || l.startsWith("package "))) continue;
                String pkg = lines.stream().filter(l -> l.startsWith("package "))
                    .map(l -> l.substring(8).replace(";", "").trim()).findFirst().orElse("");
                String name = file.getFileName().toString().replaceAll("\\.(java|kt)$", "");
                String cls = pkg.isEmpty() ? name : pkg + "." + name;
                // Kotlin top-level code compiles into a class named after the file plus Kt, so
                // Util.kt in package a is found as a.UtilKt.
                if (!loads(cls) && !loads(cls + "Kt")) missing.add(rel);
            }
        }
        // Comparing against an empty list makes a failure print every missing path at once.
        assertEquals(new ArrayList<String>(), missing);
    }

    private static boolean loads(String name) {
        try {
            // Passing false skips static initializers. A class that exists but fails to link
            // counts as missing too.
            Class.forName(name, false, BuildTest.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}

/*
 * Builds small jars in a temporary directory holding EarlyFramebuffer and DisplayWindow class
 * bytes read from the test classpath. It runs FmlearlydisplayPatcher on them through main or
 * patchJar and reads the output back with ASM. assertPatched compares opcode sequences method by
 * method: the six targets must shrink to a lone RETURN and the rest must stay unchanged. The tests
 * cover an explicit output path, the default ".patched" output, in-place mode with a ".bak"
 * backup, wrong arguments in a child JVM, and failures for missing classes or methods.
 */
package net.calnotix.dev;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

/** Runs the patcher on jars built from the stand-in early-display classes. */
class FmlearlydisplayPatcherTest {
    /**
     * Jar entry names of the two classes the patcher looks for; standIn also uses them as
     * classpath resource names.
     */
    private static final String FRAMEBUFFER = "net/minecraftforge/fml/earlydisplay/EarlyFramebuffer.class";
    private static final String WINDOW = "net/minecraftforge/fml/earlydisplay/DisplayWindow.class";
    /**
     * Targets are written as name plus descriptor, the same key form assertPatched builds; four in
     * EarlyFramebuffer and two in DisplayWindow make up the six patched methods.
     */
    private static final List<String> FRAMEBUFFER_METHODS = List.of("activate()V", "deactivate()V", "draw(II)V", "close()V");
    private static final List<String> WINDOW_METHODS = List.of("renderThreadFunc()V", "periodicTick()V");

    /**
     * JUnit supplies a fresh directory for each test, and jar() always writes in.jar into it, so
     * the .patched, .bak and .tmp files checked below sit beside that file.
     */
    @TempDir
    Path dir;

    @Test
    void patchesTheSixMethodsAndKeepsEverythingElse() throws Exception {
        Path input = this.jar(Map.of(FRAMEBUFFER, standIn(FRAMEBUFFER), WINDOW, standIn(WINDOW), "notes.txt", "kept".getBytes()));
        Path output = this.dir.resolve("out/patched.jar");
        // A second argument names the output path; its parent out/ does not exist beforehand, so
        // the patcher must create it for the read below to work.
        String printed = runMain(input.toString(), output.toString());

        assertTrue(printed.contains("Patching net/minecraftforge/fml/earlydisplay/EarlyFramebuffer.draw(II)V"), printed);
        assertTrue(printed.contains("Patching net/minecraftforge/fml/earlydisplay/DisplayWindow.periodicTick()V"), printed);
        assertTrue(printed.contains("Patched jar written to " + output), printed);
        Map<String, byte[]> before = read(input);
        Map<String, byte[]> after = read(output);
        // Same entry names before and after means nothing was added or dropped; non-class entries
        // such as notes.txt must also keep their exact bytes.
        assertEquals(before.keySet(), after.keySet());
        assertArrayEquals(before.get("notes.txt"), after.get("notes.txt"));
        assertPatched(before.get(FRAMEBUFFER), after.get(FRAMEBUFFER), FRAMEBUFFER_METHODS);
        assertPatched(before.get(WINDOW), after.get(WINDOW), WINDOW_METHODS);

        // With only the input path given, the output defaults to the input name plus ".patched".
        runMain(input.toString());
        assertTrue(Files.exists(this.dir.resolve("in.jar.patched")));
    }

    @Test
    void inPlaceKeepsTheOriginalAsBak() throws Exception {
        Path input = this.jar(Map.of(FRAMEBUFFER, standIn(FRAMEBUFFER), WINDOW, standIn(WINDOW)));
        byte[] original = Files.readAllBytes(input);
        // In-place mode must leave the original bytes in in.jar.bak, put the patched jar at the
        // input path, and leave no in.jar.tmp behind.
        runMain(input.toString(), "--in-place");

        assertArrayEquals(original, Files.readAllBytes(this.dir.resolve("in.jar.bak")));
        assertPatched(standIn(WINDOW), read(input).get(WINDOW), WINDOW_METHODS);
        assertFalse(Files.exists(this.dir.resolve("in.jar.tmp")));
    }

    @Test
    void wrongArgumentsExitWithStatusTwo() throws Exception {
        for (String[] args : List.of(new String[0], new String[] {"a.jar", "b.jar", "c.jar"})) {
            // Runs main in a child JVM on the same class path, because main exits the process on
            // wrong arguments and would otherwise end the test JVM.
            ProcessBuilder builder = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "-cp", System.getProperty("java.class.path"), FmlearlydisplayPatcher.class.getName());
            builder.command().addAll(Arrays.asList(args));
            // Stdout is discarded and stderr is read to its end before waitFor, so the child
            // cannot stall on a full error pipe.
            Process process = builder.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            String error = new String(process.getErrorStream().readAllBytes());
            assertEquals(2, process.waitFor(), error);
            // With no arguments the usage line is expected; with three, the message names the
            // first extra argument, c.jar.
            assertTrue(error.contains(args.length == 0 ? "Usage: FmlearlydisplayPatcher <input-jar>" : "Unexpected argument: c.jar"), error);
        }
    }

    @Test
    void jarWithoutTheClassesFails() throws Exception {
        Path input = this.jar(Map.of("notes.txt", "kept".getBytes()));
        IOException failure = assertThrows(IOException.class,
                () -> FmlearlydisplayPatcher.patchJar(input, this.dir.resolve("out.jar")));
        assertTrue(failure.getMessage().startsWith("Expected fmlearlydisplay classes were not found"));
    }

    @Test
    void classMissingAMethodFailsWithItsCount() throws Exception {
        ClassNode window = node(standIn(WINDOW));
        // Removing periodicTick leaves DisplayWindow with only one of its two targets.
        // ClassWriter(0) recomputes no frames or maxima, which is enough because the remaining
        // methods are copied as they were.
        window.methods.removeIf(method -> method.name.equals("periodicTick"));
        ClassWriter writer = new ClassWriter(0);
        window.accept(writer);
        Path input = this.jar(Map.of(FRAMEBUFFER, standIn(FRAMEBUFFER), WINDOW, writer.toByteArray()));

        IllegalStateException failure = assertThrows(IllegalStateException.class,
                () -> FmlearlydisplayPatcher.patchJar(input, this.dir.resolve("out.jar")));
        // The message reports the expected and actual counts for the class, here 2 and 1.
        assertEquals("Expected to patch 2 DisplayWindow methods, patched 1", failure.getMessage());
    }

    /** Targets hold a lone RETURN; every other method keeps its instructions. */
    private static void assertPatched(byte[] before, byte[] after, List<String> targets) {
        // Keys combine name and descriptor, so overloads of one name stay distinct.
        Map<String, MethodNode> original = new LinkedHashMap<>();
        node(before).methods.forEach(method -> original.put(method.name + method.desc, method));
        ClassNode patched = node(after);
        // Both sides must hold the same method keys, so patching removes no method and adds none.
        assertEquals(original.keySet(), patched.methods.stream().map(method -> method.name + method.desc).collect(Collectors.toSet()));
        for (MethodNode method : patched.methods) {
            String key = method.name + method.desc;
            // A target must hold exactly one RETURN; every other method must match its original
            // opcode list.
            assertEquals(targets.contains(key) ? List.of(Opcodes.RETURN) : opcodes(original.get(key)), opcodes(method), key);
        }
    }

    private static List<Integer> opcodes(MethodNode method) {
        // ASM gives labels, line numbers and frames the opcode -1, so filtering them out compares
        // only real instructions.
        return Arrays.stream(method.instructions.toArray()).map(insn -> insn.getOpcode()).filter(op -> op >= 0).toList();
    }

    private static ClassNode node(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        return node;
    }

    private static byte[] standIn(String entry) throws IOException {
        // getResourceAsStream returns null for a missing resource, so a missing class fails here
        // with a NullPointerException.
        try (InputStream in = FmlearlydisplayPatcherTest.class.getClassLoader().getResourceAsStream(entry)) {
            return in.readAllBytes();
        }
    }

    private Path jar(Map<String, byte[]> entries) throws IOException {
        Path jar = this.dir.resolve("in.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                out.putNextEntry(new JarEntry(entry.getKey()));
                out.write(entry.getValue());
                out.closeEntry();
            }
        }
        return jar;
    }

    /**
     * LinkedHashMap keeps the jar's entry order; the comparisons above use only the names and the
     * bytes.
     */
    private static Map<String, byte[]> read(Path jar) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        try (JarFile file = new JarFile(jar.toFile())) {
            for (JarEntry entry : Collections.list(file.entries())) {
                try (InputStream in = file.getInputStream(entry)) {
                    entries.put(entry.getName(), in.readAllBytes());
                }
            }
        }
        return entries;
    }

    /** Runs main in this JVM (it exits only on wrong arguments) and returns what it printed. */
    private static String runMain(String... args) throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, and the finally block restores the real stdout even if main throws, so
        // later output is not captured.
        System.setOut(new PrintStream(printed, true));
        try {
            FmlearlydisplayPatcher.main(args);
        } finally {
            System.setOut(stdout);
        }
        return printed.toString();
    }
}

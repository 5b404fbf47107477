/*
 * Rewrites a jar so that named void methods in two classes under
 * net/minecraftforge/fml/earlydisplay become bodies that just return. main parses the arguments
 * and either writes a separate output jar or replaces the input in place; both paths go through
 * patchJar, which copies every entry and sends only the two target class files through ASM. Each
 * target class is read into a ClassNode, its listed methods are emptied by replaceWithVoidReturn,
 * and it is written back with ASM recomputing stack sizes and frames. A missing class or a method
 * count that differs from the expected one aborts with an exception.
 */
package net.calnotix.dev;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodNode;

public final class FmlearlydisplayPatcher {
    private static final String EARLY_FRAMEBUFFER_CLASS = "net/minecraftforge/fml/earlydisplay/EarlyFramebuffer.class";
    private static final String DISPLAY_WINDOW_CLASS = "net/minecraftforge/fml/earlydisplay/DisplayWindow.class";

    private FmlearlydisplayPatcher() {
    }

    public static void main(String[] args) throws Exception {
        // Accepts one to three arguments; anything else exits with status 2.
        if (args.length < 1 || args.length > 3) {
            System.err.println("Usage: FmlearlydisplayPatcher <input-jar> [output-jar] [--in-place]");
            System.exit(2);
        }

        Path inputJar = Path.of(args[0]).toAbsolutePath().normalize();
        boolean inPlace = false;
        Path outputJar = null;
        // "--in-place" may appear anywhere after the input; the first other argument becomes the
        // output and a second one exits with status 2. With "--in-place" set, any output path is
        // ignored.
        for (int i = 1; i < args.length; i++) {
            if ("--in-place".equals(args[i])) {
                inPlace = true;
            } else if (outputJar == null) {
                outputJar = Path.of(args[i]).toAbsolutePath().normalize();
            } else {
                System.err.println("Unexpected argument: " + args[i]);
                System.exit(2);
            }
        }

        if (inPlace) {
            patchJarInPlace(inputJar);
            System.out.println("Patched jar in place at " + inputJar);
            return;
        }

        if (outputJar == null) {
            // Default output sits beside the input with ".patched" appended, e.g. app.jar becomes
            // app.jar.patched.
            outputJar = inputJar.resolveSibling(inputJar.getFileName() + ".patched");
        }

        patchJar(inputJar, outputJar);
        System.out.println("Patched jar written to " + outputJar);
    }

    public static void patchJar(Path inputJar, Path outputJar) throws IOException {
        Files.createDirectories(outputJar.getParent());
        boolean patchedEarlyFramebuffer = false;
        boolean patchedDisplayWindow = false;

        try (JarFile jarFile = new JarFile(inputJar.toFile());
             OutputStream fileOut = Files.newOutputStream(outputJar);
             JarOutputStream jarOut = new JarOutputStream(fileOut)) {
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                // Only the name and time are carried over; reusing the original entry would carry
                // its recorded sizes, which would not match patched bytes.
                JarEntry outputEntry = new JarEntry(entry.getName());
                outputEntry.setTime(entry.getTime());
                jarOut.putNextEntry(outputEntry);

                try (InputStream inputStream = jarFile.getInputStream(entry)) {
                    // Each entry is read fully into memory so a class can be parsed and replaced
                    // as a whole.
                    byte[] bytes = inputStream.readAllBytes();
                    if (EARLY_FRAMEBUFFER_CLASS.equals(entry.getName())) {
                        bytes = patchEarlyFramebuffer(bytes);
                        patchedEarlyFramebuffer = true;
                    } else if (DISPLAY_WINDOW_CLASS.equals(entry.getName())) {
                        bytes = patchDisplayWindow(bytes);
                        patchedDisplayWindow = true;
                    }
                    jarOut.write(bytes);
                }

                jarOut.closeEntry();
            }
        }

        // Checked after the output has been closed, so on failure the written output file is left
        // on disk.
        if (!patchedEarlyFramebuffer || !patchedDisplayWindow) {
            throw new IOException("Expected fmlearlydisplay classes were not found in " + inputJar);
        }
    }

    public static void patchJarInPlace(Path targetJar) throws IOException {
        Path normalizedTarget = targetJar.toAbsolutePath().normalize();
        Path backupJar = normalizedTarget.resolveSibling(normalizedTarget.getFileName() + ".bak");
        Path tempJar = normalizedTarget.resolveSibling(normalizedTarget.getFileName() + ".tmp");

        // The backup is taken first and overwrites any earlier ".bak"; if patchJar throws, the
        // target is untouched and only the ".tmp" file is affected.
        Files.copy(normalizedTarget, backupJar, StandardCopyOption.REPLACE_EXISTING);
        patchJar(normalizedTarget, tempJar);
        // ATOMIC_MOVE swaps in the patched jar in one step instead of a copy that could leave a
        // half-written target.
        Files.move(tempJar, normalizedTarget, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    private static byte[] patchEarlyFramebuffer(byte[] originalBytes) {
        ClassNode classNode = readClass(originalBytes);
        int patched = replaceWithVoidReturn(classNode,
                List.of(
                        methodKey("activate", "()V"),
                        methodKey("deactivate", "()V"),
                        methodKey("draw", "(II)V"),
                        methodKey("close", "()V")
                ));
        // Methods match on exact name and descriptor, so a renamed or re-signatured method lowers
        // the count and stops the run before the class is written.
        if (patched != 4) {
            throw new IllegalStateException("Expected to patch 4 EarlyFramebuffer methods, patched " + patched);
        }
        return writeClass(classNode);
    }

    private static byte[] patchDisplayWindow(byte[] originalBytes) {
        ClassNode classNode = readClass(originalBytes);
        int patched = replaceWithVoidReturn(classNode,
                List.of(
                        methodKey("renderThreadFunc", "()V"),
                        methodKey("periodicTick", "()V")
                ));
        if (patched != 2) {
            throw new IllegalStateException("Expected to patch 2 DisplayWindow methods, patched " + patched);
        }
        return writeClass(classNode);
    }

    private static int replaceWithVoidReturn(ClassNode classNode, List<String> targets) {
        int patched = 0;
        for (MethodNode methodNode : classNode.methods) {
            // Keys are name and descriptor joined, e.g. "draw" and "(II)V" give "draw(II)V".
            if (targets.contains(methodKey(methodNode.name, methodNode.desc))) {
                System.out.println("Patching " + classNode.name + "." + methodNode.name + methodNode.desc);
                methodNode.instructions.clear();
                // Handlers point at labels inside the removed code, so they must go with it.
                methodNode.tryCatchBlocks.clear();
                methodNode.localVariables = null;
                // A lone RETURN is valid only for void descriptors, which every target listed here
                // ends with.
                methodNode.instructions.add(new InsnNode(Opcodes.RETURN));
                methodNode.maxStack = 0;
                // Keeps the existing local count, never below 1, so the slot for the receiver is
                // still declared.
                methodNode.maxLocals = Math.max(methodNode.maxLocals, 1);
                patched++;
            }
        }
        return patched;
    }

    private static String methodKey(String name, String descriptor) {
        return name + descriptor;
    }

    private static ClassNode readClass(byte[] bytes) {
        ClassReader classReader = new ClassReader(bytes);
        ClassNode classNode = new ClassNode();
        classReader.accept(classNode, 0);
        return classNode;
    }

    private static byte[] writeClass(ClassNode classNode) {
        // Frames and maxima are recomputed because the method bodies no longer match the ones read
        // in.
        ClassWriter classWriter = new ClassWriter(ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES);
        classNode.accept(classWriter);
        return classWriter.toByteArray();
    }
}

// Build step: copies classes out of android-all without the hidden methods that clash with the
// app's own public ones (android-all keeps @hide APIs, the SDK's android.jar does not). The copies
// go first on the compile classpath only and are deleted after compiling.
// Usage: java -cp asm.jar HideApi.java android-all.jar outDir method class...
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public class HideApi {
    public static void main(String[] args) throws Exception {
        try (ZipFile jar = new ZipFile(args[0])) {
            // Arguments 0 to 2 are the jar, the output folder and the method name. Each later
            // argument is a class entry name with slashes and without ".class".
            for (int i = 3; i < args.length; i++) {
                String name = args[i] + ".class";
                // Flags 0 skip frame and stack recomputation, which is enough because methods are
                // only dropped whole.
                ClassWriter writer = new ClassWriter(0);
                // A class missing from the jar gives a null entry, and the run stops with an
                // exception.
                try (InputStream in = jar.getInputStream(jar.getEntry(name))) {
                    new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9, writer) {
                        @Override
                        public MethodVisitor visitMethod(int access, String method, String desc, String sig, String[] ex) {
                            // Returning null drops every overload with that name, whatever its
                            // descriptor.
                            return method.equals(args[2]) ? null : super.visitMethod(access, method, desc, sig, ex);
                        }
                    }, 0);
                }
                // The output keeps the package folders so the compiler finds the copy there.
                Path out = Path.of(args[1], name);
                Files.createDirectories(out.getParent());
                Files.write(out, writer.toByteArray());
            }
        }
    }
}

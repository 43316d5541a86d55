// Plain stand-in for FML's mod discovery: finds the roots holding META-INF/neoforge.mods.toml and their classes; not FML's code.
package net.neoforged.fml.loading;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarFile;
import java.util.stream.Stream;
final class ModScanner {
    private ModScanner() {}
    static List<Class<?>> scan(ClassLoader cl) throws Exception {
        List<String> names = new ArrayList<>();
        for (URL url : Collections.list(cl.getResources("META-INF/neoforge.mods.toml"))) {
            if (url.getProtocol().equals("jar")) {
                JarURLConnection con = (JarURLConnection) url.openConnection();
                con.setUseCaches(false);
                try (JarFile jar = con.getJarFile()) {
                    jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(names::add);
                }
            } else {
                Path root = Paths.get(url.toURI()).getParent().getParent();
                try (Stream<Path> s = Files.walk(root)) {
                    s.filter(p -> p.toString().endsWith(".class")).forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
                }
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String n : names) {
            if (n.endsWith("module-info.class") || n.endsWith("package-info.class")) continue;
            // Loads each class without initialising it; FML reads class bytes without loading
            // them.
            classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, cl));
        }
        return classes;
    }
}

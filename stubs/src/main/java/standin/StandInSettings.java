package standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in helper, not a class of the host server: reads the stand-in's settings file,
 * {@code <server.home>/stubs/standin.properties} (or the file named by the system property
 * {@code standin.settings}). A system property of the same name overrides any key.
 */
public final class StandInSettings {

    private StandInSettings() {
    }

    public static String get(String key) {
        String value = System.getProperty(key);
        return value != null ? value : load().getProperty(key);
    }

    public static Properties load() {
        String path = System.getProperty("standin.settings", System.getProperty("server.home") + "/stubs/standin.properties");
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            props.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("Stand-in settings not readable: " + path, e);
        }
        return props;
    }
}

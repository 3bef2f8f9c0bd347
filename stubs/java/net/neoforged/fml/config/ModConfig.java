// Stand-in for NeoForge's net.neoforged.fml.config.ModConfig.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }

    private final Type type;
    private final IConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, IConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public Type getType() { return type; }
    public String getModId() { return modId; }
    public String getFileName() { return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"; }

    /** Reads {@code <configDir>/<fileName>} (writing it if absent or if anything had to be corrected) and applies it to the spec. */
    public void load(Path configDir) {
        Path file = configDir.resolve(getFileName());
        try {
            String old = Files.exists(file) ? Files.readString(file) : null;
            // A TOML syntax error propagates from here; NeoForge instead backs up the broken file
            // and writes a fresh one.
            CommentedConfig read = old == null ? null : TomlFormat.instance().createParser().parse(old);
            CommentedConfig fixed = spec.correct(read);
            TomlWriter writer = TomlFormat.instance().createWriter();
            writer.setWriteTableInlinePredicate(table -> false); // empty sections as [a.b], not a.b = {}
            String text = writer.writeToString(fixed);
            if (!text.equals(old)) {
                Files.createDirectories(configDir);
                Files.writeString(file, text);
            }
            spec.acceptConfig(fixed);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

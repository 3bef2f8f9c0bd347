// Stand-in for NeoForge's net.neoforged.fml.config.IConfigSpec (only what ModConfig needs).
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

public interface IConfigSpec {
    /** Returns the config to keep: every value from {@code read} if valid, else its default, with comments. {@code read} may be null. */
    CommentedConfig correct(UnmodifiableConfig read);

    /** Makes the values of {@code config} the ones returned by the spec's values from now on. */
    void acceptConfig(UnmodifiableConfig config);
}

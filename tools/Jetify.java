// Rewrites AARs built against android.support.* to androidx with Gradle's Jetifier library.
// usage: java -cp JETIFIER_CP tools/Jetify.java IN1.aar OUT1.aar [IN2.aar OUT2.aar ...]
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Loads Jetifier's default config, builds one Processor from it, collects every input/output file
 * pair from the arguments, and passes them all to a single transform call.
 */
public class Jetify {
    public static void main(String[] args) {
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, true, null);
        Set<FileMapping> mappings = new LinkedHashSet<>();
        // Arguments are taken two at a time, input then output, so a trailing unpaired argument is
        // ignored and no arguments yield an empty set.
        for (int i = 0; i + 1 < args.length; i += 2) {
            mappings.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        processor.transform2(mappings, true, false);
    }
}

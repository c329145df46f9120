package cn.sydelia.lib.spine.runtime.libgdx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.sydelia.lib.spine.runtime.libgdx.attachments.PathAttachmentLoader;
import com.badlogic.gdx.files.FileHandle;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import model.Enableable;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Colour rules of a character: which palette tints which attachment, by part and by attachment name. */
public class TintRuleManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SkeletonData part(String attachment) throws Exception {
        File file = tmp.newFile(attachment + ".json");
        Files.write(file.toPath(), ("{\"slots\":[{\"name\":\"s\"}],\"skins\":[{\"name\":\"default\",\"attachments\":{\"s\":{\""
                + attachment + "\":{}}}}]}").getBytes(StandardCharsets.UTF_8));
        return new SkeletonJson(new PathAttachmentLoader()).readSkeletonData(new FileHandle(file));
    }

    private static final Enableable RED = new Enableable() { };
    private static final Enableable BLUE = new Enableable() { };

    @Test
    public void partPaletteTintsItsAttachmentsAndHigherPriorityWins() throws Exception {
        SkeletonData body = part("body");
        SkeletonData hair = part("hair");
        SpineSkeleton skeleton = new SpineSkeleton(body);
        skeleton.addSkeletonData(hair);
        TintRuleManager<Enableable> rules = skeleton.getGradientTintRules();

        assertTrue(rules.putSlotRule(1, hair, RED));
        assertSame(RED, rules.findByName("hair"));
        assertNull(rules.findByName("body"));
        assertTrue(rules.putKeysRule(5, Collections.singleton("hair"), BLUE));
        assertSame(BLUE, rules.findByName("hair"));
        // A null palette removes the rule, and the part rule shows again.
        assertTrue(rules.putKeysRule(5, Collections.singleton("hair"), null));
        assertSame(RED, rules.findByName("hair"));
    }

    @Test
    public void dataNotOnTheSkeletonIsRefused() throws Exception {
        SpineSkeleton skeleton = new SpineSkeleton(part("body"));
        TintRuleManager<Enableable> rules = skeleton.getTextureTintRules();
        assertFalse(rules.putSlotRule(1, part("hat"), RED));
        assertNull(rules.findByName("hat"));
        assertTrue(rules.putSlotRule(1, skeleton.getData(), RED));
        assertTrue(rules.removeSlot(skeleton.getData()));
        assertNull(rules.findByName("body"));
    }
}

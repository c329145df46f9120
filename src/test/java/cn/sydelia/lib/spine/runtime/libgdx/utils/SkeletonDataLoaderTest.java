package cn.sydelia.lib.spine.runtime.libgdx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.sydelia.lib.spine.runtime.libgdx.SkeletonData;
import cn.sydelia.lib.spine.standard.resourcepack.VersionMismatchException;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Loading a body part: a resource pack (.rp) is unpacked and its skeleton read through the asset manager. */
public class SkeletonDataLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String SKELETON = "{\"skeleton\":{\"spine\":\"3.8.99\",\"width\":200,\"height\":400},"
            + "\"bones\":[{\"name\":\"root\"}],\"slots\":[{\"name\":\"head\",\"bone\":\"root\"},{\"name\":\"body\",\"bone\":\"root\"}],"
            + "\"skins\":[{\"name\":\"default\",\"attachments\":{\"head\":{\"head_a\":{\"path\":\"img/head\"}},"
            + "\"body\":{\"body_a\":{},\"box\":{\"type\":\"boundingbox\"}}}}],"
            + "\"animations\":{\"idle\":{\"bones\":{\"root\":{\"rotate\":[{\"time\":0},{\"time\":1.5}]}}},\"wave\":{}}}";

    /** Builds a pack the way RpArchiveExtractor reads it: sign, header, MD5, then the 7z body with every byte inverted. */
    private File makeRp(int version, String metadata) throws Exception {
        File seven = tmp.newFile("part.7z");
        try (SevenZOutputFile out = new SevenZOutputFile(seven)) {
            put(out, "metadata", metadata);
            put(out, "skeleton.json", SKELETON);
        }
        byte[] body = Files.readAllBytes(seven.toPath());
        for (int i = 0; i < body.length; i++) body[i] = (byte) (body[i] ^ 0xFF);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(body);
        byte[] sign = cn.sydelia.lib.spine.standard.resourcepack.RpHeader.Companion.sign();
        ByteArrayOutputStream rp = new ByteArrayOutputStream();
        rp.write(sign[0]);
        rp.write(sign[1]);
        rp.write(9 + md5.length);
        rp.write(2);
        rp.write(0);
        rp.write(version);
        rp.write(0);
        rp.write(0);
        rp.write(0);
        rp.write(md5);
        rp.write(body);
        File rpFile = tmp.newFile("part.rp");
        try (FileOutputStream out = new FileOutputStream(rpFile)) {
            out.write(rp.toByteArray());
        }
        return rpFile;
    }

    private static void put(SevenZOutputFile out, String name, String text) throws Exception {
        SevenZArchiveEntry entry = new SevenZArchiveEntry();
        entry.setName(name);
        out.putArchiveEntry(entry);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.closeArchiveEntry();
    }

    @Test
    public void loadsSkeletonOfAPackThroughTheAssetManager() throws Exception {
        File rp = makeRp(2, "{\"t\":2,\"d\":\"skeleton.json\"}");
        File rpDir = tmp.newFolder("rp");
        AssetManager manager = new AssetManager((FileHandleResolver) FileHandle::new, false);
        manager.setLoader(SkeletonData.class, new SkeletonDataLoader((FileHandleResolver) FileHandle::new, new FileHandle(rpDir)));
        manager.load(rp.getAbsolutePath(), SkeletonData.class, new SkeletonDataLoader.SkeletonDataParameter(0.5f));
        manager.finishLoading();

        SkeletonData data = manager.get(rp.getAbsolutePath(), SkeletonData.class);
        assertEquals(100f, data.getWidth(), 0f);
        assertEquals(200f, data.getHeight(), 0f);
        assertEquals(1, data.getSkins().size);
        // The bounding box is no region, so only the two images remain; a type-2 part keeps their paths.
        assertEquals(2, data.getSkins().first().getAttachments().size);
        assertEquals(1.5f, data.findAnimation("idle").getDuration(), 0f);
        assertNotNull(data.findAnimation("wave"));
        // The pack is unpacked into a folder named by the MD5 of its key.
        assertTrue(new File(rpDir, RpSkeletonResolver.INSTANCE.md5Hex(rp.getAbsolutePath()) + "/metadata").exists());
        manager.dispose();
    }

    @Test
    public void packWithoutItsDataFileIsRejectedAndItsFolderRemoved() throws Exception {
        File rp = makeRp(2, "{\"t\":2,\"d\":\"missing.json\"}");
        File rpDir = tmp.newFolder("rp");
        try {
            RpSkeletonResolver.loadRpMetaDataFromFiles("key", rp, rpDir);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Not found skeleton data file", e.getMessage());
        }
        assertTrue(!new File(rpDir, RpSkeletonResolver.INSTANCE.md5Hex("key")).exists());
    }

    @Test
    public void packOfANewerVersionIsRefused() throws Exception {
        File rp = makeRp(3, "{\"t\":2,\"d\":\"skeleton.json\"}");
        try {
            RpSkeletonResolver.loadRpMetaDataFromFiles("key", rp, tmp.newFolder("rp"));
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof VersionMismatchException);
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void missingPackFails() throws Exception {
        RpSkeletonResolver.loadRpMetaDataFromFiles("key", new File(tmp.getRoot(), "none.rp"), tmp.newFolder("rp"));
    }
}

package cn.sydelia.lib.spine.runtime.libgdx.palette.color.grad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Gradient palettes (.grd) as the character colours load them. */
public class GradPaletteParserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DataOutputStream out;

    private void key(String s) throws IOException {
        out.writeInt(0);
        out.write(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    private void utf16(String s) throws IOException {
        out.writeInt(s.length());
        out.write(s.getBytes(StandardCharsets.UTF_16BE));
    }

    private void skip4() throws IOException {
        out.writeInt(0);
    }

    /** One group holding one gradient, written in the field order GradPaletteParser reads. */
    public byte[] grd(String colorType, double[][] stops) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        out = new DataOutputStream(bytes);
        out.write(new byte[40]);
        out.writeInt(1);
        skip4(); utf16("Group"); key("Grdn"); out.writeInt(1);
        key("Grad"); skip4(); utf16("Gradient"); key("Grdn"); out.writeInt(5);
        key("Nm  "); skip4();
        utf16("Warm");
        key("GrdF"); skip4(); key("GrdF");
        key("CstS");
        key("Intr"); skip4(); out.writeDouble(4096);
        key("Clrs"); skip4(); out.writeInt(stops.length);
        for (double[] stop : stops) {
            skip4(); utf16(""); key("Clrt"); out.writeInt(3);
            key("Clr "); skip4(); utf16(""); key(colorType); out.writeInt(3);
            key("Rd  "); skip4(); out.writeDouble(stop[0]);
            key("Grn "); skip4(); out.writeDouble(stop[1]);
            key("Bl  "); skip4(); out.writeDouble(stop[2]);
            key("Type"); skip4(); key("Clry"); key("UsrS");
            key("Lctn"); skip4(); out.writeInt((int) stop[3]);
            key("Mdpn"); skip4(); out.writeInt(50);
        }
        key("Trns"); skip4(); out.writeInt(1);
        skip4(); utf16(""); key("TrnS"); out.writeInt(3);
        key("Opct"); skip4(); skip4(); out.writeDouble(100);
        key("Lctn"); skip4(); out.writeInt(0);
        key("Mdpn"); skip4(); out.writeInt(50);
        out.flush();
        return bytes.toByteArray();
    }

    @Test
    public void stopsBecomeMappingColours() throws IOException {
        byte[] data = grd("RGBC", new double[][]{{255, 0, 0, 0}, {0, 255, 255, 2048}});
        List<GradientMappingPalette> palettes = GradPaletteParser.Companion.parse(new ByteArrayInputStream(data));
        assertEquals(1, palettes.size());
        GradientMappingPalette palette = palettes.get(0);
        assertEquals(2, palette.getColorSize());
        assertArrayEquals(new float[]{1, 0, 0, 0, 0, 1, 1, 0.5f}, palette.getColors(), 0f);
        assertTrue(palette.validate());
    }

    @Test
    public void nonRgbStopAbortsTheFile() throws IOException {
        try {
            GradPaletteParser.Companion.parse(new ByteArrayInputStream(grd("HSBC", new double[][]{{1, 1, 1, 0}})));
            fail();
        } catch (IOException e) {
            assertEquals("unknown color type HSBC", e.getMessage());
        }
    }

    @Test
    public void moreThanTwentyStopsIsRefused() {
        try {
            new GradientMappingPalette(21, new float[84]).validate();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void loaderGivesTheFirstPaletteOfTheFile() throws Exception {
        File file = tmp.newFile("warm.grd");
        Files.write(file.toPath(), grd("RGBC", new double[][]{{0, 0, 255, 4096}}));
        AssetManager manager = new AssetManager((FileHandleResolver) FileHandle::new, false);
        manager.setLoader(GradientMappingPalette.class, new GradientMappingLoader((FileHandleResolver) FileHandle::new));
        manager.load(file.getAbsolutePath(), GradientMappingPalette.class, new GradientMappingLoader.GradientMappingLoaderParameter());
        manager.finishLoading();
        GradientMappingPalette palette = manager.get(file.getAbsolutePath(), GradientMappingPalette.class);
        assertArrayEquals(new float[]{0, 0, 1, 1}, palette.getColors(), 0f);
        manager.dispose();
    }
}

/*
 * Turns a binary gradient descriptor into gradient-mapping palettes. The single parse call walks
 * the stream strictly in order: a fixed header, then a counted list of groups, each holding a
 * counted list of gradients, each of which holds counted lists of color stops and transitions.
 * Most reads return values that are thrown away and exist only to move the cursor, so every read
 * and skip must stay in place with its width unchanged. After the whole stream is read, only the
 * first gradient of each group becomes a palette.
 */
package cn.sydelia.lib.spine.runtime.libgdx.palette.color.grad

import java.io.IOException
import java.io.InputStream

class GradPaletteParser {
    companion object {
        // Reads the gradient descriptor in file order; values that are not needed are skipped.
        fun parse(inputStream: InputStream): List<GradientMappingPalette> {
            // The stream is closed when parsing ends, also when a read throws; any read error,
            // unknown enum name or non-RGBC color aborts the whole parse, so no partial list is
            // returned.
            return inputStream.use {
                val input = SpineDataInputStream(inputStream)

                // A fixed 40-byte header in total is skipped without being interpreted.
                input.skipBytes(32)
                input.skipBytes(8)

                // The group count drives the outer loop; zero or a negative value gives an empty
                // range, so no groups and an empty result.
                val groupCount = input.readInt()
                val groups = arrayListOf<List<Gradient>>()
                for (groupIndex in 0 until groupCount) {
                    input.skipBytes(4)
                    input.readUtf16String()
                    input.readLatin1String()
                    val gradientCount = input.readInt()

                    val gradients = arrayListOf<Gradient>()
                    for (gradientIndex in 0 until gradientCount) {
                        // The fields before the name are read and discarded only to advance the
                        // cursor to it.
                        input.readLatin1String()

                        input.skipBytes(4)
                        input.readUtf16String()
                        input.readLatin1String()
                        input.readInt()

                        input.readLatin1String()
                        input.skipBytes(4)

                        val name = input.readUtf16String()

                        input.readLatin1String()
                        input.skipBytes(4)
                        input.readLatin1String()
                        // Enum valueOf throws IllegalArgumentException when the string matches no
                        // GradPaletteType constant, which ends the parse.
                        val method = GradPaletteType.valueOf(input.readLatin1String())

                        input.readLatin1String()
                        input.skipBytes(4)

                        val size = input.readDouble()

                        input.readLatin1String()
                        input.skipBytes(4)
                        // Number of color stops that follow; each stop is a fixed run of tagged
                        // fields ending in two ints.
                        val colorCount = input.readInt()

                        val colors = arrayListOf<ColorStop>()
                        for (colorIndex in 0 until colorCount) {
                            input.skipBytes(4)
                            input.readUtf16String()

                            input.readLatin1String()
                            input.readInt()

                            input.readLatin1String()
                            input.skipBytes(4)
                            input.readUtf16String()
                            val colorType = input.readLatin1String()
                            // Only the RGBC layout is handled, since the reads below take exactly
                            // three doubles as r, g and b; any other tag is rejected with
                            // IOException.
                            if (colorType != "RGBC") {
                                throw IOException("unknown color type $colorType")
                            }
                            input.readInt()

                            input.readLatin1String()
                            input.skipBytes(4)
                            val rValue = input.readDouble()

                            input.readLatin1String()
                            input.skipBytes(4)
                            val gValue = input.readDouble()

                            input.readLatin1String()
                            input.skipBytes(4)
                            val bValue = input.readDouble()

                            input.readLatin1String()
                            input.skipBytes(4)

                            input.readLatin1String()
                            // Same rule as the method enum: an unknown blend mode name throws and
                            // stops parsing.
                            val type = GradPaletteBlendMode.valueOf(input.readLatin1String())

                            input.readLatin1String()
                            input.skipBytes(4)
                            val lctnlongN = input.readInt()

                            input.readLatin1String()
                            input.skipBytes(4)
                            val mpntlongN = input.readInt()

                            // Each stop keeps its three channel values, its blend mode and the two
                            // ints in the order they were read.
                            colors += ColorStop(
                                GradientColor.RgbColor(rValue, gValue, bValue),
                                type,
                                lctnlongN,
                                mpntlongN
                            )
                        }

                        input.readLatin1String()
                        input.skipBytes(4)
                        val transCount = input.readInt()

                        val transitions = arrayListOf<GradPaletteKey>()
                        for (transitionIndex in 0 until transCount) {
                            input.skipBytes(4)
                            input.readUtf16String()
                            input.readLatin1String()
                            input.readInt()

                            input.readLatin1String()
                            input.skipBytes(4)
                            // Two 4-byte skips precede the location double here, where the other
                            // tagged values have one.
                            input.skipBytes(4)

                            val location = input.readDouble()

                            input.readLatin1String()

                            input.skipBytes(4)

                            val lctnlongN = input.readInt()

                            input.readLatin1String()

                            input.skipBytes(4)

                            val mpntlongN = input.readInt()

                            transitions += GradPaletteKey(
                                location,
                                lctnlongN,
                                mpntlongN
                            )
                        }

                        gradients += Gradient(
                            name,
                            method,
                            size,
                            colors,
                            transitions
                        )
                    }
                    // A group is kept even with zero gradients; the conversion below drops such
                    // groups.
                    groups += gradients
                }
                val palettes = arrayListOf<GradientMappingPalette>()
                for (group in groups) {
                    // Only the first gradient of each group is converted, and groups with none hit
                    // continue, so the result can be shorter than groupCount.
                    val palette = group.getOrNull(0)?.toMappingPalette() ?: continue
                    palettes += palette
                }
                palettes
            }
        }
    }
}

// Stand-in for Minecraft's CustomModelData: values an item model can switch on (floats, flags, strings, colours).
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

public record CustomModelData(List<Float> floats, List<Boolean> flags, List<String> strings, List<Integer> colors) {
    /**
     * Each list field is required here, so JSON that leaves out, say, "flags" fails to decode;
     * Minecraft's codec reads a missing list as empty.
     */
    public static final Codec<CustomModelData> CODEC = RecordCodecBuilder.<CustomModelData>mapCodec(instance -> instance
            .group(Codec.FLOAT.listOf().fieldOf("floats").forGetter(CustomModelData::floats),
                    Codec.BOOL.listOf().fieldOf("flags").forGetter(CustomModelData::flags))
            .and(Codec.STRING.listOf().fieldOf("strings").forGetter(CustomModelData::strings))
            .and(Codec.INT.listOf().fieldOf("colors").forGetter(CustomModelData::colors))
            .apply(instance, CustomModelData::new)).codec();

    public CustomModelData {
        floats = List.copyOf(floats);
        flags = List.copyOf(flags);
        strings = List.copyOf(strings);
        colors = List.copyOf(colors);
    }
}

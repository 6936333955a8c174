// Stand-in for Minecraft's RenderPipelines: the named pipelines draw calls pick from.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public class RenderPipelines {

    /** Textured quads in GUI space, used by GUI blits. */
    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline("minecraft:pipeline/gui_textured");
}

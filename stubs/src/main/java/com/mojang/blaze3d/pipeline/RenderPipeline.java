// Stand-in for Minecraft's RenderPipeline: names how a draw call would be rendered. The stand-in
// renders nothing, so the name is all it holds.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String location) {
    @Override
    public String toString() {
        return location;
    }
}

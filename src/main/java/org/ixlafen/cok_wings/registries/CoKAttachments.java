/*
 * Registers five data attachment types through NeoForge's own DeferredRegister rather than
 * CoKDeferredRegister: two item stacks, an integer and two booleans. Each builder supplies the
 * default returned when no value is stored, plus a codec so the value is saved and loaded with
 * whatever holds it. Nothing is registered until register hands the register to the mod event bus.
 */
package org.ixlafen.cok_wings.registries;

import com.mojang.serialization.Codec;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class CoKAttachments {

    /**
     * Each type below is built by its lambda only when registration runs. The two item stack types
     * write an empty stack as an absent field and read an absent field back as ItemStack.EMPTY, so
     * ItemStack.CODEC only ever sees non-empty stacks. The integer and boolean types use required
     * fieldOf fields with defaults 0 and false.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "cok_wings");


    // Attachment type to store the equipped elytra (accessory) item
    public static final Supplier<AttachmentType<ItemStack>> ELYTRA_SLOT = ATTACHMENTS.register("elytra_slot", () ->
            AttachmentType.<ItemStack>builder(() -> ItemStack.EMPTY)
                    .serialize(ItemStack.CODEC.optionalFieldOf("elytra_slot")
                            .xmap(
                                    opt -> opt.orElse(ItemStack.EMPTY),
                                    stack -> stack.isEmpty() ? Optional.empty() : Optional.of(stack)
                            ))
                    .build()
    );

    // Attachment type to store equipped elytra (artifact) item
    public static final Supplier<AttachmentType<ItemStack>> ELYTRA_ARTIFACT_SLOT = ATTACHMENTS.register("elytra_artifact_slot", () ->
            AttachmentType.<ItemStack>builder(() -> ItemStack.EMPTY)
                    .serialize(ItemStack.CODEC.optionalFieldOf("elytra_artifact_slot")
                            .xmap(
                                    opt -> opt.orElse(ItemStack.EMPTY),
                                    stack -> stack.isEmpty() ? Optional.empty() : Optional.of(stack)
                            ))
                    .build()
    );

    // Attachment to track totem cooldown ticks
    public static final Supplier<AttachmentType<Integer>> TOTEM_COOLDOWN = ATTACHMENTS.register("totem_cooldown", () ->
            AttachmentType.<Integer>builder(() -> 0)
                    .serialize(Codec.INT.fieldOf("totem_cooldown"))
                    .build()
    );

    // Attachment to track if creative flight via artifact is enabled
    public static final Supplier<AttachmentType<Boolean>> CREATIVE_FLIGHT_ENABLED = ATTACHMENTS.register("creative_flight_enabled", () ->
            AttachmentType.<Boolean>builder(() -> false)
                    .serialize(Codec.BOOL.fieldOf("creative_flight_enabled"))
                    .build()
    );

    // Attachment to track if the unfolded elytra model should be rendered
    public static final Supplier<AttachmentType<Boolean>> SHOW_UNFOLDED = ATTACHMENTS.register("show_unfolded", () ->
            AttachmentType.<Boolean>builder(() -> false)
                    .serialize(Codec.BOOL.fieldOf("show_unfolded"))
                    .build()
    );

    /**
     * Must be given the mod event bus so that these entries take part in the registry event.
     */
    public static void register(IEventBus modEventBus) {
        ATTACHMENTS.register(modEventBus);
    }
}

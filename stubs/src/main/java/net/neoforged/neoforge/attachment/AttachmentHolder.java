// Stand-in for NeoForge's AttachmentHolder: the data attachments one object (an entity) carries, by attachment type, saved and loaded through their codecs.
package net.neoforged.neoforge.attachment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import com.google.gson.JsonObject;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class AttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

    /** The stored value; a type never set is given its default, which is then kept. */
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault());
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    /** Stores the value and returns the one it replaced, or null if there was none. */
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T value) {
        return (T) attachments.put(type, value);
    }

    public <T> T setData(Supplier<AttachmentType<T>> type, T value) {
        return setData(type.get(), value);
    }

    /**
     * Every stored attachment that has a codec, one JSON object per attachment type id (the id it
     * is registered under in NeoForgeRegistries.ATTACHMENT_TYPES). The holder's save calls this.
     */
    public JsonObject serializeAttachments() {
        JsonObject saved = new JsonObject();
        attachments.forEach((type, value) -> {
            JsonObject fields = encode(type, value);
            if (fields != null) {
                Identifier id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
                if (id == null) {
                    throw new IllegalStateException("Attachment type is not registered: " + type);
                }
                saved.add(id.toString(), fields);
            }
        });
        return saved;
    }

    /** Reads back what serializeAttachments wrote; an id with no registered type fails. The holder's load calls this. */
    public void deserializeAttachments(JsonObject saved) {
        for (String key : saved.keySet()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.getValue(Identifier.parse(key));
            if (type == null || type.serializer() == null) {
                throw new IllegalArgumentException("No saved attachment type " + key);
            }
            attachments.put(type, type.serializer().decode(saved.getAsJsonObject(key)));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> JsonObject encode(AttachmentType<T> type, Object value) {
        if (type.serializer() == null) {
            return null;
        }
        JsonObject fields = new JsonObject();
        type.serializer().encode((T) value, fields);
        return fields;
    }
}

// Stand-in for ObjectBox (io.objectbox:objectbox-java), whose native library is x86-only: an in-memory store.
// Records the model's entities and properties; build() gives a plain text description.
package io.objectbox;

import java.nio.charset.StandardCharsets;

public class ModelBuilder {
    private final StringBuilder model = new StringBuilder();

    public EntityBuilder entity(String name) {
        model.append("entity ").append(name).append('\n');
        return new EntityBuilder();
    }

    public ModelBuilder lastEntityId(int id, long uid) { model.append("lastEntityId ").append(id).append(':').append(uid).append('\n'); return this; }

    public ModelBuilder lastIndexId(int id, long uid) { model.append("lastIndexId ").append(id).append(':').append(uid).append('\n'); return this; }

    public ModelBuilder lastRelationId(int id, long uid) { model.append("lastRelationId ").append(id).append(':').append(uid).append('\n'); return this; }

    public byte[] build() { return model.toString().getBytes(StandardCharsets.UTF_8); }

    public class EntityBuilder {
        public EntityBuilder id(int id, long uid) { model.append(" id ").append(id).append(':').append(uid).append('\n'); return this; }

        public EntityBuilder lastPropertyId(int id, long uid) { model.append(" lastPropertyId ").append(id).append(':').append(uid).append('\n'); return this; }

        public EntityBuilder flags(int flags) { model.append(" flags ").append(flags).append('\n'); return this; }

        public PropertyBuilder property(String name, int type) {
            model.append(" property ").append(name).append(' ').append(type).append('\n');
            return new PropertyBuilder();
        }

        public ModelBuilder entityDone() { return ModelBuilder.this; }
    }

    public class PropertyBuilder {
        public PropertyBuilder id(int id, long uid) { model.append("  id ").append(id).append(':').append(uid).append('\n'); return this; }

        public PropertyBuilder flags(int flags) { model.append("  flags ").append(flags).append('\n'); return this; }

        public PropertyBuilder indexId(int id, long uid) { model.append("  indexId ").append(id).append(':').append(uid).append('\n'); return this; }

        public PropertyBuilder secondaryName(String name) { model.append("  secondaryName ").append(name).append('\n'); return this; }
    }
}

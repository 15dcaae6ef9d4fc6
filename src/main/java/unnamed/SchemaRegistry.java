/*
 * Process-wide cache of message schemas keyed by class. getSchema returns the cached schema, or
 * builds one with the default factory and stores it.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

final class SchemaRegistry {
    
    private static final SchemaRegistry INSTANCE = new SchemaRegistry();
    
    private final ConcurrentMap<Class<?>, MessageSchema<?>> schemaCache = new ConcurrentHashMap();
    
    private final SchemaFactory schemaFactory = new DefaultSchemaFactory();

    
    private SchemaRegistry() {
        super();
    }

    
    public static SchemaRegistry getInstance() {
        return INSTANCE;
    }

    public final <T> MessageSchema<T> getSchema(Class<T> messageType) {
        Preconditions.checkNotNull(messageType, "messageType");
        MessageSchema<T> schema = (MessageSchema)this.schemaCache.get(messageType);
        if (schema == null) {
            schema = this.schemaFactory.createSchema(messageType);
            Preconditions.checkNotNull(messageType, "messageType");
            Preconditions.checkNotNull(schema, "schema");
            // putIfAbsent settles a race between threads building the same schema: the first
            // stored instance wins, and later builders return it and discard their own.
            MessageSchema oldSchema = (MessageSchema)this.schemaCache.putIfAbsent(messageType, schema);
            if (oldSchema != null)  {
                schema = oldSchema;
            }
        }
        return schema;
    }

    
    /**
     * Uses the runtime class, so an instance of a subclass gets that subclass's own schema; a null
     * message throws on getClass.
     */
    public final <T> MessageSchema<T> getSchema(T message) {
        return this.getSchema((Class<T>) message.getClass());
    }
}

/*
 * Message with a label, enabled and pinned flags and a sort order. Only the label has a setter,
 * and it is private, so outside code changes it through the nested Builder. The ʻ method turns the
 * runtime's numbered requests into new instances or builders, the shared DEFAULT_INSTANCE, a
 * lazily made parser or a status byte. DEFAULT_INSTANCE is made in the static block and is where
 * each Builder starts.
 */
package unnamed;

public final class ProtoMessage extends ba0<
        ProtoMessage, ProtoMessage.Builder> implements
        pb0 {
    private ProtoMessage() {
        label_ = "";
    }

    /**
     * Presence bits: setLabel sets 0x1 and hasPinned reads 0x8.
     */
    private int bitField0_;

    private java.lang.String label_;

    public java.lang.String getLabel() {
        return label_;
    }

    private void setLabel(
            java.lang.String value) {
        // Throws NullPointerException for a null label before any bit or field changes.
        value.getClass();
        bitField0_ |= 0x00000001;
        label_ = value;
    }

    private boolean enabled_;

    public boolean getEnabled() {
        return enabled_;
    }

    private boolean pinned_;

    public boolean hasPinned() {
        return ((bitField0_ & 0x00000008) != 0);
    }

    public boolean getPinned() {
        return pinned_;
    }

    private int sortOrder_;

    public int getSortOrder() {
        return sortOrder_;
    }

    @java.lang.Override
    protected final Object ʻ(
            int method,
            Object arg0, Object arg1) {
        // f60 maps the runtime's operation code to the cases below
        switch (f60.ʻ[method - 1]) {
            case 1: {
                return new ProtoMessage();
            }
            case 2: {
                return new Builder();
            }
            case 3: {
                Object[] objects = new Object[]{
                        "",
                        "",
                        "",
                        "",
                        ""
                };
                String info = "";
                return ba0.ʻ(DEFAULT_INSTANCE, info, objects);
            }

            case 4: {
                return DEFAULT_INSTANCE;
            }
            case 5: {
                // Double-checked locking: the volatile PARSER is read once without the lock, then
                // read again inside it, so concurrent first calls still create only one parser.
                ub0<ProtoMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER =
                                    parser = new ba0.a<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
            case 6: {
                // Fixed status byte of 1 that does not depend on any field.
                return (byte) 1;
            }
            case 7: {
                return null;
            }
        }
        // Reached by any mapped value outside 1 to 7.
        throw new UnsupportedOperationException();
    }


    public static final class Builder extends
            ba0.b<
                    ProtoMessage, Builder> implements
            pb0 {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        public Builder setLabel(
                java.lang.String value) {
            // When the flag ʾ is set, ʿ() runs and the flag is cleared before the label is
            // written, so ʿ() runs at most once until ʾ is set again.
            if (ʾ) {
                ʿ();
                ʾ = false;
            }
            ʽ.setLabel(value);
            return this;
        }

        public java.lang.String getLabel() {
            return ʽ.getLabel();
        }

        public boolean getEnabled() {
            return ʽ.getEnabled();
        }

        public boolean getPinned() {
            return ʽ.getPinned();
        }

        public boolean hasPinned() {
            return ʽ.hasPinned();
        }

        public int getSortOrder() {
            return ʽ.getSortOrder();
        }
    }

    private static final ProtoMessage DEFAULT_INSTANCE;
    static {
        // Must exist before any Builder is constructed, because Builder's constructor passes it to
        // its superclass.
        ProtoMessage defaultInstance = new ProtoMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ba0.ʻ(
                ProtoMessage.class, defaultInstance);
    }

    private static volatile ub0<ProtoMessage> PARSER;
}

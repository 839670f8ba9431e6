/*
 * A message with an id, label, header, payload, code, kind, a packed int list and a string list.
 * The static setters write a field and set its bit in presenceBits. The message runtime reaches
 * the class through dynamicMethod and the DEFAULT_INSTANCE registered when the class loads.
 */
package app.antenna.html;

public final class DeviceSignalMessage extends LiteMessage<DeviceSignalMessage, DeviceSignalBuilder> implements MessageContract {
    private static final DeviceSignalMessage DEFAULT_INSTANCE = new DeviceSignalMessage();
    private int presenceBits;
    private int id;
    private SignalHeader header;
    private SignalPayload payload;
    private int code;
    private int kind;
    /**
     * Starts at 2 and becomes 0 or 1 the first time the default branch of dynamicMethod runs.
     */
    private byte initializedState = 2;
    private String label = "";
    private IntSequence numbers = PackedIntList.EMPTY;
    private String detail = "";
    /**
     * Both list fields start as shared empty lists, and addEntry swaps in a copy before its first
     * add.
     */
    private ProtoList<String> entries = (ProtoList<String>) (ProtoList) ArrayProtoList.EMPTY;

    static {
        // Registering in the static block makes the default instance known to LiteMessage as soon
        // as the class is loaded.
        LiteMessage.registerDefault(DeviceSignalMessage.class, DEFAULT_INSTANCE);
    }

    // Answers the message runtime's requests, selected by operation number.
    @Override
    public final Object dynamicMethod(int i, LiteMessage argument) {
        int i2;
        // Operation numbers are shifted down by one: 1 returns initializedState, 3 the layout, 4 a
        // fresh message, 5 a builder and 6 the default instance. 2 and every other number take the
        // default branch.
        switch (i - 1) {
            case 0:
                return this.initializedState;
            case 2:
                return new MessageLayout(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", "", "", KindVerifier.INSTANCE, ""});
            case 3:
                return new DeviceSignalMessage();
            case 4:
                return new DeviceSignalBuilder(0);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Records 1 when an argument is passed and 0 for null, then returns null.
                if (argument == null) {
                    i2 = 0;
                } else {
                    i2 = 1;
                }
                this.initializedState = (byte) i2;
                return null;
        }
    }

    public static void setHeader(DeviceSignalMessage deviceSignalMessage, SignalHeader header) {
        deviceSignalMessage.header = header;
        deviceSignalMessage.presenceBits |= 4;
    }

    public static void addEntry(DeviceSignalMessage deviceSignalMessage, String str) {
        // getClass is called only so that a null string throws NullPointerException before
        // anything changes.
        str.getClass();
        ProtoList<String> list = deviceSignalMessage.entries;
        // Copy-on-write: an unmodifiable list, such as the shared empty one, is replaced by a
        // mutable copy before the add.
        if (!list.isModifiable()) {
            deviceSignalMessage.entries = LiteMessage.mutableCopy(list);
        }
        deviceSignalMessage.entries.add(str);
    }

    public static void setKind(DeviceSignalMessage deviceSignalMessage, int i) {
        // Stores one less than the argument, e.g. setKind(m, 3) stores 2.
        deviceSignalMessage.kind = i - 1;
        deviceSignalMessage.presenceBits |= 0x40;
    }

    public static DeviceSignalBuilder newBuilder() {
        return (DeviceSignalBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static DeviceSignalMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Presence bits used by the setters: 1 for id, 2 for label, 4 for header and 0x40 for kind.
     */
    public static void setId(DeviceSignalMessage deviceSignalMessage, int i) {
        deviceSignalMessage.presenceBits |= 1;
        deviceSignalMessage.id = i;
    }

    public static void setLabel(DeviceSignalMessage deviceSignalMessage, String str) {
        str.getClass();
        deviceSignalMessage.presenceBits |= 2;
        deviceSignalMessage.label = str;
    }

    public final int getEntryCount() {
        return this.entries.size();
    }

    public final String getLabel() {
        return this.label;
    }
}

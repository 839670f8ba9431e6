/*
 * Holds playback settings as a message object built on MessageBase: a name, a source ID, output
 * and source settings, a mode and three buffer durations. A shared default instance is registered
 * with the base class when the class loads. dispatchMethod gives the base class that default, new
 * instances, builders and schema info by numeric code, and the static setters update fields and
 * presence bits.
 */
package app.antenna.html;

public final class PlaybackConfig extends MessageBase<PlaybackConfig, PlaybackConfigBuilder> implements PlaybackConfigOrBuilder {
    private static final PlaybackConfig DEFAULT_INSTANCE = new PlaybackConfig();
    private int bitField0;
    private String name = "";
    private int sourceId;
    private OutputSettings outputSettings;
    private SourceSettings sourceSettings;
    private int mode;
    /**
     * All three buffer durations start at 1000 when nothing else is set.
     */
    private int minBufferMs = 1000;
    private int maxBufferMs = 1000;
    private int targetBufferMs = 1000;

    @Override
    public final Object dispatchMethod(int methodToInvoke, MessageBase argument) {
        // Codes are shifted down by one: 1 gives the byte 1, 3 gives the schema info, 4 a new
        // message, 5 a new builder, 6 the default instance; 2 and any unknown code give null.
        switch (methodToInvoke - 1) {
            case 0: {
                return (byte) 1;
            }
            case 1:
            default: {
                return null;
            }
            case 2: {
                return new RawMessageInfo(PlaybackConfig.DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", FieldType.DEFAULT, "", FieldType.DEFAULT, "", FieldType.DEFAULT});
            }
            case 3: {
                return new PlaybackConfig();
            }
            case 4: {
                return new PlaybackConfigBuilder(0);
            }
            case 5: {
                return PlaybackConfig.DEFAULT_INSTANCE;
            }
        }
    }

    public static PlaybackConfig getDefaultInstance() {
        return PlaybackConfig.DEFAULT_INSTANCE;
    }

    public static PlaybackConfig getInstance() {
        return (PlaybackConfig) (MessageBase) PlaybackConfig.DEFAULT_INSTANCE;
    }

    public static void setName(PlaybackConfig config, String name) {
        // Bit 1 of bitField0 records that a name was set; setOutputSettings uses bit 8.
        config.bitField0 |= 1;
        config.name = name;
    }

    public static void setOutputSettings(PlaybackConfig config, OutputSettings outputSettings) {
        // Null output settings are rejected before any field or bit changes.
        if (outputSettings == null) {
            throw new NullPointerException();
        }

        config.outputSettings = outputSettings;
        config.bitField0 |= 8;
    }

    static {
        // Runs once at class load, so the base class can find the default instance by class.
        MessageBase.registerDefaultInstance(PlaybackConfig.class, PlaybackConfig.DEFAULT_INSTANCE);
    }
}

/*
 * Supplies codec details straight from the platform MediaCodecList, forwarding the count and the
 * per-index lookup as they are. secureDecodersExplicit always answers false, and secure playback
 * is reported only for the video/avc MIME type, whatever the capabilities say.
 */
package app.antenna.html;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public final class CodecInfoProvider implements CodecListSource {
    @Override
    public final int getCodecCount() {
        return MediaCodecList.getCodecCount();
    }

    @Override
    public final MediaCodecInfo getCodecInfoAt(int i) {
        return MediaCodecList.getCodecInfoAt(i);
    }

    @Override
    public final boolean secureDecodersExplicit() {
        return false;
    }

    @Override
    public final boolean isSecurePlaybackSupported(MediaCodecInfo.CodecCapabilities codecCapabilities, String str) {
        return "video/avc".equals(str);
    }
}

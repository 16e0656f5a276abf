// Stand-in for the InMobi SDK's audio helper: the device's media volume.
package com.inmobi.commons.core.utilities.audio;

import android.content.Context;
import android.media.AudioManager;

public class AudioInfo {
    public static int getVolume(Context context) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}

/*
 * Fakes the device side of the equalizer by answering parameter reads and watching parameter
 * writes. getDefaultParameter reads the parameter id from the key and passes it to value(). A
 * known id gets a freshly filled buffer, rewound for reading, and any other id falls back to the
 * parent's default. native_setParameter hands each write to the parent first. When the key is
 * PARAM_CURRENT_PRESET, it also writes the level presetLevel gives to each of bands 0..4, so later
 * band reads show that preset. Keys and values are packed in native byte order on both paths.
 */
package com.caldelor.volumebooster.free;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

/**
 * The device's part of the equalizer for the tests: a band range of -1500..1500 mB, every band at
 * 0 until set, and two presets, "Rock" and "Jazz", where preset p puts band b at (p + 1) * 100 * b.
 */
@Implements(Equalizer.class)
public class ShadowPresetEqualizer extends ShadowEqualizer {
    public static final String[] PRESETS = {"Rock", "Jazz"};
    private static final int PARAM_LEVEL_RANGE = 1;
    private static final int PARAM_BAND_LEVEL = 2;
    private static final int PARAM_CURRENT_PRESET = 6;
    private static final int PARAM_GET_NUM_OF_PRESETS = 7;
    private static final int PARAM_GET_PRESET_NAME = 8;

    /**
     * Example: preset 1, band 3 gives 2 * 100 * 3 = 600 mB. Band 0 is 0 in every preset, and the
     * largest value for presets 0..1 and bands 0..4 is 800, well inside a short.
     */
    public static short presetLevel(int preset, int band) {
        return (short) ((preset + 1) * 100 * band);
    }

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
        // The duplicate leaves the caller's buffer position and order untouched. The rewind is
        // needed because the puts in value() leave the position at the end.
        return Optional.ofNullable(value(key.duplicate().order(ByteOrder.nativeOrder()))).map(ByteBuffer::rewind)
                .or(() -> super.getDefaultParameter(key));
    }

    private static ByteBuffer value(ByteBuffer param) {
        // The id is read at absolute index 0, so the key's current position does not matter.
        switch (param.getInt(0)) {
            case PARAM_LEVEL_RANGE:
                return buffer(4).putShort((short) -1500).putShort((short) 1500);
            case PARAM_BAND_LEVEL:
                // This is only the default. A band written through native_setParameter is answered
                // by the parent from what it stored.
                return buffer(2).putShort((short) 0);
            case PARAM_GET_NUM_OF_PRESETS:
                return buffer(2).putShort((short) PRESETS.length);
            case PARAM_GET_PRESET_NAME:
                // The preset index follows the 4-byte id. Any index other than 0 or 1 throws
                // ArrayIndexOutOfBoundsException.
                byte[] name = PRESETS[param.getInt(4)].getBytes(StandardCharsets.ISO_8859_1);
                return buffer(name.length + 1).put(name).put((byte) 0);
            default:
                return null;
        }
    }

    @Override
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        // The parent stores the preset write before the band writes, and its status is what the
        // caller gets back.
        int status = super.native_setParameter(psize, param, vsize, value);
        if (ByteBuffer.wrap(param).order(ByteOrder.nativeOrder()).getInt(0) == PARAM_CURRENT_PRESET) {
            short preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
            for (int band = 0; band < 5; band++) {
                // Each band key is the PARAM_BAND_LEVEL id followed by the band index, 4 bytes
                // each.
                byte[] bandKey = buffer(8).putInt(PARAM_BAND_LEVEL).putInt(band).array();
                super.native_setParameter(8, bandKey, 2, buffer(2).putShort(presetLevel(preset, band)).array());
            }
        }
        return status;
    }
}

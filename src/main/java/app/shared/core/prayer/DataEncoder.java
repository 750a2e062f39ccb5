package app.shared.core.prayer;

import android.util.Base64;

/**
 * Encodes the debug report bytes as Base64 text for the report file.
 */
public class DataEncoder {

    private static final DataEncoder INSTANCE = new DataEncoder();

    public static DataEncoder getInstance() {
        return INSTANCE;
    }

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

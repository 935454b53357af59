/*
 * Declares chained writes of a single string or boolean value; each can throw IOException.
 */
package encoding;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface ScalarEncoderContext {

    @NonNull
    ScalarEncoderContext addString(String value) throws IOException;

    @NonNull
    ScalarEncoderContext addBoolean(boolean value) throws IOException;
}

/*
 * Declares how an encoder writes a single field, named by a FieldDescriptor, as an object, an int
 * or a long; each method returns the context so that calls can chain.
 */
package encoding;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface FieldEncoderContext {

    @NonNull
    FieldEncoderContext addObject(@NonNull FieldDescriptor field, Object value) throws IOException;

    @NonNull
    FieldEncoderContext addInt(@NonNull FieldDescriptor field, int value) throws IOException;

    @NonNull
    FieldEncoderContext addLong(@NonNull FieldDescriptor field, long value) throws IOException;
}
